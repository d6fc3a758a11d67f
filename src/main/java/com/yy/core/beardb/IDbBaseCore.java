/*
 * An empty class with no fields or methods.
 */
package com.yy.core.beardb;

public class IDbBaseCore {

}
