/*
 * Callback that receives, once a batch of uploads ends, the list of URLs for the files that
 * uploaded without error.
 */
package com.yy.mobile.ui.onepiece.bs2;

import java.util.List;

public interface OnUploadPicToBs2Callback {

    /**
     * 上传完成回调，成功失败都会回调
     *
     * @param noErrorUrls 没有上传错误的图片路径
     */
    void onUploadFinished(List<String> noErrorUrls);

}
