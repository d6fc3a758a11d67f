/*
 * Stored in UserInfo by name, so renaming a constant breaks cached rows; reordering changes the
 * server values.
 */
package com.garvato.core.user;

/**
 * A user's gender; its ordinal is the value the servers use (0 female, 1 male).
 */
public enum Gender {
    Female, Male, Unknown
}
