package com.garvato.core.truelove;

import com.garvato.core.IBaseCore;

public interface ITrueLoveCore extends IBaseCore {

    boolean hasTrueLoveRecord();

    void queryAnchorFansNum(long arg0);

    void queryTrueLoveAnchor(long arg0);

    void queryTrueLoveAnchors(long arg0);

    void resetTrueLoveState();
}
