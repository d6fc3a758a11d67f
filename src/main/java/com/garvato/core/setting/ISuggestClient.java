package com.garvato.core.setting;

import com.garvato.core.ICoreClient;

import java.util.ArrayList;

/**
 * <p> 建议 调用之
 */
public interface ISuggestClient extends ICoreClient {
    /**
     * 获取分类的申请意见列表
     */
    void onFeedbackClassify(ArrayList<SuggestClassify> mAllFeedBack);

    /**
     * 发送意见成功之后的回调
     */
    void onSendFeedback();

}
