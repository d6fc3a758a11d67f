/*
 * One banner shown for a category, with a title and subtitle, an image address and a target link;
 * toString omits the id.
 */
package com.yy.core.category.bean;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class CategoryBannerBean {

    public String title;
    public String secondTitle;
    public String imageLink;
    public String link;
    public long id;

    @Override
    public String toString() {
        return "CategoryBannerBean{" +
                "title='" + title + '\'' +
                ", secondTitle='" + secondTitle + '\'' +
                ", imageLink='" + imageLink + '\'' +
                ", link='" + link + '\'' +
                '}';
    }
}
