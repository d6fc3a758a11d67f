/*
 * Runs the forward-a-moment editor: a title bar with cancel and publish, an edit text prefilled
 * with a share marker, an @ span for the original author and the shared text, an emoticon panel
 * that takes turns with the soft keyboard, and a follower picker for extra @ mentions. A child
 * ShareMomentInfoFragment shows a preview of the moment. On publish, submitMoment validates the
 * text and parses the editable into infoManager's message list. publishShareMessage then appends a
 * ShareMsg built from momentInfo, serializes the list to JSON and hands it to the moment core. The
 * outcome arrives through the onPublishMomentResult event. infoManager.followers is the state
 * shared by the prefill, the picker result and the saved instance state.
 */
package com.yy.mobile.ui.moment.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.richtext.EmoticonData;
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.richtext.RichTextSpans;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.moment.ListenSelectionEditText;
import com.yy.mobile.ui.moment.msgParser.MsgToSpannable;
import com.yy.mobile.ui.moment.publish.MomentInfoManager;
import com.yy.mobile.ui.shenqu.videoplayer.FollowerAtBean;
import com.yy.mobile.ui.shenqu.videoplayer.FollowerChooserActivity;
import com.yy.mobile.ui.utils.dialog.OkCancelDialog;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.emoticons.EmoticonPanel;
import com.yy.mobile.ui.widget.emoticons.adapter.EmoticonAdapter;
import com.yy.mobile.ui.widget.listenkeyboard.ListenIntoKeyboardShowOrHideRelativeLayout;
import com.yy.mobile.ui.widget.listenkeyboard.KeyboardStateListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.MomentMsgGenerater;
import com.garvato.core.moment.msgParser.msg.ActionMsg;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.LiveMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.ShareMsg;
import com.garvato.core.moment.msgParser.msg.TxtMsg;
import com.garvato.core.moment.msgParser.msg.VideoMsg;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ShareMomentFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "ShareMomentFragment";

    public static final String MOMENT_INFO_KEY = "moment_info";
    /**
     * Read from the arguments in onCreate and may be null. When null, the edit text gets no
     * prefill and publishShareMessage returns without sending anything.
     */
    MomentInfo momentInfo;

    /**
     * Bundle key for infoManager.followers. It is written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String SAVED_MSG_KEY = "saved_msg";

    public static ShareMomentFragment newInstance(long id) {
        ShareMomentFragment fragment = new ShareMomentFragment();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The info travels as a serializable argument so it is still available when the fragment is
     * recreated from its arguments.
     */
    public static ShareMomentFragment newInstanceWithInfo(MomentInfo info) {
        ShareMomentFragment fragment = new ShareMomentFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(MOMENT_INFO_KEY, info);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        momentInfo = (MomentInfo)getArguments().getSerializable(MOMENT_INFO_KEY);
        // A follower list is restored only when it is non-empty. Otherwise infoManager stays null
        // here and onCreateView creates a fresh one.
        if (savedInstanceState != null){
            ArrayList<FollowerAtBean> list = savedInstanceState.getParcelableArrayList(SAVED_MSG_KEY);
            if (list != null && savedInstanceState.getParcelableArrayList(SAVED_MSG_KEY).size()>0){
                infoManager = new MomentInfoManager();
                infoManager.followers = savedInstanceState.getParcelableArrayList(SAVED_MSG_KEY);
            }
        }
    }

    /**
     * Holds the @ targets in followers and the message list that parseEditable fills and
     * publishShareMessage extends.
     */
    MomentInfoManager infoManager;

    private View rootView;
    private SimpleTitleBar titleBar;
    private Button cancelButton;
    private Button publishButton;


    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger2.debug(this, "onCreateView");
        // Inflated with no parent, so the XML root's layout parameters are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.fragment_refer_moment, null, false);
        // onCreate runs first, so an instance restored there is kept and only a missing one is
        // created.
        if (infoManager == null)
            infoManager = new MomentInfoManager();
        initTitleBar();
        initContentViews();
        return rootView;
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_refer_moment);
        titleBar.setBg(com.ixnofen.R.color.new_title_bar_color);
        cancelButton = new Button(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setTextSize(16f);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is empty after trimming closes the screen at once. Anything else asks
                // for confirmation first: OK finishes the activity and cancel only dismisses the
                // dialog.
                if (editText.getText().toString().trim().length() == 0) {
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
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        publishButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        publishButton.setText(getString(com.ixnofen.R.string.moment_publish_moment));
        publishButton.setTextSize(16f);
        publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_1));
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All validation and the progress dialog live in submitMoment, so this button does
                // nothing else.
                submitMoment();
            }
        });

        titleBar.setLeftView(cancelButton);
        titleBar.setRightView(publishButton);
        titleBar.setTitle("转发", getResources().getColor(com.ixnofen.R.color.common_color_23), 16);
    }

    private void initContentViews() {
        // The preview card is built from the same momentInfo that the edit text is prefilled from.
        getChildFragmentManager().beginTransaction().add(R.id.rl_refer_moment_info, ShareMomentInfoFragment.newInstance(momentInfo)).commitAllowingStateLoss();

        keyboardIcon = rootView.findViewById(R.id.iv_keyboard);
        emotionIcon = rootView.findViewById(R.id.iv_emotion);
        rootLayout = (ListenIntoKeyboardShowOrHideRelativeLayout) rootView.findViewById(R.id.rl_refer_moment_rootview);
        // When the soft keyboard appears, the emoticon panel is hidden and the icons switch back,
        // so only one input surface is shown at a time.
        rootLayout.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShow) {
                if (isShow) {
                    if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                        emoticonPanel.setPanelVisibility(View.GONE);
                        switchEmotionKeyboardIcon(false);
                    }
                }
            }
        });

        editText = (ListenSelectionEditText) rootView.findViewById(R.id.et_edit_moment);
        // The prefill is the share marker, then an @ span for the author, then the author's
        // shareContent with emoticons parsed. The matching FollowerAtBean stores the same
        // "@"-prefixed text and uid, so the mention and the followers entry line up.
        if (momentInfo != null) {
            editText.getText().append("//分享");
            AtMsg atMsg = new AtMsg();
            atMsg.uid = momentInfo.uid;
            atMsg.txt = "@" + momentInfo.name;
            editText.append(MsgToSpannable.createAtSpan(atMsg, getContext(), (int) editText.getTextSize(), false));
            FollowerAtBean bean = new FollowerAtBean();
            bean.nickName = atMsg.txt;
            bean.uid = atMsg.uid;
            infoManager.followers.add(bean);
            if (!ValidUtils.isEmpty(momentInfo.shareContent)) {
                editText.append(RichTextManager.getInstance().parseFeatures(getContext(), momentInfo.shareContent, features));
            }
        }

        // The cursor is placed at the start so the user's own words go before the prefilled share
        // text.
        editText.setSelection(0);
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
                // On each edit, every rich-text span is removed and emoticons are re-parsed over
                // the whole editable at the current text size. This keeps spans aligned with the
                // text after insertions and deletions. The remaining-weight counter is then
                // refreshed.
                RichTextSpans.RichTextSpan[] spans = s.getSpans(0, s.length(), RichTextSpans.RichTextSpan.class);
                for (RichTextSpans.RichTextSpan span : spans) {
                    s.removeSpan(span);
                }
                RichTextManager.getInstance().parseFeaturesWithLimit(getContext(), s, features, (int) editText.getTextSize());
                TextView countTv = (TextView) rootView.findViewById(R.id.tv_content_count);
                countTv.setText(MsgToSpannable.remainingWeight(editText.getText().toString()));
            }
        });
        // Sets the counter for the prefilled text, because the watcher only fires on later edits.
        TextView countTv = (TextView) rootView.findViewById(R.id.tv_content_count);
        countTv.setText(MsgToSpannable.remainingWeight(editText.getText().toString()));

        emoticonPanel = new EmoticonPanel(getContext(), rootView.findViewById(com.ixnofen.R.id.emoticon_layout),
                new EmoticonPanel.EmoticonListener() {
                    @Override
                    public void onEmoticonSelected(String emoticon) {
                    }
                },
                new EmoticonAdapter.EmoticonClickListener<EmoticonData.EmoticonItem>() {
                    @Override
                    public void onItemClick(EmoticonData.EmoticonItem o) {
                        insertEmoticon(o);
                    }

                    public void insertEmoticon(EmoticonData.EmoticonItem item) {
                        if (editText == null) return;

                        // the delete item acts like the backspace key
                        if (item.getCode().equals("/{del")) {
                            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL);
                            editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                        } else {
                            // Inserts the raw emoticon code at the cursor. afterTextChanged then
                            // turns that code into an emoticon span.
                            editText.getText().insert(editText.getSelectionStart(), item.getCode());
                        }
                    }
                });

        emotionIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        rootView.findViewById(R.id.iv_mark).setOnClickListener(this);
    }

    View keyboardIcon, emotionIcon;

    /**
     * true 显示键盘图标，隐藏表情图标
     */
    public void switchEmotionKeyboardIcon(boolean isShowKeyboard) {
        // emotionIcon's visibility is treated as the current state, and keyboardIcon always
        // mirrors it. A call that asks for the state already shown changes nothing.
        if (!isShowKeyboard && emotionIcon.getVisibility() == View.GONE) {
            emotionIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.GONE);
        } else if (isShowKeyboard && emotionIcon.getVisibility() == View.VISIBLE) {
            emotionIcon.setVisibility(View.GONE);
            keyboardIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The emotion icon hides the keyboard before showing the panel, and the keyboard icon
        // hides the panel before showing the keyboard. Tapping the text field only closes an open
        // panel, which lets the keyboard take over.
        switch (v.getId()) {
            case R.id.iv_emotion:
                KeyboardUtils.hideKeyboard(getActivity(), editText);
                emoticonPanel.setPanelVisibility(View.VISIBLE);
                switchEmotionKeyboardIcon(true);
                break;
            case R.id.iv_keyboard:
                emoticonPanel.setPanelVisibility(View.GONE);
                switchEmotionKeyboardIcon(false);
                KeyboardUtils.showKeyboard(getActivity(), editText);
                break;
            case R.id.iv_mark:
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0008");
                Intent intent = new Intent(getContext(), FollowerChooserActivity.class);
                // Request code 33 is the one onActivityResult checks. Starting from the fragment
                // routes the result back here.
                getActivity().startActivityFromFragment(this, intent, 33);
                break;
            case R.id.et_edit_moment:
                if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                    switchEmotionKeyboardIcon(false);
                }
                break;
        }
    }

    /**
     * Only the emoticon feature is enabled, so the rich-text parsing here and in the watcher turns
     * emoticon codes into images and nothing else.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {{
        add(RichTextManager.Feature.EMOTICON);
    }};

    private EmoticonPanel emoticonPanel;
    private ListenIntoKeyboardShowOrHideRelativeLayout rootLayout;
    private ListenSelectionEditText editText;

    @CoreEvent(value = IMomentClient.class)
    public void onPublishMomentResult(long uid, String url, String msg) {
        // A zero uid is taken as success: the progress dialog is dismissed, a toast is shown, an
        // event is reported and the activity finishes. Any other uid shows a dialog with the
        // server message, or a default text when that message is empty.
        if (uid == 0) {
            getDialogManager2().dismissDialog();
            toast("转发成功");
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0004");
            getActivity().finish();
        } else {
            getLinkDialogManager().showCustomDialog(new OkCancelDialog(ValidUtils.isEmpty(msg) ? "发布动态失败，请重试！" : msg, "重试", "取消", false, new OkCancelDialogListener() {
                @Override
                public void onOk() {
                    getDialogManager2().dismissDialog();
                    if (infoManager.getMsgs().size() != 0) {
                        if (infoManager.getMsgs().get(infoManager.getMsgs().size() - 1) instanceof ImgMsg) {
                            infoManager.getMsgs().remove(infoManager.getMsgs().size() - 1);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    getDialogManager2().dismissDialog();
                    submitMoment();
                }
            }));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 33) {
            if (data != null) {
                // Each chosen follower is appended as an @ span at the end of the text. Its
                // nickName is rewritten with the "@" prefix before it joins followers, giving the
                // same shape as the author entry added during prefill.
                ArrayList list = data.getParcelableArrayListExtra("last_subscribe_datas");
                for (FollowerAtBean bean : (ArrayList<FollowerAtBean>) list) {
                    AtMsg atMsg = new AtMsg();
                    atMsg.txt = "@" + bean.nickName;
                    atMsg.uid = bean.uid;
                    editText.getText().append(MsgToSpannable.createAtSpan(atMsg, getContext(), (int) editText.getTextSize(), false));
                    bean.nickName = atMsg.txt;
                    infoManager.followers.add(bean);
                }
            }
        }
    }

    public void setPublishEnabled(boolean enabled) {
        // Only colour and clickability change. Before initTitleBar has created the button this
        // does nothing.
        if (publishButton != null) {
            if (enabled) {
                publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_16));
                publishButton.setClickable(true);
            } else {
                publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_26));
                publishButton.setClickable(false);
            }
        }
    }

    /**
     * 提交动态
     */
    public void submitMoment() {
        // Empty text gets a default chosen by shareTab: one string for SHORTVIDEO, one for REPLAY
        // and a generic one otherwise. Because the default is written into the edit text, the
        // sensitive-word and length checks below run on it too.
        if (editText.getText().toString().trim().length() == 0) {
            String content = "分享动态";
            if (momentInfo != null) {
                if (momentInfo.shareTab == MomentInfo.ShareTab.SHORTVIDEO)
                    content = "分享作品";
                else if (momentInfo.shareTab == MomentInfo.ShareTab.REPLAY) {
                    content = "分享回放";
                }
            }
            editText.setText(content);
        }
        // Both checks use the plain string, so emoticon codes count as their raw text.
        if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(editText.getText().toString())) {
            Logger2.debug("containHighSensitiveWord", editText.getText().toString());

            toast(R.string.str_forbid_send_with_moment_word);
            return;
        }
        if (!MsgToSpannable.isWithinLimit(editText.getText().toString())) {
            toast(getString(R.string.moment_content_limit_notify));
            return;
        }


        // The progress dialog stays up until onPublishMomentResult dismisses it.
        getDialogManager2().showProgress(getContext(), "正在转发动态，请稍后！");
        // Fills infoManager's message list from the editable. publishShareMessage then appends the
        // share block to that list.
        infoManager.parseEditable(editText.getText());
        publishShareMessage();
    }

    /**
     * Builds the share block. The author's AtMsg always comes first. For SHORTVIDEO it is followed
     * by a TxtMsg, a VideoMsg and an ActionMsg deep link. For REPLAY it is followed by a TxtMsg
     * and a LiveMsg. Any other tab gets only the AtMsg. The block is wrapped in a ShareMsg and
     * sent together with the user's messages under momentInfo.mid.
     */
    public void publishShareMessage() {
        if (momentInfo == null)
            return;
        List<Msg> msgs = new ArrayList<>();
        AtMsg atMsg = new AtMsg();
        atMsg.txt = "@" + momentInfo.name;
        atMsg.uid = momentInfo.uid;
        msgs.add(atMsg);
        if (momentInfo.shareTab == MomentInfo.ShareTab.SHORTVIDEO) {
            TxtMsg txtMsg = new TxtMsg();
            txtMsg.txt = momentInfo.shareContent;
            msgs.add(txtMsg);
            VideoMsg videoMsg = new VideoMsg();
            videoMsg.snapshot = momentInfo.icon;
            videoMsg.videoUrl = momentInfo.shareVideoUrl;
            msgs.add(videoMsg);
            ActionMsg actionMsg = new ActionMsg();
            actionMsg.txt = "查看详情";
            String encodeUrl = URLEncoder.encode(videoMsg.videoUrl);
            // The "resid" placeholder is replaced before "url", so an encoded URL that happens to
            // contain "resid" is left untouched. With shareResId 42 and encoded URL "abc", the
            // result ends "/D/42/abc", and "/" plus dpiStr is appended when dpiStr is set.
            String url = "garvato://Shenqu/TV/D/resid/url".replace("resid", String.valueOf(momentInfo.shareResId)).replace("url", encodeUrl);
            if (!StringUtils2.isEmpty(momentInfo.dpiStr)) {
                url += "/" + momentInfo.dpiStr;
            }
            actionMsg.action = url;
            Logger2.debug(TAG, "actionMsg.action:%s", actionMsg.action);

            msgs.add(actionMsg);
        } else if (momentInfo.shareTab == MomentInfo.ShareTab.REPLAY) {
            TxtMsg txtMsg = new TxtMsg();
            txtMsg.txt = momentInfo.shareContent;
            msgs.add(txtMsg);
            LiveMsg liveMsg = new LiveMsg();
            liveMsg.pid = momentInfo.shareReplayPid;
            // The live action opens the author's live page by uid, not by the replay pid.
            liveMsg.action = "garvato://MobileLive/Uid/" + momentInfo.uid;
            liveMsg.snapshot = momentInfo.icon;
            msgs.add(liveMsg);
        }
        ShareMsg shareMsg = new ShareMsg();
        shareMsg.msgs = msgs;
        // The share block is appended after the user's parsed messages, so it is last in the
        // serialized list.
        infoManager.getMsgs().add(shareMsg);

        String content = MomentMsgGenerater.toJsonString(infoManager.getMsgs());
        Logger2.debug(TAG, "publishShareMoment str =" + content);
        CoreManager.getCore(IMomentCore.class).setMomentDescription(content, momentInfo.mid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is raised after a 500 ms delay, and only when the emoticon panel is hidden
        // and the activity is still valid.
        if (emoticonPanel.getPanelVisibility() == View.GONE && checkActivityValid())
            KeyboardUtils.showKeyboardDelayed(getActivity(), editText, 500);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the @ targets so mentions still resolve to uids after recreation. onCreate reads
        // them back under the same key.
        outState.putParcelableArrayList(SAVED_MSG_KEY, infoManager.followers);
        super.onSaveInstanceState(outState);
    }
}
