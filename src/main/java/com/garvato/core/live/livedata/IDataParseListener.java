/*
 * Callback of a parse: an error code and a position on failure, or lines and a load type on
 * success.
 */
package com.garvato.core.live.livedata;

import java.util.List;

/**
 * Gets the lines that DataParser made of a live home page, or why it could not.
 */
public interface IDataParseListener {

    void onParseError(int code, int decreasePosition);

    /** loadType is 1 while more pages follow. */
    void onParseSuccess(List<LineData> result, int loadType);
}
