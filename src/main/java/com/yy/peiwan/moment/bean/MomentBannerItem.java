/*
 * One banner entry, pairing the picture to show with its link.
 */
package com.yy.peiwan.moment.bean;

import com.yy.common.util.DontProguardClass;

/**
 * 动态banner图片item信息
 */
@DontProguardClass
public class MomentBannerItem {
    public String bannerPic;
    public String bannerLink;
}
