/*
 * Registers three AnchorGallery navigation routes: Album, PhotoDetail and Gallery. Each route
 * takes the activity and URI from getParam() and does its work inside runOnUiThread. Album treats
 * the last path segment as a JSON string for the gallery detail screen. PhotoDetail and Gallery
 * read numeric ids from fixed path positions, and they skip navigation with a warning when a
 * checked id is 0.
 */
package com.yy.mobile.ui.utils.rest;

import android.app.Activity;
import android.net.Uri;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.base.INavParam;
import com.yy.mobile.ui.utils.rest.base.IRestApiEx;
import com.yy.mobile.ui.utils.rest.base.IRestApiList;
import com.yy.mobile.ui.utils.rest.base.NavRestApi;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AnchorGalleryApiList implements IRestApiList {
    private static final String PAGE_NAME = "AnchorGallery";
    @Override
    public List<IRestApiEx> getRestApis() {
        List<IRestApiEx> list = new ArrayList<IRestApiEx>();
        list.add(createAlbumApi());
        list.add(createPhotoDetailApi());
        list.add(createGalleryApi());

        return list;
    }
    private IRestApiEx createAlbumApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                // The wildcard stands for one trailing segment carrying the JSON text.
                return "Album/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // For a URI ending in Album/{...}, the text after the final slash is
                            // handed over as JSON.
                            String json = uri.getLastPathSegment();
                            if (StringUtils2.isEmpty(json)) {
                                Logger2.warn(this, "[goto].[gotoAnchorGallery].decodeJsonStr=null", new Object[0]);
                            } else {
                                // Any failure while opening the detail screen is caught below and
                                // logged, so a bad JSON value does not end the navigation call
                                // with an exception.
                                NavigationUtils.toGalleryDetailFromJson(activity, json, 2, 103);
                            }
                        } catch (Throwable t) {
                            Logger2.error(this, "[gotoAnchorGallery].error=" + t, new Object[0]);
                        }
                    }
                });
            }
        };
    }

    private IRestApiEx createPhotoDetailApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                // Matches three segments after PhotoDetail, read below as anchor uid, album id and
                // photo id.
                return "PhotoDetail/*/*/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Segment 0 is "PhotoDetail" itself, so the ids sit at indexes 1 to 3. For
                        // example, PhotoDetail/100/5/7 gives anchor 100, album 5 and photo 7.
                        List<String> segments = uri.getPathSegments();
                        String anchorUidStr =segments.get(1);
                        String albumIdStr = segments.get(2);
                        String photoIdstr = segments.get(3);
                        long anchorUid = StringUtils3.toLong(anchorUidStr);
                        long albumId = StringUtils3.toLong(albumIdStr);
                        long photoId = StringUtils3.toLong(photoIdstr);
                        // Only the anchor and photo ids are checked against 0; the album id is
                        // passed on as parsed.
                        if (anchorUid == 0 || photoId == 0) {
                            Logger2.warn(this, "[kaede][jumptoanchoralbum]error anchor id or album id or photoId is 0", new Object[0]);
                        } else {
                            NavigationUtils.toGalleryAnchorDetail(activity, anchorUid, albumId, photoId, 3, 104);
                        }
                    }
                });
            }
        };
    }

    private IRestApiEx createGalleryApi() {
        return new NavRestApi() {
            @Override
            public String getHost() {
                return PAGE_NAME;
            }

            @Override
            public String getPath() {
                // Matches Gallery/{anchorUid}/{albumId}/{albumName}.
                return "Gallery/*/*/*";
            }

            @Override
            public void run() {
                final INavParam param = getParam();
                final Activity activity = param.activity;
                final Uri uri = param.uri;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> segments = uri.getPathSegments();
                        String anchorUidStr =segments.get(1);
                        String albumIdStr = segments.get(2);
                        // The album name is used as raw segment text, so a percent-encoded name
                        // arrives already decoded by Uri.
                        String albumName = segments.get(3);
                        long anchorUid = StringUtils3.toLong(anchorUidStr);
                        long albumId = StringUtils3.toLong(albumIdStr);
                        // For example, Gallery/100/0/x is logged and dropped because the album id
                        // is 0.
                        if (anchorUid == 0 || albumId == 0) {
                            Logger2.warn(this, "[kaede][jumptoanchoralbum]error anchor id or album id is 0", new Object[0]);
                        } else {
                            NavigationUtils.toStaggeredGrid(activity,anchorUid,albumName,albumId);
                        }
                    }
                });
            }
        };
    }
}
