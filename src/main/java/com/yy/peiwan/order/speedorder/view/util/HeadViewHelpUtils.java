/*
 * Declares an empty public class with no fields or methods.
 */
package com.yy.peiwan.order.speedorder.view.util;

public class HeadViewHelpUtils {

}
