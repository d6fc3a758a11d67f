/*
 * Empty base type with no fields or behavior.
 */
package com.yy.core.im.core;

public class BaseImListinfo {

}
