/*
 * Declares one query a plug-in answers: whether the gift PK feature is enabled.
 */
package com.garvato.core.plugincenter;

/**
 * What the plug-in center offers the web pages, given by the plug-in that registers it with
 * CoreApiManager: whether the gift PK may be used.
 */
public interface PluginCenterApiExtend {

    boolean isGiftPkEnabled();
}
