/*
 * Both the title and the listener can be changed after the entry is made. onClick takes no
 * arguments, so the listener must capture whatever state it needs.
 */
package com.yy.peiwan.im.item;

/**
 * One entry of a long-press list menu: its title and what a tap on it does.
 */
public class ListViewMenuItem {

    public interface OnClickListener {
        void onClick();
    }

    public String title;
    public OnClickListener listener;

    public ListViewMenuItem(String title, OnClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
