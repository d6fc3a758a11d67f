/*
 * Collects a new moment's text, category, location and media through setters, then publish()
 * uploads any media and sends everything to IDynamicService. In mode 3, every path in pictures is
 * uploaded in parallel, and the moment is published once every upload has succeeded or failed,
 * with URLs in picture order. In mode 2, only mediaPath is uploaded, and it is sent as
 * uploadedUrl. Any other mode publishes at once with no media. Upload callbacks and publishMoment
 * read the shared fields, so setters must run before publish(), and the result reaches the
 * attached view as onDynamicSuccess or onDynamicError.
 */
package com.yy.peiwan.moment.present;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.common.http.base.ResponseErrorListener;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.core.auth.AuthCore;
import com.yy.core.im.core.ImAudioAndImageUpload;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.uploadmedia.UrlGenerator;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.moment.IDynamicActivity;
import com.yy.peiwan.moment.service.IDynamicService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DynamicActivityPresenter extends BasePresenter<IDynamicActivity> {

    public static final String TAG = "DynamicActivityPresenter";

    private String content;
    private int categoryId;
    private String city;
    private int flag;
    private String topic;
    private double latitude;
    private double longitude;
    private String address;
    private List<String> pictures;
    private String mediaPath;
    /**
     * Set only by a mode 2 upload, on success or failure; it is sent as its own argument, separate
     * from the picture array.
     */
    private String uploadedUrl;
    /**
     * Number of uploads still counted toward completion; each failure lowers it so the batch can
     * still finish.
     */
    private int pictureCount;
    private List<String> uploadedPictures = new ArrayList<>();
    /**
     * Runs in parallel with uploadedPictures and holds the index in pictures of each stored URL,
     * kept in ascending order.
     */
    private List<Integer> uploadedOrder = new ArrayList<>();
    /**
     * Blocks a second uploadPictures batch while one is running; it is cleared when the callback
     * that completes the batch runs.
     */
    private boolean uploading = false;
    /**
     * Defaults to 0, which publishes straight away with no media.
     */
    private int mode = 0;
    private int imageWidth;
    private int imageHeight;

    public void publish() {
        if (mode == 3) { //发布图片
            uploadPictures();
        } else if (mode == 2) {
            uploadImage(mediaPath);
        } else {
            // Mode 0 and every mode other than 2 and 3 end here.
            publishMoment(new JSONArray());
        }
    }

    public void uploadPictures() {
        try {
            // A call made while a batch is running does nothing, so the same pictures are not
            // uploaded twice.
            if (!uploading) {
                uploading = true;

                uploadedPictures.clear();
                uploadedOrder.clear();
                if (pictures != null && pictures.size() > 0) {
                    // Only a single picture has its real dimensions measured; with several
                    // pictures, the size params use whatever setImageSize last stored, which is 0
                    // by default.
                    if (pictures.size() == 1) {
                        Bitmap bitmap = BitmapFactory.decodeFile(pictures.get(0));
                        if (bitmap != null) {
                            setImageSize(bitmap.getWidth(), bitmap.getHeight());
                        }
                    }
                    // Set before any upload starts, so every callback compares against the full
                    // count.
                    pictureCount = pictures.size();
                    for (String pic : pictures) {
                        // Each upload runs on its own and reports back through the callbacks built
                        // in uploadImage.
                        uploadImage(pic);
                    }
                }
            }

        } catch (Exception e) {
            // Exceptions are only logged and are not passed on to the view.
            MLog.info(TAG, "upLoadPictures Exception e = " + e);
        }
    }

    public void uploadImage(final String path) {
        new ImAudioAndImageUpload(
                path,
                UrlGenerator.MediaType.IMAGE,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String object) {
                        handleUploadResponse(object);
                    }

                    public void handleUploadResponse(String response) {
                        com.yy.common.mLog.MLog.info(TAG, "internalUploadAndSendImageMsg response = " + response);
                        // mode is read when the response arrives, not when the upload began.
                        if (mode == 3) {
                            // Results are kept in the order of the pictures, whatever order the
                            // uploads finish in.
                            int order = pictures != null ? pictures.indexOf(path) : -1;
                            int pos = 0;
                            // Finds the first stored entry with a larger picture index. Example:
                            // with pictures [a, b, c] finishing in the order c, a, b, c goes in at
                            // 0 giving [2], a goes before 2 giving [0, 2], and b stops at 2 giving
                            // [0, 1, 2].
                            while (pos < uploadedOrder.size() && uploadedOrder.get(pos) <= order) {
                                pos++;
                            }
                            uploadedOrder.add(pos, order);
                            uploadedPictures.add(pos, appendSizeParams(response, imageWidth, imageHeight));
                            // Failures lower pictureCount, so the batch ends once the stored URLs
                            // equal the number of uploads that did not fail.
                            if (uploadedPictures.size() >= pictureCount) {
                                uploading = false;
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < uploadedPictures.size(); i++) {
                                    array.put(uploadedPictures.get(i).toString());
                                }
                                MLog.info(TAG, "array length : " + array.length());
                                publishMoment(array);
                            }
                        } else if (mode == 2) {
                            // Mode 2 publishes right after its single upload.
                            uploadedUrl = appendSizeParams(response, imageWidth, imageHeight);
                            publishMoment(new JSONArray());
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(Exception exception) {
                        com.yy.common.mLog.MLog.info(TAG, "internalUploadAndSendImageMsg error = " + exception.getMessage());
                        if (mode == 3) {
                            // With 3 pictures and one failure, pictureCount drops to 2, and the
                            // batch publishes once two URLs are stored; if all three fail, the
                            // count reaches 0 and an empty array is sent.
                            pictureCount--;
                            if (uploadedPictures.size() >= pictureCount) {
                                uploading = false;
                                JSONArray array = new JSONArray();
                                for (int i = 0; i < uploadedPictures.size(); i++) {
                                    array.put(uploadedPictures.get(i).toString());
                                }
                                MLog.info(TAG, "array length : " + array.length());
                                publishMoment(array);
                            }
                        } else if (mode == 2) {
                            // A failed mode 2 upload still publishes, with an empty media URL.
                            uploadedUrl = "";
                            publishMoment(new JSONArray());
                        }
                    }
                },
                null
        ).start();
    }

    private void publishMoment(JSONArray array) {
        SmartFlyper.getInstance().createProxy(IDynamicService.class)
                .publishMoment(
                        AuthCore.getInstance().getUid(),
                        topic,
                        content,
                        categoryId,
                        city,
                        uploadedUrl,
                        flag,
                        array,
                        longitude,
                        latitude,
                        address)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object other) {
                        handleResult((BaseEntity) other);
                    }

                    public void handleResult(@Nullable BaseEntity baseEntity) {
                        // The view may have detached while the request was running; in that case
                        // the result is dropped.
                        if (getView() != null) {
                            getView().onDynamicSuccess(baseEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base class's error handling before telling the view.
                        super.onError(e);
                        if (getView() != null) {
                            getView().onDynamicError(e);
                        }
                    }
                });
    }

    private String appendSizeParams(String url, int width, int height) {
        // Example: url "u" with width 640 and height 480 gives "u?w=640&h=480".
        return url + "?w=" + width + "&h=" + height;
    }

    public void setTitle(String title) {
        // The title is what publishMoment sends as the content argument, separate from topic.
        content = title;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPictures(List<String> pictures) {
        // Stores the caller's list reference; the upload callback finds each path's position in it
        // with indexOf.
        this.pictures = pictures;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setMediaPath(String path) {
        this.mediaPath = path;
    }

    public void setImageSize(int width, int height) {
        // Applies to every URL built after this call, including all pictures in a mode 3 batch.
        imageWidth = width;
        imageHeight = height;
    }
}
