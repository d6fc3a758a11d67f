/*
 * Holds a single process-wide mutable boolean, false until assigned.
 */
package com.yy.live.basic;

public class DataHolder {
    public static boolean flag = false;
}
