/*
 * Lets the user file a report on an order, with a written reason and optional screenshots. start()
 * stores the order in a static field before navigating, and onCreate reads it, shows its details
 * and passes it to the presenter. The submit button unlocks once the reason reaches 10 characters.
 * Screenshots fill a 3-column grid whose trailing TO_SELECT_PIC entry opens the photo picker.
 * After a confirmation dialog, submitReport either sends the image paths to the presenter for
 * upload or reports text only, and the presenter answers through showReportError or
 * onReportSubmitted.
 */
package com.yy.peiwan.accounts;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.ScreenUtils;
import com.yy.peiwan.accounts.presenter.ReportOrderActivityPresenter;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportOrderActivity extends BaseMvpActivity implements IReportOrderActivity {

    private static final String TAG = "ReportOrderActivity";
    private ActionBar actionBar;
    private TextView orderNumberText;
    private TextView createTimeText;
    private TextView statusText;
    private TextView userNameText;
    private TextView userIdText;
    private View submitButton;
    private EditText inputEdit;
    private TextView reasonCountText;
    private EditText extraEdit;
    private View loadingView;
    /**
     * Hands the order from start() to onCreate, since the navigation call passes only a context;
     * onDestroy clears it.
     */
    private static QueryOrderResp.QueryOrderItem pendingOrder;

    private RecyclerView picRecyclerView;
    private ReportPicSelectAdapter picAdapter;
    /**
     * Placeholder value kept in the picture path list to mark the "add picture" cell; it must be
     * removed before paths are uploaded.
     */
    public static String TO_SELECT_PIC = "to_select_pic";

    /**
     * The casts of presenter elsewhere in this class depend on this returning a
     * ReportOrderActivityPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createReportPresenter();
    }

    /**
     * Must be used to open this screen, because onCreate needs pendingOrder to be set first.
     */
    public static void start(Context context, QueryOrderResp.QueryOrderItem orderItem) {
        pendingOrder = orderItem;
        NavigationUtils.toReportOrder(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_order);
        // finish() does not return, so the view setup below still runs; bindOrderInfo skips
        // binding when pendingOrder is null.
        if (pendingOrder == null) {
            finish();
            showToast("数据错误");
        }
        initViews();
        bindOrderInfo();

        ((ReportOrderActivityPresenter) presenter).setOrderItem(pendingOrder);
    }

    private void initViews() {
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        actionBar.setTitle("订单报备");
        actionBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == actionBar.getLeftView()) {
                    finish();
                }
            }
        });
        orderNumberText = (TextView) findViewById(R.id.order_number_tv);
        createTimeText = (TextView) findViewById(R.id.order_create_time_tv);
        statusText = (TextView) findViewById(R.id.order_status_tv);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        userIdText = (TextView) findViewById(R.id.user_id_tv);
        loadingView = findViewById(R.id.loading);
        loadingView.setVisibility(View.GONE);
        //举报图片
        picRecyclerView = (RecyclerView) findViewById(R.id.pic_list);
        // spanCount and itemSpacing are declared further down, but field initializers run before
        // onCreate, so the grid gets 3 columns and 20 px gaps here.
        layoutManager = new GridLayoutManager(this, spanCount);
        picRecyclerView.setLayoutManager(layoutManager);
        // includeEdge is false, so spacing goes only between cells, not around the grid's outer
        // edge.
        picRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, itemSpacing, false));
        // The adapter's constructor sizes cells from spanCount and itemSpacing, so those must be
        // initialised before this line runs.
        picAdapter = new ReportPicSelectAdapter();
        picRecyclerView.setAdapter(picAdapter);
        //end of 图片选择
        //提交按钮
        submitButton = findViewById(R.id.appraise_submit_btn);
        // The button stays disabled until the reason text reaches 10 characters.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is sent only from onOk; cancelling just closes the dialog and keeps
                // the input.
                getDialogManager().showOkCancelDialog("我承诺报备信息真实可信并同意陪玩咖官方对订单情况进行核实。如有不实情况，我愿意接受陪玩咖官方的处理结果。", "同意并提交", "取消", new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel2() {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onOk() {
                        getDialogManager().dismissDialog();
                        submitReport();
                    }
                });
            }
        });
        reasonCountText = (TextView) findViewById(R.id.reson_num);
        inputEdit = (EditText) findViewById(R.id.edit_input);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable != null) {
                    // Shows the remaining characters out of 200; for example, 15 typed characters
                    // shows 185.
                    reasonCountText.setText("" + (200 - editable.length()));
                }
                // Below 10 characters the button is disabled and turned grey; at 10 or more it is
                // enabled and turned yellow.
                if (editable != null && editable.length() >= 10) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(com.yy.core.R.drawable.big_yellow_button_selector);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(com.yy.core.R.drawable.big_gray_button_selector);
                }

            }
        });
    }


    /**
     * Two raw status codes and four OrderStatus constants each map to a status text; any other
     * status leaves the text empty.
     */
    private void bindOrderInfo() {
        //绑定之前展示的订单数据
        if (pendingOrder != null) {
            orderNumberText.setText(pendingOrder.order_id);
            createTimeText.setText(pendingOrder.date);
            String goodStr = "";
            if (pendingOrder.status == 305) {
                goodStr = "订单已取消";
            } else if (pendingOrder.status == 309) {
                goodStr = "系统自动取消订单";
            } else if (pendingOrder.status == OrderStatus.complaintSucess.staus) {
                goodStr = "订单已退款";
            } else if (pendingOrder.status == OrderStatus.cancelRefunding.staus) {
                goodStr = OrderStatus.cancelRefunding.msg;
            } else if (pendingOrder.status == OrderStatus.sysCancelRefunding.staus) {
                goodStr = OrderStatus.sysCancelRefunding.msg;
            } else if (pendingOrder.status == OrderStatus.complaintRefunding.staus) {
                goodStr = OrderStatus.complaintRefunding.msg;
            }
            statusText.setText(goodStr);
            // String concatenation turns a null nickname into the text "null".
            userNameText.setText("" + pendingOrder.nickname);
            userIdText.setText(pendingOrder.servicerUid);
        }
    }

    /**
     * A user who is not logged in is sent to the login page and nothing is submitted. Otherwise
     * the reason is given to the presenter first, so both the upload path and the text-only path
     * carry it.
     */
    private void submitReport() {
        if (!isLoggedIn()) {
            NavigationUtils.toLogin(getContext());
        } else {
            //文字描述部分
            ((ReportOrderActivityPresenter) presenter).setReason(inputEdit.getText().toString());
            //图片处理部分
            if (picAdapter != null) {
                List<String> paths = picAdapter.getPaths();
                //图片为空时直接上传文字
                if (FP.empty(paths)) {
                    // The loading overlay stays up until showReportError hides it or
                    // onReportSubmitted closes the screen.
                    loadingView.setVisibility(View.VISIBLE);
                    ((ReportOrderActivityPresenter) presenter).reportWithoutScreenshot();
                } else {
                    // A one-entry list is normally just the placeholder, so the else branch treats
                    // it as having no pictures. Otherwise a trailing placeholder is cut off before
                    // upload: [a, b, TO_SELECT_PIC] uploads [a, b], and a full list of 9 real
                    // paths is sent whole.
                    if (paths.size() > 1) {//有缩略图
                        loadingView.setVisibility(View.VISIBLE);
                        if (paths.get(paths.size() - 1).equals(TO_SELECT_PIC)) {
                            ((ReportOrderActivityPresenter) presenter).uploadImages(paths.subList(0, paths.size() - 1));
                        } else {
                            ((ReportOrderActivityPresenter) presenter).uploadImages(paths);
                        }
                    } else {//缩略图为空时直接上传文字
                        loadingView.setVisibility(View.VISIBLE);
                        ((ReportOrderActivityPresenter) presenter).reportWithoutScreenshot();
                    }
                }
            }
        }
    }

    /**
     * Ignores cancelled results and null data. Request codes 2010 and 2011 both deliver picked
     * image paths in the "portrait_clip_key" string-array extra; 2010 is the code this screen
     * passes to the picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            MLog.info(TAG, "return is not ok,resultCode=%d", resultCode);
            return;
        }

        if (data == null)
            return;
        switch (requestCode) {
            case 2010:
            case 2011:
                String[] filePath = data
                        .getStringArrayExtra("portrait_clip_key");
                if (picAdapter != null) {
                    picAdapter.addPaths(filePath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds one grid cell: the picture, its delete control and the "add picture" control. Which of
     * them are visible depends on whether the cell is the placeholder.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder {
        public RecycleImageView picImage;
        private View deleteView;
        private View selectView;

        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = (RecycleImageView) itemView.findViewById(R.id.report_pic);
            selectView = itemView.findViewById(R.id.to_select);
            deleteView = itemView.findViewById(R.id.delete);
        }
    }


    /**
     * Keeps the list of picture paths and enforces a limit of 9 entries. While fewer than 9 are
     * present, the methods that build the list append TO_SELECT_PIC as the last entry.
     */
    public class ReportPicSelectAdapter extends RecyclerView.Adapter<PicViewHolder>
            implements View.OnClickListener {
        private List<String> paths = new ArrayList<>();
        public int itemSize;

        /**
         * Starts with only the placeholder. The cell side is the screen width minus two 20 px gaps
         * and two 16 dp margins, divided by 3. For example, at 1080 px width and density 3 (16 dp
         * = 48 px): (1080 - 40 - 96) / 3 = 314 px.
         */
        public ReportPicSelectAdapter() {
            paths.add(TO_SELECT_PIC);
            if (itemSize == 0) {
                int pad = ScreenUtils.getInstance().getScreenWidth()
                        - itemSpacing * (spanCount - 1)
                        - 2 * DensityUtil.dip2px(getContext(), 16.0F);
                itemSize = (pad) / 3;
            }
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createPicViewHolder(parent, viewType);
        }

        /**
         * Cells are made square at itemSize. The adapter itself receives clicks on both the picker
         * control and the delete control, and tells them apart by view id in onClick.
         */
        public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_pic_item, parent, false);
            ViewGroup.LayoutParams parms = view.getLayoutParams();
            parms.width = parms.height = itemSize;
            view.findViewById(R.id.to_select).setOnClickListener(this);
            view.findViewById(R.id.delete).setOnClickListener(this);
            return new PicViewHolder(view);
        }

        /**
         * Returns "" only when the list is empty; other positions are read directly.
         */
        public String getPath(int position) {
            return paths.size() == 0 ? "" : paths.get(position);
        }

        /**
         * Returns the live list, including any trailing placeholder, which callers must strip.
         */
        public final List<String> getPaths() {
            return paths;
        }

        @Override
        public void onBindViewHolder(PicViewHolder holder, int position) {
            bindPicViewHolder(holder, position);
        }

        /**
         * The placeholder cell shows only the picker control. A real path shows the image, loaded
         * with the default portrait drawable, plus its delete control.
         */
        public void bindPicViewHolder(PicViewHolder holder, int position) {
            if (paths.get(position).equals(TO_SELECT_PIC)) {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.picImage.setVisibility(View.INVISIBLE);
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.picImage.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(
                        paths.get(position), holder.picImage,
                        ImageConfig.getDefaultConfig(),
                        com.yy.core.R.drawable.default_portrait);
            }

            // The position tag tells onClick which entry to delete; notifyDataSetChanged rebinds
            // every cell, so tags stay current after a removal.
            holder.deleteView.setTag(position);

        }

        /**
         * Replaces the whole list and appends the placeholder when fewer than 9 paths remain; this
         * method does not trim the list to 9.
         */
        public void setPaths(String[] paths) {
            this.paths.clear();
            this.paths.addAll(Arrays.asList(paths));
            if (this.paths.size() < 9) this.paths.add(TO_SELECT_PIC);
            notifyDataSetChanged();
        }

        /**
         * Drops the trailing placeholder, appends the new paths, and keeps the first 9. Example:
         * [a, TO_SELECT_PIC] plus [x, y] gives [a, x, y, TO_SELECT_PIC]. [a, b, TO_SELECT_PIC]
         * plus 8 new paths gives 10 real paths, which are cut to 9 with no placeholder.
         */
        public void addPaths(String[] filePaths) {
            if (paths.size() > 0 && paths.get(paths.size() - 1).equals(TO_SELECT_PIC))
                paths.remove(paths.size() - 1);
            paths.addAll(Arrays.asList(filePaths));
            if (paths.size() > 9) {
                paths = paths.subList(0, 9);
            }
            if (paths.size() < 9) paths.add(TO_SELECT_PIC);
            notifyDataSetChanged();
        }

        /**
         * After a removal the placeholder is appended again if the last entry is a real path. For
         * example, deleting one picture from a full list of 9 gives 8 pictures plus the
         * placeholder.
         */
        public void removePic(int position) {
            if (paths.size() > 0) {
                paths.remove(position);
                if (!paths.get(paths.size() - 1).equals(TO_SELECT_PIC)) paths.add(TO_SELECT_PIC);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.to_select://图片选择区域
                    // 2010 is the request code that onActivityResult matches when the picked paths
                    // come back.
                    PhotoUtils.pickPhoto(ReportOrderActivity.this,
                            2010, 3, 1);
                    break;
                case R.id.delete:
                    // The position is read from the tag set in bindPicViewHolder.
                    int tag = ((Integer) v.getTag()).intValue();
                    picAdapter.removePic(tag);
                    break;
            }
        }
    }


    /**
     * Splits the gap between columns so that neighbouring cells together get exactly spacing
     * pixels. With 3 columns and 20 px and no edge: column 0 gets left 0 and right 14, column 1
     * gets 6 and 7, column 2 gets 13 and 0. That makes both inner gaps 14 + 6 = 20 and 7 + 13 =
     * 20, and rows after the first get 20 on top. With includeEdge, the outer edges and every
     * row's bottom also get spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    GridLayoutManager layoutManager;
    private int spanCount = 3; // 3 columns
    /**
     * Used directly as pixels, both for the decoration offsets and in the cell size calculation.
     */
    private static int itemSpacing = 20;


    /**
     * Subclasses overriding this must still return a ReportOrderActivityPresenter, because
     * presenter is cast to that type throughout this class.
     */
    protected ReportOrderActivityPresenter createReportPresenter() {
        return new ReportOrderActivityPresenter();
    }

    /**
     * Hides the overlay so the user can edit the report and submit again.
     */
    @Override
    public void showReportError(String error) {
        showToast(error);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReportSubmitted() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static order so it does not outlive this screen; the next report must go
        // through start() again.
        pendingOrder = null;
    }
}
