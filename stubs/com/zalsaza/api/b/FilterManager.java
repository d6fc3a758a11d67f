// Stand-in for the video SDK's filter manager; its callers only make and hold one.
package com.zalsaza.api.b;

public class FilterManager {
}
