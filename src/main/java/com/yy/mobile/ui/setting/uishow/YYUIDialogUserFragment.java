/*
 * Provides a demo screen of buttons, each of which opens one dialog variant through a shared
 * DialogLinkManager with fixed sample text and listeners that only show a toast naming the
 * callback that fired. The manager is fetched once in onCreate and kept in a field. Every click
 * handler built in onCreateView depends on onCreate having run first, which the fragment lifecycle
 * ensures. onDestroyView closes any dialog still open through that same manager before the view is
 * released. YYUIShowActivity creates the fragment with newInstance and shows it.
 */
package com.yy.mobile.ui.setting.uishow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

public class YYUIDialogUserFragment extends BaseFragment {

    /**
     * Each pair of buttons, such as 3 and 33, shows related dialogs. In pairs 1, 2, 3 and 5 the
     * doubled number opens the one-button form, while 4 and 44 differ in a flag and in onExit.
     */
    private Button dialogStyle1Button;
    private Button dialogStyle2Button;
    private Button dialogStyle3Button;
    private Button dialogStyle4Button;
    private Button dialogStyle5Button;
    private Button dialogStyle11Button;
    private Button dialogStyle22Button;
    private Button dialogStyle33Button;
    private Button dialogStyle44Button;
    private Button dialogStyle55Button;

    /**
     * Assigned from getLinkDialogManager() in onCreate and null before that. Every dialog on this
     * screen is opened and closed through it.
     */
    public DialogLinkManager linkDialogManager;

