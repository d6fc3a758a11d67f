/*
 * Empty marker interface with no members to implement.
 */
package com.yy.core.ent.peiwan.function;

public interface IPwCore {

}
