/*
 * Runs the editor for writing a comment on a moment, or a reply to one user. The text field
 * re-parses emoticon spans on every edit and updates the publish button color and the
 * remaining-weight label. An emoticon panel and a follower chooser add content to the text, and
 * each chosen follower is also stored in momentInfoManager.followers, which survives recreation
 * through saved state. Publishing validates the text, turns it into a Msg list (with a reply
 * marker first when replying), and passes the JSON to the moment core. onCommentNotify later
 * dismisses the progress dialog and closes the screen on success.
 */
package com.yy.mobile.ui.moment.comment;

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
import com.yy.common.richtext.RichTextManager;
import com.yy.mobile.richtext.RichTextSpans;
import com.yy.mobile.richtext.EmoticonData;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.moment.ListenSelectionEditText;
import com.yy.mobile.ui.moment.msgParser.MsgToSpannable;
import com.yy.mobile.ui.moment.publish.MomentInfoManager;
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
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.ReplyMsg;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class MomentCommentOrReplyFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "MomentCommentOrReplyFragment";
    /**
     * Bundle key under which the chosen followers are saved and restored across recreation.
     */
    public static final String SAVED_MSG = "saved_msg";

    private SimpleTitleBar titleBar;
    private Button cancelButton;
    private Button publishButton;
    private ListenIntoKeyboardShowOrHideRelativeLayout keyboardLayout;
    private ListenSelectionEditText commentEditText;
    private EmoticonPanel emoticonPanel;
    private View keyboardButton;
    private View emotionButton;
    private ArrayList<FollowerAtBean> followerAtBeans;

    /**
     * Collects the chosen followers and converts the editable text into Msg objects at publish
     * time. It must be non-null before onActivityResult, publishComment or onSaveInstanceState
     * runs.
     */
    MomentInfoManager momentInfoManager;
    /**
     * A value greater than 0 selects reply mode: the title reads "回复" and publishComment prepends
     * a ReplyMsg. The value 0 means a plain comment.
     */
    long commentToUid;
    String commentToName;
    String commentId;

    View rootView;
    /**
     * Only emoticons are parsed into spans while typing.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {{
        add(RichTextManager.Feature.EMOTICON);
    }};

    /**
     * The argument keys are the same literal strings as the activity's EXTRA_ constants.
     */
    public static MomentCommentOrReplyFragment newInstance(String commentId, long commentToUid, String commentToName) {
        Bundle args = new Bundle();
        args.putString("comment_id", commentId);
        args.putLong("comment_to_uid", commentToUid);
        args.putString("comment_to_name", commentToName);
        MomentCommentOrReplyFragment momentCommentOrReplyFragment = new MomentCommentOrReplyFragment();
        momentCommentOrReplyFragment.setArguments(args);
        return momentCommentOrReplyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentToUid = getArguments().getLong("comment_to_uid", 0);
        commentToName = getArguments().getString("comment_to_name", "");
        commentId = getArguments().getString("comment_id", "");

        // Followers are restored only when the saved list is non-empty. Otherwise onCreateView
        // creates an empty manager.
        if (savedInstanceState != null &&
                savedInstanceState.getParcelableArrayList(SAVED_MSG) != null &&
                savedInstanceState.getParcelableArrayList(SAVED_MSG).size() > 0) {
            momentInfoManager = new MomentInfoManager();
            momentInfoManager.followers = savedInstanceState.getParcelableArrayList(SAVED_MSG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug(this, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_comment_or_reply, null, false);
        initTitleBar();
        initEditor();

        // Covers both a first start and a restore with no saved followers.
        if (momentInfoManager == null) {
            momentInfoManager = new MomentInfoManager();
        }

        return rootView;
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_comment_moment);

        titleBar.setBg(com.ixnofen.R.color.new_title_bar_color);

        cancelButton = new Button(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        cancelButton.setText(getString(R.string.cancel));
        cancelButton.setTextSize(16);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty after trimming closes the screen without asking for
                // confirmation.
                if (commentEditText.getText().toString().trim().length() == 0) {
                    getActivity().finish();
                    return;
                }

                // onOk (退出) closes the activity. onCancel (取消) only dismisses the progress dialog
                // and keeps the editor open.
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
        ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        publishButton.setBackgroundResource(com.ixnofen.R.color.new_title_bar_color);
        publishButton.setText(getString(com.ixnofen.R.string.moment_publish_moment));
        publishButton.setTextSize(16);
        // The publish button starts in the faded color, and afterTextChanged switches between the
        // two colors based on text length.
        publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_26));
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishComment();
            }
        });
        titleBar.setLeftView(cancelButton);
        titleBar.setRightView(publishButton);
        // The title is chosen by reply mode, and the hint set in initEditor names the same user.
        titleBar.setTitle(commentToUid > 0 ? "回复" : getString(R.string.moment_detail_tab_comment), getResources().getColor(com.ixnofen.R.color.common_color_23), 16);
    }

    private void initEditor() {
        keyboardButton = rootView.findViewById(R.id.iv_keyboard);
        emotionButton = rootView.findViewById(R.id.iv_emotion);

        keyboardLayout = (ListenIntoKeyboardShowOrHideRelativeLayout) rootView.findViewById(R.id.rl_publish_moment_rootview);
        keyboardLayout.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean state) {
                // A true state while the emoticon panel is visible hides the panel and restores
                // the emoticon button, so the panel and the keyboard are not shown together.
                if (state && emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                    updateEmotionButtons(false);
                }
            }
        });

        commentEditText = (ListenSelectionEditText) rootView.findViewById(R.id.et_edit_comment);
        commentEditText.setHint("回复@" + commentToName + ":");
        commentEditText.setOnClickListener(this);
        commentEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every rich-text span is removed and the whole text is parsed again, so spans
                // always match the current text. Without this, spans left from before the edit
                // would remain next to the new ones.
                RichTextSpans.RichTextSpan[] spans = s.getSpans(0, s.length(), RichTextSpans.RichTextSpan.class);
                for (RichTextSpans.RichTextSpan span : spans) {
                    s.removeSpan(span);
                }
                RichTextManager.getInstance().parseFeaturesWithLimit(getContext(), s, features, (int) commentEditText.getTextSize());
                // Any character, whitespace included, gives the active color here. This changes
                // only the color, not clickability.
                if (s.length() > 0) {
                    publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14));
                } else {
                    publishButton.setTextColor(getResources().getColor(com.ixnofen.R.color.common_color_14_transparent_26));
                }
                ((TextView) rootView.findViewById(R.id.tv_content_count)).setText(MsgToSpannable.remainingWeight(commentEditText.getText().toString()));
            }
        });

        emoticonPanel = new EmoticonPanel(getContext(), rootView.findViewById(com.ixnofen.R.id.emoticon_layout), new EmoticonPanel.EmoticonListener() {
            @Override
            public void onEmoticonSelected(String tag) {

            }
        }, new EmoticonAdapter.EmoticonClickListener() {
            @Override
            public void onItemClick(Object o) {
                insertEmoticon((EmoticonData.EmoticonItem) o);
            }

            public void insertEmoticon(EmoticonData.EmoticonItem emoticonItem) {
                if (commentEditText != null) {
                    // This item acts as backspace by calling onKeyDown directly, so the edit
                    // text's whole-span deletion also applies to taps in the panel.
                    if (emoticonItem.getText().equals("/{del")) {
                        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                    } else {
                        // Inserts at the selection start, so any selected text is kept and the
                        // emoticon text goes in before it.
                        commentEditText.getText().insert(commentEditText.getSelectionStart(), emoticonItem.getText());
                    }
                }
            }
        });
        emotionButton.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_mark).setOnClickListener(this);
    }

    /**
     * A true argument shows the keyboard button and hides the emoticon button; false does the
     * reverse. Each branch acts only when the buttons are not already in that state, so repeated
     * calls change nothing.
     */
    public void updateEmotionButtons(boolean showKeyboard) {
        if (!showKeyboard && emotionButton.getVisibility() == View.GONE) {
            emotionButton.setVisibility(View.VISIBLE);
            keyboardButton.setVisibility(View.GONE);
        } else if (showKeyboard && emotionButton.getVisibility() == View.VISIBLE) {
            emotionButton.setVisibility(View.GONE);
            keyboardButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_edit_comment:
                if (emoticonPanel != null && emoticonPanel.getPanelVisibility() == View.VISIBLE) {
                    emoticonPanel.setPanelVisibility(View.GONE);
                    updateEmotionButtons(false);
                }
                break;
            case R.id.iv_emotion:
                // The keyboard is hidden before the panel is shown, so the two do not overlap.
                KeyboardUtils.hideKeyboard(getActivity(), commentEditText);
                emoticonPanel.setPanelVisibility(View.VISIBLE);
                updateEmotionButtons(true);
                break;
            case R.id.iv_keyboard:
                emoticonPanel.setPanelVisibility(View.GONE);
                updateEmotionButtons(false);
                KeyboardUtils.showKeyboard(getActivity(), commentEditText);
                break;
            case R.id.iv_mark:
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0008");
                Intent intent = new Intent(getContext(), FollowerChooserActivity.class);
                // Request code 33 is the one onActivityResult matches to read the chosen
                // followers.
                getActivity().startActivityFromFragment(this, intent, 33);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 33:
                    if (data != null) {
                        // Each chosen follower is appended as an at-span at the end of the text,
                        // not at the caret. The follower's nickName is then rewritten to the
                        // displayed text, so "Tom" becomes "@Tom". The follower is also added to
                        // the followers list that onSaveInstanceState stores.
                        ArrayList<FollowerAtBean> list = data.getParcelableArrayListExtra("last_subscribe_datas");
                        for (FollowerAtBean followerAtBean : list) {
                            AtMsg atMsg = new AtMsg();
                            atMsg.txt = "@" + followerAtBean.nickName;
                            atMsg.uid = followerAtBean.uid;
                            commentEditText.getText().append(MsgToSpannable.createAtSpan(atMsg, getContext(), (int) commentEditText.getTextSize(), false));
                            followerAtBean.nickName = atMsg.txt;
                            momentInfoManager.followers.add(followerAtBean);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sets both the color and clickability, unlike the text watcher, which only recolors. It does
     * nothing before the view is created.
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

    /**
     * Checks run in order, and the first failure shows a toast and stops: empty text, a high
     * sensitive word, then the content limit. The empty check uses the raw length, so
     * whitespace-only text passes it. On success a progress dialog stays up until onCommentNotify
     * dismisses it.
     */
    public void publishComment() {
        if (commentEditText.getText().length() == 0) {
            toast("请输入内容!");
        } else if (CoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(commentEditText.getText().toString())) {
            Logger2.debug("containHighSensitiveWord", commentEditText.getText().toString());
            toast(R.string.str_forbid_send_with_moment_word);
        } else if (!MsgToSpannable.isWithinLimit(commentEditText.getText().toString())) {
            toast(getString(R.string.moment_content_limit_notify));
        } else {
            getDialogManager2().showProgress(getContext(), "正在发布评论，请稍后！");
            // parseEditable must run before getMsgs so that the list reflects the current text.
            momentInfoManager.parseEditable(commentEditText.getText());
            List<Msg> msgList = momentInfoManager.getMsgs();
            if (commentToUid > 0) {
                ReplyMsg replyMsg = new ReplyMsg();
                replyMsg.toUid = commentToUid;
                replyMsg.txt = "回复@" + commentToName;

                // Inserting at index 0 puts the reply marker ahead of the parsed content in the
                // generated JSON.
                msgList.add(0, replyMsg);
            }

            // The serialized messages are sent with commentId. The outcome arrives later through
            // onCommentNotify rather than as a return value.
            CoreManager.getCore(IMomentCore.class).saveMomentDraft(MomentMsgGenerater.toJsonString(msgList).toString(), commentId);
        }
    }

    /**
     * Core event callback that first dismisses the dialog. A result of 0 shows a success toast,
     * reports a statistic and finishes the activity. Any other result shows the given error text,
     * or a default message when that text is invalid, and leaves the editor open.
     */
    @CoreEvent(value = IMomentClient.class)
    public void onCommentNotify(int result, String errorMsg) {
        getDialogManager2().dismissDialog();
        if (result == 0) {
            errorMsg = "评论成功";
        } else if (ValidUtils.isInvalid(errorMsg)) {
            errorMsg = "评论失败";
        }
        toast(errorMsg);
        if (result == 0) {
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501", "0006");
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is requested after 500 ms, and only while the emoticon panel is hidden, so
        // coming back with the panel open does not raise the keyboard over it.
        if (emoticonPanel.getPanelVisibility() == View.GONE) {
            KeyboardUtils.showKeyboardDelayed(getActivity(), commentEditText, 500);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The followers are written before super so they are part of the state that onCreate
        // restores under SAVED_MSG.
        outState.putParcelableArrayList(SAVED_MSG, momentInfoManager.followers);

        super.onSaveInstanceState(outState);
    }

}
