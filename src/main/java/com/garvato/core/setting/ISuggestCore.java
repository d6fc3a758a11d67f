/*
 * Declares the feedback core: a selected classify kept between screens, sending feedback plainly
 * or with Shenqu contact details, and fetching and then reading the list of feedback classifies.
 */
package com.garvato.core.setting;

import com.garvato.core.IBaseCore;
import android.content.Context;
import java.util.ArrayList;

public interface ISuggestCore extends IBaseCore {

    SuggestClassify getSelectedClassify();

    void setSelectedClassify(SuggestClassify selectedClassify);

    void sendFeedback(Context context, String logLevel, String feedback, String contactInfo, String yynumber);

    void sendFeedbackWithShenqu(Context context, String contactType, String contactInfo);

    void fetchFeedbackClassify(Context context);

    ArrayList<SuggestClassify> getFeedbackClassifies();
}
