/*
 * Stored once, at construction, in GiftConfigItemBase.configType to tell paid gifts from free
 * ones.
 */
package com.garvato.core.gift;

/**
 * The kinds of gift in the gift configuration.
 */
public enum GiftConfigType {
    PaidGift,
    FreeGift
}