    /**
     * Takes no arguments, so no Bundle is set. YYUIShowActivity calls this when the fragment under
     * its tag is missing or of another type.
     */
    public static YYUIDialogUserFragment newInstance() {
        return new YYUIDialogUserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once here so that all buttons share one manager, which onDestroyView later
        // queries to close whatever dialog it is showing.
        linkDialogManager = getLinkDialogManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the view is not attached here and the root's layout_* attributes are
        // not applied to any parent; the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.yyuidialoguser_fragment, null);

        dialogStyle1Button = (Button) view.findViewById(R.id.yyui_dialog_style1);
        // A two-button dialog with body text only. Each callback just toasts, so the demo shows
        // which button fired.
        dialogStyle1Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "确定要退出实名认证";
                String okText = "重要按钮";
                String cancelText = "次要按钮";

                linkDialogManager.showOkCancelGravityDialogSimple(message, okText, cancelText, true, true,
                        new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                toast("取消");
                            }

                            @Override
                            public void onOk() {
                                toast("确定");
                            }
                        });
            }
        });

        dialogStyle11Button = (Button) view.findViewById(R.id.yyui_dialog_style11);
        // The one-button counterpart of style 1, with the same message. showOkDialogFull takes the
        // OK label last, after the listener and a false flag.
        dialogStyle11Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "确定要退出实名认证";
                String okText = "确定";

                linkDialogManager.showOkDialogFull(message, true, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        toast("确定");
                    }

                }, false, okText);
            }

        });

        dialogStyle2Button = (Button) view.findViewById(R.id.yyui_dialog_style2);
        dialogStyle2Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String okText = "重要按钮";
                String cancelText = "次要按钮";

                // Unlike style 1, this call takes a title as its first argument, ahead of the
                // message and the button labels.
                linkDialogManager.showClickableOkCancelDialog("积分提示", "感谢所有默默付出的编辑们，愿大家有美好一天", okText, cancelText,
                        true, true, new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                toast("取消");
                            }

                            @Override
                            public void onOk() {
                                toast("确定");
                            }
                        });
            }
        });

        dialogStyle22Button = (Button) view.findViewById(R.id.yyui_dialog_style22);
        dialogStyle22Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = "新闻提示";
                String message = "从昨天晚上开始我就一直思考这三个问题,但是我到现在也分不清使命和愿景的区别,马云讲的什么我都给忘了,但是我个人觉得这两者就是企业本身的理想";

                // An OK-only dialog with a title and a long message, the one-button counterpart of
                // style 2.
                linkDialogManager.showOkDialogWithTitle(title, message, true, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        toast("确定");
                    }
                });
            }
        });

        dialogStyle3Button = (Button) view.findViewById(R.id.yyui_dialog_style3);
        dialogStyle3Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "创业是一件严肃的事情，如果不能解决问题，即使今天不被节目淘汰，恐怕也会在未来竞争中被淘汰，祝这位选手未来可以走的更远";
                String okText = "重要按钮";
                String cancelText = "次要按钮";
                // Same call and labels as style 1, with only a much longer message, so the two
                // buttons show the same dialog with short and long text.
                linkDialogManager.showOkCancelGravityDialogSimple(message, okText, cancelText, true, true, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        toast("取消");
                    }

                    @Override
                    public void onOk() {
                        toast("确定");
                    }
                });
            }
        });

        dialogStyle33Button = (Button) view.findViewById(R.id.yyui_dialog_style33);
        // no cancel
        dialogStyle33Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "胡振宇，项目是商业火箭，93年的。看完VCR感觉这哥们是不是要做中国的马斯克？这哥们不是那种“华而不实”的年轻创业者。给我的感觉是懂技术";
                String okText = "我知道了";

                // OK-only, with a custom OK label and no title; this is the single-button form of
                // style 3.
                linkDialogManager.showOkDialogWithOkText(message, okText, true, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        toast("确定");
                    }
                });
            }
        });

        dialogStyle4Button = (Button) view.findViewById(R.id.yyui_dialog_style4);
        dialogStyle4Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = "新建相册";

                String message = "为止相册输入名称";

                // The third text argument is the hint. confirm toasts the typed text and returns
                // false. onExit is empty here, which, together with the final false, is the
                // difference from style 44.
                linkDialogManager.showInputDialogWithTitle(title, message, "文字提示26px #33333", true, true, true, new DialogLinkManager.InputDialogListener() {
                    @Override
                    public void cancel() {
                        toast("取消");
                    }

                    @Override
                    public boolean confirm(String mInputContent) {
                        toast("input" + mInputContent);
                        return false;
                    }

                    @Override
                    public void onExit() {

                    }

                }, false);

            }
        });

        dialogStyle44Button = (Button) view.findViewById(R.id.yyui_dialog_style44);
        dialogStyle44Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String title = "新建相册";

                String message = "为止相册输入名称";

                // Identical to style 4 except that onExit toasts and the final argument is true,
                // so pressing both buttons compares the two settings of that flag.
                linkDialogManager.showInputDialogWithTitle(title, message, "文字提示26px #33333", true, true, true, new DialogLinkManager.InputDialogListener() {
                    @Override
                    public void cancel() {
                        toast("取消");
                    }

                    @Override
                    public boolean confirm(String mInputContent) {
                        toast("input" + mInputContent);
                        return false;
                    }

                    @Override
                    public void onExit() {
                        toast("onExit");
                    }

                }, true);

            }
        });

        dialogStyle5Button = (Button) view.findViewById(R.id.yyui_dialog_style5);
        dialogStyle5Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "亲，已经轮到你开播了，请马上准备";
                String okText = "开始开播";
                String cancelText = "离开直播间";
                String title = "轮麦提示";

                // In this call cancelText comes before okText. Both flags are false, unlike the
                // earlier calls. onCancel and onExit toast the same text, so the toast alone does
                // not tell them apart.
                linkDialogManager.showOkCancelDoubleTextDisDialog(title, message, cancelText, okText,
                        false, false, new DialogLinkManager.OkExitDialogListener() {

                            @Override
                            public void onExit() {
                                toast("onExit");
                            }

                            @Override
                            public void onOk() {
                                toast("开始开播");
                            }

                            @Override
                            public void onCancel() {
                                toast("onExit");
                            }

                            @Override
                            public void onMessageClick() {
                                toast("离开直播间");
                            }
                        });
            }
        });

        dialogStyle55Button = (Button)view.findViewById(R.id.yyui_dialog_style55);
        dialogStyle55Button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String message = "亲，已经轮到你开播了，请马上准备";
                String okText = "开始开播";
                String title = "轮麦提示";

                // Single-button form of style 5, with the same title, message and false flags but
                // no cancel label. It still receives a full OkExitDialogListener with all four
                // callbacks.
                linkDialogManager.showOkDisDialog(title, message, okText, false, false, new DialogLinkManager.OkExitDialogListener() {

                    @Override
                    public void onExit() {
                        toast("onExit");
                    }

                    @Override
                    public void onOk() {
                        toast("开始开播");
                    }

                    @Override
                    public void onCancel() {
                        toast("onExit");
                    }

                    @Override
                    public void onMessageClick() {
                        toast("离开直播间");
                    }
                });
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes a dialog left open from any of these buttons before the view goes away. The null
        // check covers a manager that getLinkDialogManager returned as null.
        if (linkDialogManager != null && linkDialogManager.isDialogShowing()) {
            linkDialogManager.dismissDialog();
        }
        super.onDestroyView();
    }
    
}
