/*
 * Serializable holder of a logo, a videoUrl and an isVideo flag.
 */
package com.yy.peiwan.skill.bean;

import java.io.Serializable;

public class LogoBean implements Serializable {
    public boolean isVideo;
    public String logo;
    public String videoUrl;

}
