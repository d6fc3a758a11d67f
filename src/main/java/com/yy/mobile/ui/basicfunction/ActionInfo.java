/*
 * Value type for a panel action whose equality and hash depend on the id alone, so lookups treat
 * two entries with one id as the same action, whatever their names.
 */
package com.yy.mobile.ui.basicfunction;

/**
 * An action of the live room's function panel (share, report ...): its id and name.
 */
public class ActionInfo {

    public int id;

    public String name;

    @Override
    public boolean equals(Object o) {
        return o instanceof ActionInfo && ((ActionInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
