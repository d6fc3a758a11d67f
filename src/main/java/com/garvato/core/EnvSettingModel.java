/*
 * Public fields only, with no logic, so a receiver must check each field for null before using it.
 */
package com.garvato.core;

/**
 * The environment choices, as names, posted on the EventBus when they are applied or reported.
 * A field that no choice matched stays null.
 */
public class EnvSettingModel {
    public String environment;
    public String uriSetting;
    public String svcSetting;
    public String svcBroadcastSetting;
    public String turnTableSetting;
    public String webSetting;
}
