/*
 * A shared item's description, link and share text, as public mutable fields.
 */
package com.garvato.core.share;

public class ShareInfo {
    public String desc;
    public String link;
    public String shareText;
}
