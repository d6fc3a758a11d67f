package com.garvato.core.favorite;

import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.IBaseCore;

import java.util.List;

public interface IFavoriteVideoCore extends IBaseCore{

    void addMyFavorTinyVideo(long resid);//收藏视频

    /**
     * 分页获取收藏视频
     * @param pageIndex 分页起始位置
     * @param pageSize 分页大小
     */
    void queryMyFavorTinyVideo(int pageIndex, int pageSize);

    /**
     * 取消收藏一个或者多个视频
     */
    void delMyFavorTinyVideo(List<Uint64> datas);

}
