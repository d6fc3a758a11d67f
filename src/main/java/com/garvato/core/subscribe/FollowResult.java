/*
 * Public, mutable holder of a follow request's outcome: a numeric result and an error text.
 */
package com.garvato.core.subscribe;

public class FollowResult {
    public String error;
    public int result;
}
