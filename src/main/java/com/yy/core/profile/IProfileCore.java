package com.yy.core.profile;

import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * getPeiInfo and getCurrentPeiInfo read cached data, while loadPeiInfo and the request methods
 * return nothing, so call them first when the cache may be empty. Odd parameter names such as att,
 * ht, sml, g and de are passed on as they stand.
 */
public interface IProfileCore extends IBaseCore {

    /**
     * 举报用户
     * @param uid
     * @param type
     * @param imgs
     */
    void reportUserInfo(long uid, String type, String imgs);

    /**
     * 清除缓存
     */
    void clearCache();

    /**
     * 获取当前用户的个人信息
     */
    PeiwanProfileInfo getCurrentProfile();

    /**
     * 获取当前用户信息
     */
    PeiwanInfo getCurrentPeiInfo();


    /**
     * 获取用户信息缓存
     * @param uid
     */
    PeiwanInfo getPeiInfo(long uid);


    /**
     * 加载用户信息
     * @param uid
     */
    void loadPeiInfo(long uid);

    /**
     * 清除信息缓存
     */
    void clearPeiInfoCache();

    /**
     * 更新技能信息
     * @param id
     * @param price
     * @param typevalue
     * @param senderIntroduction
     */
    void updateSkill(long id, String price, String typevalue, String senderIntroduction);


    /**
     * 保存技能信息
     * @param id
     * @param uid
     * @param unit
     * @param introduction
     * @param kal
     * @param selectedTags
     */
    void savePeiCategories(long id, long uid, String unit, String introduction, JSONArray kal,
                           JSONArray selectedTags);

    /**
     * 更新陪玩信息
     * @param uid
     */
    void updatePeiInfo(long uid, long channelId, long yyno, String birth, String att, String ht, String icon, int sml,
                       int g, String de);

    /**
     * 查询陪玩头部信息
     * @param uid
     * @param yyno
     */
    void findPeiHeaderInfo(long uid, long yyno);

    /**
     * 删除技能
     * @param typeID
     */
    void removeSkillCategory(long typeID);

    /**
     * 请求标签配置
     */
    void requestHobbyConfig();

    //绑定手机号
    void bindPhoneNumber(String phone);
    //获取优惠券
    void requestCoupon(long coupId);

    //获取地理位置
    void requestLocation(long targetUid, long yyno);

    //保存个人信息
    void savePersonInfo(long yyno, String avatar, String nick, String attrSign);

    //请求个人信息
    void requestPersonInfo(long uid);

    //批量请求陪玩信息
    void requestBatchPeiInfo(List<Long> list);

    //请求技能页信息
    void requestSkillPageInfo(long uid);


    //上传视频
    void uploadVideo(String filePath);

    //获取个人信息的map
    Map<Long, PeiwanProfileInfo> getPersonInfoMap();

}
