// Stand-in for the video SDK's filter manager, under the short name its callers use; its callers only make and hold one.
package com.zalsaza.api.b;

public class _25_anw {
}
