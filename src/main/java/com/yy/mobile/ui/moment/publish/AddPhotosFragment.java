/*
 * Lets the user pick up to nine local photos for a moment post, shows them in a grid, and on
 * publish compresses them off the main thread and hands them to the gallery core for upload. The
 * outcome is reported through IMomentCore.sendImageMsg. The chosen paths live in uploadPhotoPaths,
 * which the chooser result, the preview screen and saved state all rewrite, and startUpload
 * snapshots their count into uploadPhotoSize. Gallery events onUploadProgress and onUploadFinish
 * collect the returned PhotoInfo records into uploadPhotoInfos, and success is reported only when
 * that list reaches the snapshot count. The next publishMoment call passes the collected records
 * to savePhotoList before anything else.
 */
package com.yy.mobile.ui.moment.publish;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.gallery.ImageManageGridLayout;
import com.yy.mobile.ui.gallery.PhotoUploadPreviewActivity;
import com.yy.mobile.ui.utils.PhotoUtils;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.HashUtil;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.BitmapUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.GalleryConst;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.msgParser.msg.ImgInfo;
import com.garvato.core.moment.msgParser.msg.ImgMsg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddPhotosFragment extends BaseFragment implements View.OnClickListener, ImageManageGridLayout.OnItemClickListener {

    public static final String TAG = "AddPhotosFragment";
    public static final String photoLocalPathKey = "PHOTO_LOCAL_PATH_KEY";

    /**
     * Notified after every onActivityResult, whatever the request code, with whether the path list
     * is now empty.
     */
    PublishMomentPhotosNumChangeListener numChangeListener;
    private ImageManageGridLayout photoGridLayout;
    private TextView tipsView;
    /**
     * Local file paths of the chosen photos, in grid order. It is kept across recreation through
     * onSaveInstanceState and onCreate, passed to the chooser and preview screens, and is the
     * input list for compression.
     */
    private ArrayList<String> uploadPhotoPaths = new ArrayList<>();
    
    private long anchorId;
    private long albumId;
    /**
     * Only the value 1 changes anything: startUpload then asks the compress task for ORIGINAL
     * quality instead of its DEFAULT.
     */
    private int photoQualityMode = 0;
    /**
     * Number of paths at the moment startUpload ran. Both onCompressFinished and onUploadFinish
     * compare against it to decide success, so a photo dropped anywhere along the way turns the
     * whole publish into a failure.
     */
    private int uploadPhotoSize;
    private boolean uploadResult;
    /**
     * PhotoInfo records returned by the gallery, each with non-zero album and photo ids.
     * startUpload clears it, so publishMoment hands the previous batch to deleteUploadPhotos
     * before a new upload starts.
     */
    private List<PhotoInfo> uploadPhotoInfos = new ArrayList<PhotoInfo>();
    /**
     * Makes the failCount 10000 branch of onUploadFinish send its failure message and toast at
     * most once per startUpload.
     */
    private boolean uploadFinishPending = true;
    private long uploadStartTime;

    private View rootView;

    public static AddPhotosFragment newInstance() {
        AddPhotosFragment fragment = new AddPhotosFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a restored list replaces, rather than adds to, whatever the field
        // already held.
        uploadPhotoPaths.clear();
        if (savedInstanceState != null) {
            ArrayList<String> list = savedInstanceState.getStringArrayList(photoLocalPathKey);
            // onSaveInstanceState skips the key when the list is empty, so a missing or empty list
            // here just means no photos were chosen.
            if (list != null && list.size() > 0) {
                uploadPhotoPaths.addAll(list);
            }
        }
        anchorId = LoginUtil.getCurrentUserId();
        albumId = 0;
        Logger2.info(this, "mAnchorId = " + anchorId + " mUploadPhotoPaths size=" + uploadPhotoPaths.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_moment_add_photos, null, false);

        // This image view is the grid's trailing "add" tile. Its id is the one onClick switches on
        // to open the chooser.
        ImageView view = new ImageView(getContext());
        view.setId(R.id.photo_upload_gallery_add);
        view.setImageResource(R.drawable.icon_add_more_selector);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        photoGridLayout = (ImageManageGridLayout) rootView.findViewById(R.id.photo_upload_chosen_photos);
        // Nine matches the most photos the grid will hold.
        photoGridLayout.setMaxCount(9);
        photoGridLayout.setItemMargin(4);
        photoGridLayout.setOperationView(view, -1, "添加");
        photoGridLayout.setOnItemClickListener(this);

        view.setOnClickListener(this);

        final TextView tips = tipsView = (TextView) rootView.findViewById(R.id.tips);

        // Runs once, on the first pre-draw after the view is attached, because only then does the
        // grid know where its add button ends. Returning false cancels that one draw pass. The
        // listener removes itself so later frames draw normally.
        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The 100 ms post lets the grid finish laying out before getOperationBtnRightBound
                // is read. The tips are placed 12 dp to the right of the add button and forced
                // visible.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int optBtnWidth = photoGridLayout.getOperationBtnRightBound();
                        tips.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tips.getLayoutParams();
                        lp.leftMargin = optBtnWidth + ScreenUtil.dpToPx(12f, getContext());
                        tips.setLayoutParams(lp);
                    }
                }, 100);
                container.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        // Restores the grid from a recreated state. The 300 ms delay normally puts
        // updateTipsVisibility after the pre-draw step above, which forces the tips visible, so
        // they end up hidden when photos exist.
        if (uploadPhotoPaths != null && uploadPhotoPaths.size() > 0) {
            photoGridLayout.setImageList(uploadPhotoPaths);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTipsVisibility();
                }
            }, 300);
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is stored for an empty list, so onCreate finds no key and starts empty.
        if (uploadPhotoPaths != null && uploadPhotoPaths.size() > 0) {
            outState.putStringArrayList(photoLocalPathKey, uploadPhotoPaths);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Logger2.info(this, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.info(this, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info(this, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_upload_gallery_add:
                KeyboardUtils.hideKeyboard(getActivity());
                // Passes the current paths so the chooser knows what is already selected. Its
                // picks come back through onActivityResult under code 2010 or 2011.
                PhotoUtils.showPhotoChooser(null, this, uploadPhotoPaths, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View itemView, int position) {
        Intent intent = new Intent(getActivity(), PhotoUploadPreviewActivity.class);
        // Request code 3000 ties this to the matching onActivityResult branch, which replaces the
        // whole list with the preview's "result_preview_photos".
        intent.putExtra("params_preview_photos", uploadPhotoPaths);
        intent.putExtra("params_preview_position", position);
        getActivity().startActivityFromFragment(this, intent, 3000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger2.info(this, " requestCode=" + requestCode);

        switch (requestCode) {
            // There is no break, so 2010 clears the list and then runs the 2011 branch with the
            // same result. The returned paths therefore replace the selection, while 2011 on its
            // own appends them.
            case 2010:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    uploadPhotoPaths.clear();
                    updateTipsVisibility();
                }
            case 2011:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String[] images = data.getStringArrayExtra("portrait_clip_key");
                    // A result without the "portrait_clip_key" array still redraws the grid with
                    // the unchanged list.
                    if (images != null) {
                        uploadPhotoPaths.addAll(Arrays.asList(images));
                    }
                    photoGridLayout.setImageList(uploadPhotoPaths);
                    updateTipsVisibility();
                }
                break;
            case 3000:
                // result of PhotoUploadPreviewActivity
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A missing list leaves the selection empty, because the clear happens before
                    // the null check.
                    ArrayList<String> images = data.getStringArrayListExtra("result_preview_photos");
                    uploadPhotoPaths.clear();
                    if (images != null) {
                        uploadPhotoPaths.addAll(images);
                    }
                    photoGridLayout.setImageList(uploadPhotoPaths);
                    updateTipsVisibility();
                }

            default:
                break;
        }

        // Runs for every request code and result, including cancelled ones, so the listener may be
        // told the same emptiness twice.
        if (numChangeListener != null) {
            numChangeListener.onPhotoEmptyChanged(isPhotoListEmpty());
        }
    }

    /**
     * With isSendMsg true this uploads the chosen photos, or sends a successful message with no
     * image when none are chosen. With false it only saves the previous upload's records. In both
     * cases those records from the last upload go to deleteUploadPhotos first. Any exception is
     * logged and swallowed, so the caller gets no failure message from this method itself.
     */
    public void publishMoment(boolean isSendMsg) {
        Logger2.info(this, "publishMoment =" + isSendMsg);
        try {
            if (isSendMsg) {
                deleteUploadPhotos(uploadPhotoInfos);
                // send photos
                if (uploadPhotoPaths != null && uploadPhotoPaths.size() > 0) {
                    startUpload();
                } else {
                    // no photos
                    CoreManager.getCore(IMomentCore.class).sendImageMsg(true, null);
                }
            } else {
                deleteUploadPhotos(uploadPhotoInfos);
            }
        } catch (Exception e) {
            Logger2.error(this, e);
        }
    }

    /**
     * Copies the fragment's ids into the task fields before execution. The task's own albumId is
     * later reset to 0 in onCompressFinished, so the copied value never reaches uploadPhotos.
     */
    private void startUpload() {
        long anchorId = this.anchorId;
        long albumId = this.albumId;
        ArrayList<String> uploadPhotoPaths = this.uploadPhotoPaths;
        CompressImageAsyncTask task = new CompressImageAsyncTask();
        if (photoQualityMode == 1) {
            task.photoQuality = GalleryConst.PhotoQuality.ORIGINAL;
        }
        task.anchorId = anchorId;
        task.albumId = albumId;
        task.uploadFlag = -1;

        // Snapshot taken before the task runs. A path that fails to compress makes the compressed
        // list shorter than this, and onCompressFinished then reports failure.
        uploadPhotoSize = uploadPhotoPaths.size();
        uploadPhotoInfos.clear();

        Logger2.info(this, "doUpload mAnchorId = " + this.anchorId + " mAlbumId = " + this.albumId + " mUploadPhotoPaths size=" + uploadPhotoSize + " mUploadPhotoPaths =" + uploadPhotoPaths);
        // The live list is passed, not a copy. Compression reads it on a background thread while
        // the UI thread may still change it.
        task.execute(uploadPhotoPaths);

        uploadStartTime = System.currentTimeMillis();
        uploadFinishPending = true;
        // wait for callback
    }
    
    public boolean isPhotoListEmpty() {
        return uploadPhotoPaths == null || uploadPhotoPaths.size() == 0;
    }

    public void setNumChangeListener(PublishMomentPhotosNumChangeListener listener) {
        numChangeListener = listener;
    }

    /**
     * Gallery core event. uploadResult is reset here and decided again by onUploadFinish.
     */
    @CoreEvent(value = IGalleryClient.class)
    public void onUploadStart() {
        Logger2.info(this, "onUploadStart");
        uploadResult = false;
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onUploadProgress(int successCount, int totalCount, JsonObject photo, String msg) {
        Logger2.info(this, "onUploadProgress: %d/%d  %s", successCount + 1, totalCount, msg);
        // Records without both ids set, including an empty PhotoInfo from a null or malformed
        // object, are not added. They therefore count against the uploadPhotoSize match later.
        PhotoInfo photoInfo = parsePhotoInfo(photo);
        if (photoInfo.photoAlumId != 0 && photoInfo.photoId != 0) {
            uploadPhotoInfos.add(photoInfo);
        }
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onUploadFinish(int successCount, int failCount, String errMsg, JsonObject photo) {
        // A fail count of exactly 10000 is handled apart from ordinary counts. It sends a single
        // failure message and toast per upload, guarded by uploadFinishPending, and skips the
        // photo bookkeeping.
        if (failCount == 10000) {
            if (uploadFinishPending) {
                if (!StringUtils3.isEmpty(errMsg)) {
                    Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
                }
                CoreManager.getCore(IMomentCore.class).sendImageMsg(false, null);
                uploadFinishPending = false;
            }
            uploadResult = false;
        } else {
            // Any positive fail count marks the upload as failed, even if some photos went
            // through.
            if (failCount <= 0) {
                uploadResult = true;
            } else {
                uploadResult = false;
            }

            PhotoInfo photoInfo = parsePhotoInfo(photo);
            if (photoInfo.photoAlumId != 0 && photoInfo.photoId != 0) {
                uploadPhotoInfos.add(photoInfo);
            }
            
           
            // Success needs both zero failures and one collected record per path. For example,
            // with three paths, two progress events and the finish event each add one record and
            // the list reaches 3. If one record lacked ids, the list stays at 2 and a failure is
            // sent.
            if (uploadResult && uploadPhotoInfos != null && uploadPhotoInfos.size() == uploadPhotoSize) {
                ImgMsg imgMsg = buildImgMsg(uploadPhotoInfos);
                CoreManager.getCore(IMomentCore.class).sendImageMsg(uploadResult, imgMsg);
            } else {
                CoreManager.getCore(IMomentCore.class).sendImageMsg(false,null);
            }
            
            Logger2.info(this, "onUploadFinish mUploadPhotosResult=" + uploadResult + " failCount=" + failCount + " successCount=" + successCount + " errMsg=" + errMsg + " mUploadPhotoSize=" + uploadPhotoSize + " mUploadPhotoInfoList.size()=" + uploadPhotoInfos.size());
            Logger2.info(this, "doupload use time(ms) = " + (System.currentTimeMillis() - uploadStartTime));
        }
    }
    
    /**
     * Reads the nested "photo" object's URLs, size and ids. As a side effect it stores the album
     * id in the fragment, and that id is later used by deleteUploadPhotos. If a field is missing
     * or of the wrong type, the exception leaves the remaining fields at their defaults. The album
     * id is assigned only after every read succeeds.
     */
    private PhotoInfo parsePhotoInfo(JsonObject photo) {
        PhotoInfo photoInfo = new PhotoInfo();
        if (photo != null) {
            try {
                JsonObject photoinfo = photo.getAsJsonObject("photo");
                photoInfo.photoUrl = photoinfo.get("maxUrl").getAsString();
                photoInfo.thumbsUrl = photoinfo.get("minUrl").getAsString();
                photoInfo.height = photoinfo.get("height").getAsInt();
                photoInfo.width = photoinfo.get("width").getAsInt();
                photoInfo.photoAlumId = photoinfo.get("albumId").getAsLong();
                photoInfo.photoId = photoinfo.get("photoId").getAsLong();
                albumId = photoInfo.photoAlumId;
            } catch (Exception e) {
                Logger2.warn(this, "ex =" + e);
            }
            Logger2.info(this, "getUploadPhotoInfo =" + photoInfo.toString());
        }
        return photoInfo;
    }

    /**
     * Works on a copy, so the later clear of uploadPhotoInfos in startUpload does not empty the
     * list handed to the gallery core.
     */
    private void deleteUploadPhotos(List<PhotoInfo> list) {
        if (list != null && list.size() > 0) {
            Logger2.info(this, "deleteUploadPhotos list size =" + list.size());
            List<PhotoInfo> uploadPhotoInfoList = new ArrayList<>();
            uploadPhotoInfoList.addAll(list);

            // When no album id is known yet, it takes the first positive photoAlumId in the list.
            // If none is positive, albumId stays non-positive and nothing is sent.
            if (albumId <= 0) {
                for (int i = 0; i < list.size(); i++) {
                    try {
                        albumId = list.get(i).photoAlumId;
                        if (albumId > 0) {
                            break;
                        }
                    } catch (Exception e) {
                        Logger2.error(this, e);
                    }
                }

            }

            // Re-read here because the logged-in user can change after onCreate. A non-positive id
            // blocks the call.
            anchorId = LoginUtil.getCurrentUserId();
            Logger2.info(this, "deleteUploadPhotos mAlbumId =" + albumId + " mAnchorId= " + anchorId + " list =" + uploadPhotoInfoList);
            if (albumId > 0 && anchorId > 0) {
                CoreManager.getCore(IGalleryCore.class).savePhotoList(anchorId, albumId, 0, uploadPhotoInfoList);
            }
        }
    }

    /**
     * Maps each PhotoInfo to an ImgInfo with full and thumbnail URLs and size, in upload order. It
     * returns null for an empty or null list.
     */
    private ImgMsg buildImgMsg(List<PhotoInfo> list) {
        ImgMsg imgMsg = new ImgMsg();
        if (list != null && list.size() > 0) {
            for (PhotoInfo photoInfo : list) {
                try {
                    ImgInfo data = new ImgInfo();
                    data.h = photoInfo.height;
                    data.w = photoInfo.width;
                    data.url = photoInfo.photoUrl;
                    data.url_s = photoInfo.thumbsUrl;
                    imgMsg.images.add(data);
                    Logger2.info(this, "data.url=" + data.url + " data.url_S=" + data.url_s);
                } catch (Exception e) {
                    Logger2.error(this, e);
                }
            }
            Logger2.info(this, "ImgMsg.images size=" + imgMsg.images.size());
        } else {
            imgMsg = null;
        }
        return imgMsg;
    }

    /**
     * Compresses or copies each chosen path into a cache file on a background thread, then starts
     * the gallery upload on the UI thread. The quality target and ids are set as fields before
     * execute.
     */
    private class CompressImageAsyncTask extends AsyncTask<List<String>, Void, List<IGalleryCore.UploadPhotoInfo>> {
        long anchorId;
        long albumId;
        String uploadExtra;
        int uploadFlag;
        GalleryConst.PhotoQuality photoQuality = GalleryConst.PhotoQuality.DEFAULT;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IGalleryCore.UploadPhotoInfo> doInBackground(List<String>... params) {
            return compressPhotos(params);
        }

        @Override
        protected void onPostExecute(List<IGalleryCore.UploadPhotoInfo> uploadPhotoInfoList) {
            onCompressFinished(uploadPhotoInfoList);
        }

        /**
         * Only the first varargs element is read. The returned list has one entry per path that
         * was written and hashed successfully, in input order.
         */
        protected List<IGalleryCore.UploadPhotoInfo> compressPhotos(List<String>... params) {
            List<IGalleryCore.UploadPhotoInfo> compressedPhotoInfos;
            List<String> photoPaths = params[0];
            compressedPhotoInfos = new ArrayList<>(photoPaths.size());

            for (String bmpPath : photoPaths) {
                // The EXIF-style rotation is applied only on the compress path below. Copied files
                // keep their original orientation data.
                final int degree = BitmapUtils.readRotation(bmpPath);
                Rect orgbitmap = BitmapUtils.getBitmapBounds(bmpPath);
                Logger2.info(this, "orgbitmap" + " width = " + orgbitmap.width() + " height = " + orgbitmap.height() + " bmpPath=" + bmpPath);

                File src = new File(bmpPath);
                File dest = null;
                boolean isGifPic = false;
                String extension = BitmapFileUtils.getExtension(bmpPath);
                if (extension != null && extension.equalsIgnoreCase(".gif")) {
                    isGifPic = true;
                }

                String inputFormat = BitmapFileUtils.getExtension(bmpPath);
                // Each cache file is named with the current time and the source extension. Any
                // existing file of that name is deleted and recreated empty before writing.
                dest = BitmapFileUtils.createCacheFile(getContext(), "photo" + System.currentTimeMillis() + inputFormat);
                if (dest.exists()) {
                    dest.delete();
                }
                try {
                    dest.createNewFile();
                } catch (IOException e) {

                }

                // small pictures and gifs are copied as they are
                if (orgbitmap.width() * orgbitmap.height() < photoQuality.width * photoQuality.height || isGifPic) {

                    try {
                        BitmapFileUtils.copyFile(src, dest);
                        IGalleryCore.UploadPhotoInfo info = new IGalleryCore.UploadPhotoInfo();
                        info.filePath = dest.getAbsolutePath();
                        info.title = HashUtil.computeHash(dest);

                        Logger2.info(this, "compressedPaths = " + info.filePath);

                        compressedPhotoInfos.add(info);
                    } catch (IOException e) {
                    }

                    continue;
                }

                Matrix matrix = null;
                if (degree > 0) {
                    matrix = new Matrix();
                    matrix.postRotate(degree);
                }
                // compress
                boolean compressed = BitmapUtils.compressBitmap(bmpPath, dest.getAbsolutePath(), photoQuality.width, photoQuality.height, matrix, photoQuality.quality);
                // When compressBitmap returns false, the path is skipped in the same way, leaving
                // an empty cache file behind.
                if (compressed) {
                    try {
                        IGalleryCore.UploadPhotoInfo info = new IGalleryCore.UploadPhotoInfo();
                        info.filePath = dest.getAbsolutePath();
                        info.title = HashUtil.computeHash(dest);

                        Logger2.info(this, "compressedPaths = " + info.filePath);

                        compressedPhotoInfos.add(info);
                    } catch (IOException e) {
                    }
                }
            }

            return compressedPhotoInfos;
        }

        protected void onCompressFinished(List<IGalleryCore.UploadPhotoInfo> uploadPhotoInfoList) {
            // This is the task's albumId, not the fragment's, so every upload starts with album id
            // 0.
            albumId = 0;

            // Logged before the null check below, so a null list would throw here first.
            Logger2.info(this, "compressed anchorId=" + anchorId + " size =" + uploadPhotoInfoList.size() + " use time(ms)=" + (System.currentTimeMillis() - uploadStartTime));

            // All paths must have been prepared. A single missing file sends a failure to the
            // moment core instead of a partial upload.
            if (uploadPhotoInfoList != null && uploadPhotoInfoList.size() == uploadPhotoSize) {
                CoreManager.getCore(IGalleryCore.class).uploadPhotos(uploadPhotoInfoList, anchorId, albumId, uploadExtra, 1);
            } else {
                Logger2.info(this, "compressed fail...");
                CoreManager.getCore(IMomentCore.class).sendImageMsg(false, null);
            }
        }

    }

    public interface PublishMomentPhotosNumChangeListener {
        void onPhotoEmptyChanged(boolean isEmpty);
    }

    /**
     * Gallery core event that is only logged here. The second parameter is logged under the label
     * alumId.
     */
    @CoreEvent(value = IGalleryClient.class)
    public void onBatchDetelePhoto(long anchorId, long tikcetNoCount, long tikcetNoId, int succCount, int[] succPhotoId, int failCount, int[] failPhotoId, int errorCode, String errorMessage) {
        Logger2.info(this, "onBatchDetelePhoto alumId=" + tikcetNoCount + " succCount=" + succCount + " failCount=" + failCount + " resultCode=" + errorCode + " errorMsg=" + errorMessage);
    }


    /**
     * The tips show only while no photo is chosen. It does nothing before onCreateView has set
     * tipsView.
     */
    private void updateTipsVisibility() {
        if(tipsView != null){
            if(uploadPhotoPaths != null && uploadPhotoPaths.size() > 0){
                tipsView.setVisibility(View.GONE);
            }else {
                tipsView.setVisibility(View.VISIBLE);
            }
        }
    }


}
