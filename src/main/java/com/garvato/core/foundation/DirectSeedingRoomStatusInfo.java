/*
 * Plain value holder, one per uid, in the room status answers.
 */
package com.garvato.core.foundation;

/**
 * Whether a user is live in a room (a direct seeding room) and what it is called.
 */
public class DirectSeedingRoomStatusInfo {
    /** The room's state for the user: 0 when not live. */
    public int mType;
    public String mTitle;
}
