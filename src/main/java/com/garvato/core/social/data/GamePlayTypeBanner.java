package com.garvato.core.social.data;

/**
 * @Description: 游戏玩法Banner
 */
public class GamePlayTypeBanner extends GamePlayTypeSuper {
    public String rule; //玩法的规则
    public String icon; //玩法的图标
    public String bgImg; //banner的背景图片
    /**
     * GamePlayInfoAdapter fills rule, icon and bgImg, but never title.
     */
    public String title; //banner的标题
}
