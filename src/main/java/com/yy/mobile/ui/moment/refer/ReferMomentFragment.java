/*
 * Lets the user write a repost of a moment and submit it. onCreate reads the MomentInfo argument
 * and restores the saved @-mention list. onCreateView builds the title bar with cancel and publish
 * buttons, embeds ReferdMomentInfoFragment as a preview, and seeds the editor from the moment. The
 * shared MomentInfoManager collects mentions from the seed text, the follower chooser and restored
 * state. publishMoment checks the text, parses it into messages through that manager and sends
 * them as JSON, and onPublishMomentResult then closes the screen or offers a retry.
 */
package com.yy.mobile.ui.moment.refer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.MomentMsgGenerater;
import com.garvato.core.moment.msgParser.msg.AtMsg;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class ReferMomentFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument key shared with ReferdMomentInfoFragment, which reads the same MomentInfo under it.
     */
    public static final String MOMENT_INFO_KEY = "moment_info";

    /**
     * Bundle key for the mention list written in onSaveInstanceState and read back in onCreate.
     */
    public static final String SAVED_MSG_KEY = "saved_msg";

    public static final String FRAGMENT_TAG = "ReferMomentFragment";

    private View rootView;

    private SimpleTitleBar titleBar;

    private View keyboardIcon;

    private View emotionIcon;

    private Button cancelButton;

    private Button publishButton;

    private ListenSelectionEditText contentEditText;

    private EmoticonPanel emoticonPanel;

    /**
     * Emoticons are the only rich-text feature parsed, both in the seed text and on every edit.
     */
    private List<RichTextManager.Feature> richTextFeatures = new ArrayList<RichTextManager.Feature>() {{
        add(RichTextManager.Feature.EMOTICON);
    }};

    private ListenIntoKeyboardShowOrHideRelativeLayout rootLayout;

    /**
     * Moment being reposted, taken from the arguments; from newInstanceById it carries only mid.
     */
    MomentInfo momentInfo;

    /**
     * Holds the mention list (followers) and turns the editor text into messages at publish time.
     */
    MomentInfoManager momentInfoManager;



    /**
     * Wraps the id in a MomentInfo so both factories hand over the same argument type; for
     * example, id 42 becomes mid "42".
     */
    public static ReferMomentFragment newInstanceById(long momentId) {
        ReferMomentFragment referMomentFragment = new ReferMomentFragment();
        Bundle args = new Bundle();
        // Only the id is known: the moment is forwarded by its mid, with no content to preview.
        MomentInfo info = new MomentInfo();
        info.mid = String.valueOf(momentId);
        args.putSerializable(MOMENT_INFO_KEY, info);
        referMomentFragment.setArguments(args);
        return referMomentFragment;
    }

    public static ReferMomentFragment newInstanceByInfo(MomentInfo info) {
        ReferMomentFragment referMomentFragment = new ReferMomentFragment();
        Bundle args = new Bundle();
        args.putSerializable(MOMENT_INFO_KEY, info);
        referMomentFragment.setArguments(args);
        return referMomentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        momentInfo = (MomentInfo) getArguments().getSerializable(MOMENT_INFO_KEY);
        if(null != savedInstanceState) {
            // Only a non-empty saved list creates the manager here; an empty or missing list
            // leaves it null, so onCreateView makes a fresh one.
            if (null != savedInstanceState.getParcelableArrayList(SAVED_MSG_KEY) &&
                    savedInstanceState.getParcelableArrayList(SAVED_MSG_KEY).size() > 0) {
                momentInfoManager = new MomentInfoManager();
                momentInfoManager.followers = savedInstanceState.getParcelableArrayList(SAVED_MSG_KEY);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info(this, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_refer_moment, null, false);

        // onCreateView runs after onCreate, so a manager restored there is kept rather than
        // replaced.
        if (null == momentInfoManager) {
            momentInfoManager = new MomentInfoManager();
        }

        initTitleBar();
        initContent();

        return rootView;
    }

    /**
     * Builds both title buttons in code: cancel leaves or confirms, and publish calls
     * publishMoment.
     */
    private void initTitleBar() {
        titleBar = rootView.findViewById(R.id.title_refer_moment);
        titleBar.setBg(com.ixnofen.R.color.new_title_bar_color);
        cancelButton = new Button(getContext());
        new ViewGroup.LayoutParams(-2, -2);
        cancelButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setTextSize(16);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Whitespace-only text counts as empty, so the activity closes without asking.
                if (contentEditText.getText().toString().trim().length() == 0) {
                    getActivity().finish();
                    return;
                }
                OkCancelDialog okCancelDialog = new OkCancelDialog("确认退出编辑？",
                        "退出", "取消", new OkCancelDialogListener() {
                    @Override public void onCancel() {
                        getLinkDialogManager().dismissDialog();
                    }

                    @Override public void onOk() {
                        getActivity().finish();
                    }
                });
                getLinkDialogManager().showCustomDialog(okCancelDialog);
            }
        });

        publishButton = new Button(getContext());
        new ViewGroup.LayoutParams(-2, -2);
        publishButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        publishButton.setText(getString(com.ixnofen.R.string.moment_publish_moment));
        publishButton.setTextSize(16);
        publishButton.setTextColor(getResources().getColorStateList(com.ixnofen.R.color.common_color_14));
        publishButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                publishMoment();
            }
        });

        titleBar.setLeftView(cancelButton);
        titleBar.setRightView(publishButton);
        titleBar.setTitle("转发", getResources().getColor(com.ixnofen.R.color.common_color_14), 16);
    }

    private void initContent() {
        // The preview child is added only when its container is empty, so a restored child is not
        // added twice.
        if (null == getChildFragmentManager().findFragmentById(R.id.rl_refer_moment_info)) {
            getChildFragmentManager().beginTransaction().add(R.id.rl_refer_moment_info, ReferdMomentInfoFragment.newInstance(momentInfo)).commitAllowingStateLoss();
        }

        keyboardIcon = rootView.findViewById(R.id.iv_keyboard);
        emotionIcon = rootView.findViewById(R.id.iv_emotion);
        rootLayout = rootView.findViewById(R.id.rl_refer_moment_rootview);
        rootLayout.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean showing) {
                // When the soft keyboard appears while the emoticon panel is open, the panel is
                // hidden and the icons switch back, so only one input surface shows.
                if (showing && emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                    switchEmotionIcons(false);
                }
            }
        });

        contentEditText = rootView.findViewById(R.id.et_edit_moment);
        // Taken before seeding: if followers were restored, they already hold the seed mentions,
        // and adding them again would duplicate them.
        boolean addFollowers = momentInfoManager.followers.isEmpty();
        // Seeding only happens when the moment is itself a repost (referMsgList set). The text
        // then becomes "//", an @ span for the author and the author's message spans, for example
        // "//@name text".
        if (null != momentInfo && null != momentInfo.referMsgList) {
            contentEditText.getText().append("//");
            AtMsg atMsg = new AtMsg();
            atMsg.uid = momentInfo.uid;
            atMsg.txt = "@" + momentInfo.name;
            contentEditText.append(MsgToSpannable
                    .createAtSpan(atMsg, getContext(), (int) contentEditText.getTextSize(), false));
            FollowerAtBean followerAtBean = new FollowerAtBean();
            followerAtBean.nickName = atMsg.txt;
            followerAtBean.uid = atMsg.uid;
            if (addFollowers) {
                momentInfoManager.followers.add(followerAtBean);
            }
            contentEditText.append(RichTextManager.getInstance().parseFeatures(getContext(), MsgToSpannable
                    .toSpannable(momentInfo.MsgList, getContext(), (int) contentEditText.getTextSize(), false), richTextFeatures));
            // Each @ mention inside the author's message is also recorded in followers, next to
            // the author.
            if (addFollowers && null != momentInfo.MsgList && momentInfo.MsgList.size() > 0) {
                for (Msg msg : momentInfo.MsgList) {
                    if (msg instanceof AtMsg) {
                        FollowerAtBean innerFollowerAtBean = new FollowerAtBean();
                        innerFollowerAtBean.nickName =((AtMsg) msg).txt;
                        innerFollowerAtBean.uid = ((AtMsg) msg).uid;
                        momentInfoManager.followers.add(innerFollowerAtBean);
                    }
                }
            }
        }


        // The cursor goes to the start, so new text is typed before the "//" chain.
        contentEditText.setSelection(0);
        contentEditText.setOnClickListener(this);

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // On each edit, every RichTextSpan is stripped and emoticons are parsed again over the
            // whole text, and then the remaining-length counter is recomputed from the plain
            // string.
            @Override public void afterTextChanged(Editable editableText) {
                RichTextSpans.RichTextSpan[] spans = editableText
                        .getSpans(0, editableText.length(), RichTextSpans.RichTextSpan.class);
                for (RichTextSpans.RichTextSpan span : spans) {
                    editableText.removeSpan(span);
                }
                RichTextManager.getInstance()
                        .parseFeaturesWithLimit(getContext(), editableText, richTextFeatures,
                                (int) contentEditText.getTextSize());
                TextView tv_content_count = rootView.findViewById(R.id.tv_content_count);

                tv_content_count.setText(MsgToSpannable.remainingWeight(contentEditText.getText().toString()));
            }
        });

        // Sets the counter for the seeded text, since the watcher only fires on later edits.
        TextView tv_content_count = rootView.findViewById(R.id.tv_content_count);
        tv_content_count.setText(MsgToSpannable.remainingWeight(contentEditText.getText().toString()));

        emoticonPanel = new EmoticonPanel(getContext(), rootView.findViewById(com.ixnofen.R.id.emoticon_layout), new EmoticonPanel.EmoticonListener() {
            @Override public void onEmoticonSelected(String category) {

            }
        }, new EmoticonAdapter.EmoticonClickListener<EmoticonData.EmoticonItem>() {
            @Override
            public void onItemClick(EmoticonData.EmoticonItem bean) {
                insertEmoticon(bean);
            }

            public void insertEmoticon(EmoticonData.EmoticonItem emoticon) {
                if (contentEditText != null) {
                    // "/{del" is the delete key of the emoticon panel
                    if (emoticon.getText().equals("/{del")) {
                        // A synthetic DEL key-down makes the editor delete just as the keyboard's
                        // delete key does.
                        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        contentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                        return;
                    } else {
                        // Text goes in at the cursor, and the TextWatcher then turns it into an
                        // emoticon span.
                        contentEditText.getText().insert(contentEditText.getSelectionStart(), emoticon.getText());
                    }
                }
            }
        });

        emotionIcon.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        rootView.findViewById(R.id.iv_mark).setOnClickListener(this);
    }

    /**
     * A true value means the emoticon panel is open, so the keyboard icon is shown to return to
     * typing; false shows the emoticon icon again. Each branch acts only when the icons are not
     * already in that state.
     */
    public void switchEmotionIcons(boolean openKeyBoard) {
        if (!openKeyBoard && emotionIcon.getVisibility() == View.GONE) {
            emotionIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.GONE);
        } else if (openKeyBoard && emotionIcon.getVisibility() == View.VISIBLE){
            emotionIcon.setVisibility(View.GONE);
            keyboardIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_emotion:
                // The keyboard is hidden before the panel is shown, so the two do not stack.
                KeyboardUtils.hideKeyboard(getActivity(), contentEditText);
                emoticonPanel.setPanelVisibility(View.VISIBLE);
                switchEmotionIcons(true);
                break;
            case R.id.iv_keyboard:
                emoticonPanel.setPanelVisibility(View.GONE);
                switchEmotionIcons(false);
                KeyboardUtils.showKeyboard(getActivity(), contentEditText);
                break;
            case R.id.iv_mark:
                // Reports a statistics event, then opens the follower chooser with request code
                // 33, which onActivityResult matches.
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0008");
                Intent intent = new Intent(getContext(), FollowerChooserActivity.class);
                getActivity().startActivityFromFragment(this, intent, 33);
                break;
            case R.id.et_edit_moment:
                // Tapping the editor hides an open emoticon panel and restores the emoticon icon.
                if (null != emoticonPanel && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                    switchEmotionIcons(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Result of setMomentDescription, delivered as an IMomentClient core event. A code of 0
     * dismisses the progress dialog, reports success and closes the activity. Any other code shows
     * a retry dialog whose message is ssid when it is not blank, or a fixed default otherwise.
     */
    @CoreEvent(value = IMomentClient.class)
    public void onPublishMomentResult(long code, String mid, String ssid) {
        if (code == 0L) {
            getLinkDialogManager().dismissDialog();
            toast("转发成功");
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0004");
            getActivity().finish();
        } else {
            final OkCancelDialog okCancelDialog = new OkCancelDialog(ValidUtils.isBlank(ssid) ? "发布动态失败，请重试！" : ssid, "重试", "取消", false, new OkCancelDialogListener() {
                @Override public void onCancel() {
                    getLinkDialogManager().dismissDialog();
                    // On cancel, a trailing ImgMsg is dropped from the parsed messages; any other
                    // list is left as it is.
                    if (momentInfoManager.getMsgs().size() == 0 || !(momentInfoManager.getMsgs().get(momentInfoManager.getMsgs().size() - 1) instanceof ImgMsg)) {

                    } else {
                        momentInfoManager.getMsgs().remove(momentInfoManager.getMsgs().size() - 1);
                    }
                }

                @Override public void onOk() {
                    getLinkDialogManager().dismissDialog();
                    // Retry runs the whole publish again, including the checks and the parsing.
                    publishMoment();
                }
            });
            getLinkDialogManager().showCustomDialog(okCancelDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's result, with request code 33 and data present, is handled.
        if (Activity.RESULT_OK == resultCode && requestCode == 33 && data != null) {
            List<FollowerAtBean> followers = data.getParcelableArrayListExtra("last_subscribe_datas");
            for (FollowerAtBean follower : followers) {
                AtMsg atMsg = new AtMsg();
                atMsg.txt = "@" + follower.nickName;
                atMsg.uid = follower.uid;

                contentEditText.getText().append(MsgToSpannable
                        .createAtSpan(atMsg, getContext(), (int) contentEditText.getTextSize(), false));
                // The stored name gets the same "@" prefix as the seeded mentions; for example,
                // "Bob" becomes "@Bob".
                follower.nickName = atMsg.txt;
                momentInfoManager.followers.add(follower);
            }
        }
    }

    /**
     * Disabled shows a faded colour and ignores clicks; nothing happens before initTitleBar has
     * created the button.
     */
    public void setPublishEnabled(boolean enabled) {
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

    public void publishMoment() {

        //如果输入的是空，则以 "转发动态"为内容发布
        if (contentEditText.getText().toString().trim().length() == 0) {
            contentEditText.setText("转发动态");
        }
        // sensitive words
        if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(contentEditText.getText().toString())) {
            // Blocked text is logged and toasted, and the method returns before any dialog is
            // shown or anything is sent.
            Logger2.info("containHighSensitiveWord", contentEditText.getText().toString());
            toast(R.string.str_forbid_send_with_moment_word);
            return;
        }
        //限制发布的字数
        if (!MsgToSpannable.isWithinLimit(contentEditText.getText().toString())) {
            toast(getString(R.string.moment_content_limit_notify));
            return;
        }
        // On success this progress dialog is dismissed in onPublishMomentResult.
        getLinkDialogManager().showProgressDialogCancelable("正在转发动态，请稍后！", true);
        // Turns the editor text into the manager's message list, which is serialized next.
        momentInfoManager.parseEditable(contentEditText.getText());

        String referJson = MomentMsgGenerater.toJsonString(momentInfoManager.getMsgs());
        // The request goes out only when a mid is known, and its result arrives later through
        // onPublishMomentResult.
        if (null != momentInfo && !StringUtils2.isEmpty(momentInfo.mid)) {
            CoreManager.getCore(IMomentCore.class).setMomentDescription(referJson, momentInfo.mid);
        }

    }

    @Override public void onResume() {
        super.onResume();
        // The keyboard opens after 500 ms unless the emoticon panel is showing.
        if (emoticonPanel.getPanelVisibility() == View.GONE) {
            KeyboardUtils.showKeyboardDelayed(getActivity(), contentEditText, 500);
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        // Saves followers so that mentions survive recreation; onCreate reads them back under the
        // same key.
        outState.putParcelableArrayList(SAVED_MSG_KEY, momentInfoManager.followers);
        super.onSaveInstanceState(outState);
    }
}
