/*
 * Runs a screen for writing a post from text, emoticons, @-mentions of chosen followers and
 * photos, and then publishing it. Every text edit re-renders emoticon spans, recolours the publish
 * button and refreshes the remaining-length counter. Publishing checks the content and shows a
 * progress dialog. If photos are present, it hands off to the child photo fragment, and the later
 * onMomentUpLoadPhotoResult event appends the image message and sends the description. Otherwise
 * the parsed text is sent at once, and onPublishMomentResult reports the final outcome.
 * infoManager is shared by these steps, holding the @ followers and parsed messages, and its
 * follower list is kept across recreation through the saved-state bundle.
 */
package com.yy.mobile.ui.moment.publish;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.GarvaToApp;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.richtext.RichTextSpans;
import com.yy.mobile.richtext.EmoticonData;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.moment.ListenSelectionEditText;
import com.yy.mobile.ui.moment.msgParser.MsgToSpannable;
import com.yy.mobile.ui.shenqu.videoplayer.FollowerAtBean;
import com.yy.mobile.ui.shenqu.videoplayer.FollowerChooserActivity;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.emoticons.adapter.EmoticonAdapter;
import com.yy.mobile.ui.widget.emoticons.EmoticonPanel;
import com.yy.mobile.ui.widget.listenkeyboard.ListenIntoKeyboardShowOrHideRelativeLayout;
import com.yy.mobile.ui.widget.listenkeyboard.KeyboardStateListener;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.msgParser.MomentMsgGenerater;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态-编辑动态
 */

