/*
 * Maps channel roles to int codes and back, with checks for owner and admin power.
 */
package com.yy.core.room;

public enum MobileChannelRole {
    Chair(0x0000),

    Admin(0x000A),

    Member(0x0063),

    JustVisitor(0x0064);

    private int mNumber;

    MobileChannelRole(int number) {
        mNumber = number;
    }

    public int number() {
        return this.mNumber;
    }

    /**
     * Any unmatched int, such as 5, falls back to JustVisitor, the same result as 0x64.
     */
    public static MobileChannelRole getRole(int number) {
        if (number == Chair.number()) {
            return Chair;
        } else if (number == Admin.number()) {
            return Admin;
        } else if (number == Member.number()) {
            return Member;
        } else if (number == JustVisitor.number()) {
            return JustVisitor;
        } else {
            return JustVisitor;
        }
    }

    public boolean isOwner() {
        return this.mNumber == Chair.number();
    }

    /**
     * Returns true for Chair and Admin only; Member and JustVisitor get false.
     */
    public boolean hasAdminPower() {
        return this.mNumber == Chair.number() ||
                this.mNumber == Admin.number();
    }
}
