package com.yy.mobile.ui.moment.msgParser.spaner;

/**
 * The base of the text spans that show one kind of moment message (text, an @, a reply, an action).
 */
public abstract class BaseSpan {
}
