/*
 * Declares an empty public class with no constants or members.
 */
package com.yy.core.pref;

public class PrefConstants {
}
