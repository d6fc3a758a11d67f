/*
 * One common question of a classify, held as a public, mutable title and description.
 */
package com.garvato.core.setting;

import java.io.Serializable;

public class SuggestInfo implements Serializable {
    public String description;
    public String title;
}
