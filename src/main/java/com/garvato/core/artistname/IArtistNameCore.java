package com.garvato.core.artistname;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;

import java.util.Map;

/**
 * 艺名调用接口
 */
public interface IArtistNameCore extends IBaseCore {

    /**
     * 查询用户的艺名信息
     * @param extendInfo 扩展信息
     */
    void queryUserArtistNameInfo(Map<String, String> extendInfo);

    /**
     *  设置/更新用户艺名相关属性
     * @param artistProp 相关属性，key：属性名，value：属性值
     * @param extendInfo 扩展字段
     */
    void setUserArtistProp(Map<Uint32, String> artistProp, Map<String, String> extendInfo);

    /**
     * 获取用户的艺名信息
     *
     * @param uid  用户id
     */
    ArtistNameInfo getArtistNameInfo(Long uid);

    /**
     * 更新缓存的艺名信息
     *
     * @param uid 用户id
     */
    void updateArtistNameInfo(Long uid, Map<String, String> extendInfo);

}
