package com.garvato.core.live.livedata;

import java.util.List;

/**
 * A parsed part of a live home page that turns into the lines the list shows.
 */
public interface IDataConvert {

    List<LineData> Convert();
}
