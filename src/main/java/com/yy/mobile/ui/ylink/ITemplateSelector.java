package com.yy.mobile.ui.ylink;

/**
 * Picks the channel template a live room opens with; the live plug-in hands one out.
 */
public interface ITemplateSelector {
}
