/*
 * Keeps the type string that every subclass fixes through the protected constructor.
 */
package com.garvato.core.moment.msgParser.msg;

import java.io.Serializable;

/**
 * One element of a moment's message list (text, a mention, images, a live or video link ...). Its
 * type names the kind in the JSON ("type") and picks the parser and the view.
 */
public class Msg implements Serializable {
    public String type;

    /**
     * Leaves type null until something sets it.
     */
    public Msg() {
    }

    protected Msg(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // getSimpleName names the runtime class, e.g. a TxtMsg prints TxtMsg{type=txt}.
        return getClass().getSimpleName() + "{type=" + type + "}";
    }
}
