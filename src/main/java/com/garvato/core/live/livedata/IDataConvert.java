/*
 * Two conversions that turn a parsed page part into list lines; each implementation decides what
 * they include.
 */
package com.garvato.core.live.livedata;

import java.util.List;

/**
 * A parsed part of a live home page that turns into the lines the list shows.
 */
public interface IDataConvert {

    List<LineData> Convert();

    /** The lines of the data part alone. */
    List<LineData> ConvertData();
}
