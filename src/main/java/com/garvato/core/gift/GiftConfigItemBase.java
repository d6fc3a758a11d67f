/*
 * The fields every gift entry shares. Only the kind is fixed when the entry is built; the rest
 * stay open and are filled later.
 */
package com.garvato.core.gift;

/**
 * What every gift of the gift configuration has: its kind, type number, name and pictures.
 */
public class GiftConfigItemBase {
    public final GiftConfigType configType;
    /**
     * Boxed, so it stays null until set; compare values with equals, not ==.
     */
    public Integer type;
    public String name;
    public String iconPath;
    public String gifPath;

    public GiftConfigItemBase(GiftConfigType configType) {
        this.configType = configType;
    }
}