public class PublishMomentFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "PublishMomentFragment";
    public static final int REQUEST_CODE = 10000;
    /**
     * Written by onSaveInstanceState and read back in onCreate, so chosen @ followers outlive
     * fragment recreation.
     */
    public static final String SAVED_MSG_KEY = "saved_msg"; // 已@的list

    private View rootView;
    private SimpleTitleBar titleBar;
    private Button cancelButton;
    private Button publishButton;
    private ListenIntoKeyboardShowOrHideRelativeLayout rootLayout;
    private ListenSelectionEditText editText;
    private EmoticonPanel emoticonPanel;
    private View keyboardIcon;
    private View emotionIcon;
    /**
     * Child fragment holding the chosen photos; it is also the target for activity results not
     * handled here.
     */
    AddPhotosFragment photosFragment;
    /**
     * Holds the follower list and the parsed message list used to build the JSON description;
     * created in onCreate only when a non-empty follower list is restored, otherwise in
     * onCreateView.
     */
    MomentInfoManager infoManager;

    /**
     * Only emoticon parsing is enabled, so afterTextChanged turns emoticon codes into images but
     * applies no other rich-text feature.
     */
    private List<RichTextManager.Feature> richTextFeatures = new ArrayList<RichTextManager.Feature>() {
        {
            this.add(RichTextManager.Feature.EMOTICON);
        }
    };

    public static PublishMomentFragment newInstance() {
        PublishMomentFragment publishMomentFragment = new PublishMomentFragment();
        publishMomentFragment.setArguments(new Bundle());
        return publishMomentFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            ArrayList<FollowerAtBean> list = savedInstanceState.getParcelableArrayList(SAVED_MSG_KEY);
            if (list != null && list.size() > 0) {
                infoManager = new MomentInfoManager();
                infoManager.followers = list;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log(this, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_moment_publish, null, false);
        initTitleBar();
        initInputViews();
        // Skips creation when onCreate already rebuilt the manager from saved state, so restored
        // followers are not thrown away.
        if (infoManager == null)
            infoManager = new MomentInfoManager();
        initPhotosFragment();
        return rootView;
    }


    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_create_dynamic);
        titleBar.setBg(com.ixnofen.R.color.new_title_bar_color);

        cancelButton = new Button(getContext());
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setTextSize(16);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank text (after trim) with no photos finishes at once; any text or any photo
                // asks for confirmation first, so entered content is not lost by accident.
                if (editText.getText().toString().trim().length() == 0 && photosFragment.isPhotoListEmpty()) {
                    getActivity().finish();
                    return;
                }

                getLinkDialogManager().showCustomDialog(new OkCancelDialog("确认退出编辑？", "退出", "取消", new OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {
                        getDialogManager2().dismissDialog();
                    }
                }));
            }
        });

        publishButton = new Button(getContext());
        p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        publishButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        publishButton.setText(getString(com.ixnofen.R.string.moment_publish_moment));
        publishButton.setTextSize(16);
        // Starts in the dim colour because nothing is entered yet; updatePublishButtonColor
        // switches it once text or photos appear.
        publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_26));
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing any pending run before posting again debounces taps: three taps 40 ms
                // apart leave only the last post, so publishMoment runs once, 100 ms after the
                // final tap.
                getHandler().removeCallbacks(publishRunnable);
                getHandler().postDelayed(publishRunnable, 100);
            }
        });

        titleBar.setLeftView(cancelButton);
        titleBar.setRightView(publishButton);
        titleBar.setTitle("发布图文动态", getResources().getColor(com.ixnofen.R.color.common_color_23), 16);
    }

    private Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            publishMoment();
        }
    };

    /**
     * 初始化输入框
     */
    private void initInputViews() {
        keyboardIcon = rootView.findViewById(R.id.iv_keyboard);
        emotionIcon = rootView.findViewById(R.id.iv_emotion);
        rootLayout = (ListenIntoKeyboardShowOrHideRelativeLayout) rootView.findViewById(R.id.rl_publish_moment_rootview);
        rootLayout.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShowing) {
                // When the soft keyboard appears while the emoticon panel is open, the panel is
                // hidden and the icon reset, so both never cover the screen together.
                if (isShowing) {
                    if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                        switchInputIcon(false);
                    }
                }
            }
        });
        editText = (ListenSelectionEditText) rootView.findViewById(R.id.et_edit_moment);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //表情
                RichTextSpans.RichTextSpan[] spans = s.getSpans(0, s.length(), RichTextSpans.RichTextSpan.class);
                for (RichTextSpans.RichTextSpan span : spans) {
                    s.removeSpan(span);
                }
                // The edit text's size is passed so emoticon images are scaled to the surrounding
                // text.
                RichTextManager.getInstance().parseFeaturesWithLimit(getContext(), s, richTextFeatures, (int) editText.getTextSize());
                // 图片
                updatePublishButtonColor(editText.getText().toString().trim().length() > 0 || !photosFragment.isPhotoListEmpty());
                TextView remainingWeightTextView = (TextView) rootView.findViewById(R.id.tv_content_count);
                remainingWeightTextView.setText(MsgToSpannable.remainingWeight(editText.getText().toString()));
            }
        });

        emoticonPanel = new EmoticonPanel(getContext(), rootView.findViewById(com.ixnofen.R.id.emoticon_layout), new EmoticonPanel.EmoticonListener() {
            @Override
            public void onEmoticonSelected(String emoticon) {

            }
        }, new EmoticonAdapter.EmoticonClickListener<EmoticonData.EmoticonItem>() {
            @Override
            public void onItemClick(EmoticonData.EmoticonItem emoticon) {
                if (null != editText) {
                    // The "/{del" item acts as backspace: a DEL key event goes to the edit text so
                    // a whole emoticon code is deleted the way the keyboard would; any other item
                    // inserts its text at the cursor.
                    if (emoticon.getText().equals("/{del")) {
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        editText.getText().insert(editText.getSelectionStart(), emoticon.getText());
                    }
                }
            }
        });
        emotionIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        rootView.findViewById(R.id.iv_mark).setOnClickListener(this);
    }

    /**
     * Toggles only when the state actually changes: calling with false while the emotion icon is
     * already visible does nothing, so repeated calls from several paths are harmless.
     */
    public void switchInputIcon(boolean isInputEmotioned) {        // 按钮互斥显示
        if (false == isInputEmotioned && emotionIcon.getVisibility() == View.GONE) {//  未选中表情
            emotionIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.GONE);
        } else if (isInputEmotioned && emotionIcon.getVisibility() == View.VISIBLE) { // 选中表情
            emotionIcon.setVisibility(View.GONE);
            keyboardIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Assumes infoManager exists, which onCreateView guarantees before any state save.
        outState.putParcelableArrayList(SAVED_MSG_KEY, infoManager.followers);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(this, "onResume");
        // The keyboard opens 500 ms after resume only when the emoticon panel is hidden, so
        // returning to the screen never shows both.
        if (emoticonPanel.getPanelVisibility() == View.GONE) {
            KeyboardUtils.showKeyboardDelayed(getActivity(), editText, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger2.log(this, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger2.log(this, "onStop");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroyView() {
        Logger2.log(this, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log(this, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emotion:
                // The keyboard is hidden before the panel is shown, so they do not overlap.
                KeyboardUtils.hideKeyboard(getActivity(), editText);
                emoticonPanel.setPanelVisibility(View.VISIBLE);
                switchInputIcon(true);
                break;
            case R.id.iv_keyboard:
                emoticonPanel.setPanelVisibility(View.GONE);
                switchInputIcon(false);
                KeyboardUtils.showKeyboard(getActivity(), editText);
                break;
            case R.id.iv_mark:
                // Reports a statistics event, then opens the follower chooser with request code
                // 33, the code onActivityResult checks for to add @ mentions.
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"50501","0008");
                Intent intent = new Intent(getContext(), FollowerChooserActivity.class);
                getActivity().startActivityFromFragment(this, intent, 33);
                break;
            case R.id.et_edit_moment:
                // Tapping the text field closes an open emoticon panel and restores the emoticon
                // icon.
                if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                    switchInputIcon(false);
                }
                break;
        }
    }

    @CoreEvent(value = IMomentClient.class)
    public void onPublishMomentResult(long code, String msg, String data) {

        // A code of 0 means success: the progress dialog is dismissed, a toast is shown, and the
        // activity finishes 500 ms later.
        if (code == 0L) {
            // 发表成功
            getDialogManager2().dismissDialog();//关闭
            Toast.makeText(GarvaToApp.getContext(), "动态发布成功！", Toast.LENGTH_LONG).show();
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 500);

        } else {
            // Uses the server-supplied data as the error text when present, otherwise a default
            // retry message.
            String text = ValidUtils.isEmpty(data) ? "发布动态失败，请重试！" : data;
            getLinkDialogManager().showCustomDialog(new OkCancelDialog(text, "重试", "取消", false, new OkCancelDialogListener() {
                @Override
                public void onOk() {
                    getDialogManager2().dismissDialog();//关闭
                    // The image message is always the last entry when present, so dropping it
                    // before the retry keeps the new upload from adding a second image message.
                    if (infoManager.getMsgs().size() != 0 && infoManager.getMsgs().get(infoManager.getMsgs().size() - 1) instanceof ImgMsg) {
                        infoManager.getMsgs().remove(infoManager.getMsgs().size() - 1);// 删除已经存在的图片msg
                    }
                    // The retry re-runs only the photo path; with no photos the OK button just
                    // closes the dialog.
                    if (photosFragment != null && !photosFragment.isPhotoListEmpty()) {
                        photosFragment.publishMoment(false);
                    }
                }

                @Override
                public void onCancel() {
                    getDialogManager2().dismissDialog();//关闭
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            publishMoment();
                        }
                    }, 500);
                }
            }));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful follower-chooser result (request 33 with data) is handled here. Every
        // other result goes to the photo fragment, including results of requests it started.
        if (resultCode == Activity.RESULT_OK && 33 == requestCode && data != null) {
            ArrayList<FollowerAtBean> requestDatas = data.getParcelableArrayListExtra("last_subscribe_datas");
            for (FollowerAtBean bean : requestDatas) {
                AtMsg atMsg = new AtMsg();
                // For a nickname "abc" this builds the text "@abc", appends it as an @ span at the
                // end of the text, and also writes "@abc" back into the bean before it is added to
                // infoManager.followers.
                atMsg.txt = "@" + bean.nickName;
                atMsg.uid = bean.uid;
                editText.getText().append(MsgToSpannable.createAtSpan(atMsg, getContext(), (int) editText.getTextSize(), false));
                bean.nickName = atMsg.txt;
                infoManager.followers.add(bean);
            }
        } else if (photosFragment != null) {
            photosFragment.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 初始化照片
     */
    private void initPhotosFragment() {
        // The child is looked up by tag first, so after recreation the restored fragment is reused
        // instead of a second one being added.
        photosFragment = (AddPhotosFragment) getChildFragmentManager().findFragmentByTag("AddPhotosFragment");
        if (photosFragment == null) {
            photosFragment = AddPhotosFragment.newInstance();
            photosFragment.setNumChangeListener(new AddPhotosFragment.PublishMomentPhotosNumChangeListener() {
                @Override
                public void onPhotoEmptyChanged(boolean isEmpty) {
                    // Recomputes from both sources, since a photo change alone must not dim the
                    // button while text is present.
                    updatePublishButtonColor(editText.getText().toString().trim().length() > 0 || !isEmpty);
                }
            });
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost of it possibly not being restored.
            getChildFragmentManager().beginTransaction().add(R.id.choose_photo_contains, photosFragment, "AddPhotosFragment").commitAllowingStateLoss();
        }
    }

    @CoreEvent(value = IMomentClient.class)
    public void onMomentUpLoadPhotoResult(boolean result, ImgMsg imgMsg) {
        Logger2.log(this, " result=" + result + " msg=" + imgMsg);
        // 图片上传之后，将其他信息继续上传
        if (result) {
            // After a successful upload, the current text is parsed into messages and the image
            // message is appended last, only if it holds at least one image. The whole list is
            // then serialized to JSON and sent as the description.
            infoManager.parseEditable(editText.getText());
            if (imgMsg != null && imgMsg.images != null && imgMsg.images.size() > 0) {
                infoManager.getMsgs().add(imgMsg);
            }
            CoreManager.getCore(IMomentCore.class).setMomentDescription(MomentMsgGenerater.toJsonString(infoManager.getMsgs()), "");
        } else {        // 图片上传失败
            // Same retry dialog as a failed publish: the OK button drops a trailing image message
            // and re-runs the photo upload.
            getLinkDialogManager().showCustomDialog(new OkCancelDialog("发布动态失败，请重试！", "重试", "取消", false, new OkCancelDialogListener() {
                @Override
                public void onOk() {
                    getDialogManager2().dismissDialog();//关闭
                    if (infoManager.getMsgs().size() != 0 && infoManager.getMsgs().get(infoManager.getMsgs().size() - 1) instanceof ImgMsg) {
                        infoManager.getMsgs().remove(infoManager.getMsgs().size() - 1);// 删除已经存在的图片msg
                    }
                    if (photosFragment != null && !photosFragment.isPhotoListEmpty()) {
                        photosFragment.publishMoment(false);
                    }
                }

                @Override
                public void onCancel() {
                    getDialogManager2().dismissDialog();//关闭
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            publishMoment();
                        }
                    }, 500);
                }
            }));
        }
    }

    public void updatePublishButtonColor(boolean isColorful) {
        // Guards against calls before initTitleBar has created the button.
        if (publishButton == null)
            return;
        if (isColorful) {
            publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
        } else {
            publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_26));
        }
    }

    /**
     * Checks run in a fixed order, and each failure toasts and returns before the progress dialog
     * appears. The order is: empty post (blank text and no photos), high-sensitivity words, then
     * the length limit. For example, "  " with one photo passes the first check.
     */
    public synchronized void publishMoment() {
        if (editText.getText().toString().trim().length() == 0) {
            if (photosFragment.isPhotoListEmpty()) {
                toast("请输入内容!");
                return;
            }
        }
        if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(editText.getText().toString())) {
            Logger2.log("containHighSensitiveWord", editText.getText().toString());
            toast(R.string.str_forbid_send_with_moment_word);
            return;
        }

        if(!MsgToSpannable.isWithinLimit(editText.getText().toString())) {
            toast(getString(R.string.moment_content_limit_notify));
            return;
        }

        getDialogManager2().showProgress(getContext(), "正在发动态，请稍候！");

        // The existing comment requires the image first. When photos exist, publishing goes
        // through the photo fragment and continues in onMomentUpLoadPhotoResult. Otherwise the
        // text is sent directly.
        if (photosFragment != null && !photosFragment.isPhotoListEmpty()) { // 切记:圖片必须放首位
            photosFragment.publishMoment(true);
        } else {
            infoManager.parseEditable(editText.getText());
            // The text-only path still parses the editable so @ mentions become messages in the
            // JSON description.
            CoreManager.getCore(IMomentCore.class).setMomentDescription(MomentMsgGenerater.toJsonString(infoManager.getMsgs()), ""); // 为了添加@msg
        }
    }

    /**
     * Inserts the mention text at the cursor in a fixed colour. Unlike the chooser result path, it
     * neither adds the person to infoManager.followers nor builds an @ span.
     */
    public void insertAtMsg(AtMsg atMsg) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(atMsg.txt);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(com.ixnofen.R.color.common_color_21));
        spanBuilder.setSpan(span, 0, atMsg.txt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.getText().insert(editText.getSelectionStart(), spanBuilder);
    }

}
