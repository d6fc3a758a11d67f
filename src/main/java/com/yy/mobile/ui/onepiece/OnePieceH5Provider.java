/*
 * Both addresses are built once, when the class loads, from the data domain the environment
 * settings give at that moment; a later change of domain does not reach them.
 */
package com.yy.mobile.ui.onepiece;

import com.garvato.core.EnvUriSetting;

/**
 * The web addresses of the one-piece (order) pages, on the data host the environment settings
 * name.
 */
public final class OnePieceH5Provider {

    /** The page of the user's orders. */
    public static final String ORDER_PAGE_URL = "http://" + EnvUriSetting.Product.getDataDomain() + "/onepiece/order";

    /** Where the state of the user's current order is asked. */
    public static final String ORDER_STATUS_URL = "http://" + EnvUriSetting.Product.getDataDomain() + "/onepiece/orderStatus";

    private OnePieceH5Provider() {
    }
}
