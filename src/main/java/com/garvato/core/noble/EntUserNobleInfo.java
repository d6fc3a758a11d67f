package com.garvato.core.noble;

/**
 * Codes of the noble service shared with the rest of the app.
 */
public class EntUserNobleInfo {
    /** The channel id given with a kick-off outside any channel. */
    public static final long NOBLE_CODE = 0L;
}
