/*
 * A plain holder of a tab's id, label and action URL.
 */
package com.garvato.core.live.gson;

/**
 * A tab of a record screen's menu.
 */
public class MenuInfo {
    public int id;
    public String tabName;
    public String actionUrl;
}
