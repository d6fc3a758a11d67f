/*
 * Plain fields for a recommended tag: a name, a numeric source, a string type and a url.
 */
package com.garvato.core.search.model;

public class TagRecommend {
    public String name;
    public long source;
    public String type;
    public String url;
}
