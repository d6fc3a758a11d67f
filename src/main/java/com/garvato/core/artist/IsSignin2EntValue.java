/*
 * Plain public fields; a new value starts with seq 0 and contCount 0.
 */
package com.garvato.core.artist;

/**
 * A user's sign-in to an anchor's channel: the sign-in's number (0 when not signed in today) and
 * how many days in a row.
 */
public class IsSignin2EntValue {
    public long seq;
    public int contCount;
}
