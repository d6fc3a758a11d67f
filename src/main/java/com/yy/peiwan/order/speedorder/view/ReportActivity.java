/*
 * Runs the complaint screen where a user reports another user about an order, taking a reason, a
 * contact phone and up to nine photos. onCreate reads the uid and order id from the Intent, builds
 * the views, hands the ids to ReportActivityPresenter and asks it for the reported user's profile.
 * Photos come back from the picker through onActivityResult into ReportPicSelectAdapter, whose
 * path list keeps the toSelectPic placeholder last while there is room. The submit click validates
 * the input, stores reason and phone in the presenter, then either submits directly or uploads the
 * real photo paths first; showReportResult and closeReport are the IReportActivity callbacks that
 * end the flow.
 */
package com.yy.peiwan.order.speedorder.view;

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
import com.yy.common.ui.widget.SimpleRightTextTitleBar;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.StringUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.presenter.ReportActivityPresenter;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.widget.AgeSexView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportActivity extends BaseMvpActivity implements IReportActivity{

    private static final String TAG = "ReportActivity";
    //The picture has been selected and is about to be clicked to go to the interface for selection
    public static String toSelectPic = "to_select_pic";
    /**
     * Pixel gap between grid cells; the adapter's cell size and GridSpacingItemDecoration both use
     * it, so the three cells plus two gaps fill the row width.
     */
    private static int picSpacing = 20;

    private SimpleRightTextTitleBar titleBar;
    private RecyclerView picList;
    private EditText reasonInput;
    private EditText phoneInput;
    private TextView reasonNumView;
    private RecycleImageView headImage;
    private TextView nameView;
    private AgeSexView ageSexView;
    private View loadingView2;
    private View submitButton;

    /**
     * Column count shared by the layout manager, the decoration and the adapter's cell-width
     * formula.
     */
    private int spanCount = 3;
    long peipeiUid;
    long orderId;
    GridLayoutManager gridLayoutManager;
    private ReportPicSelectAdapter picAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // Every cast of presenter to ReportActivityPresenter in this class relies on this
        // returning that type.
        return  createPresenter9();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // getLongExtra yields 0 when the extra is absent, so a missing id and an explicit 0 are
        // treated alike by the check below.
        peipeiUid = getIntent().getLongExtra("peipei_uid",0);
        orderId = getIntent().getLongExtra("orderId",0);
        MLog.info(TAG, "peipei_uid=" + peipeiUid + " orderId=" + orderId);
        if(peipeiUid ==0 || orderId == 0){
            finish();
            showToast("数据错误");
        }
        // Views are bound before the presenter gets the ids and requests user info, so the header
        // views exist when the profile is shown.
        initViews();
        initData();
        ((ReportActivityPresenter)presenter).init(peipeiUid,orderId);
        ((ReportActivityPresenter)presenter).requestUserInfo();
    }

    private void initViews(){
        loadingView2 = findViewById(R.id.loading);
        // Hidden until a submit starts; showReportResult hides it again.
        loadingView2.setVisibility(View.GONE);
        picList = (RecyclerView) findViewById(R.id.pic_list);
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        picList.setLayoutManager(gridLayoutManager);
        // With includeEdge false, spacing is placed only between cells, not along the outer edges
        // of the grid.
        picList.addItemDecoration(new GridSpacingItemDecoration(spanCount, picSpacing, false));
        picAdapter = new ReportPicSelectAdapter();
        picList.setAdapter(picAdapter);

        submitButton = findViewById(R.id.appraise_submit_btn);
        // Stays disabled until the phone field holds exactly 11 characters (see the phone watcher
        // below).
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: login, a reason of at least 5 characters, then phone
                // format; any failure returns before the presenter receives reason or phone.
                if(!isLoggedIn2()){
                    NavigationUtils.toLogin(getContext());
                    return;
                }

                if(reasonInput.getText()==null||reasonInput.getText().length()<5){
                    showToast("至少输入5个字");
                    return;
                }

                if(!StringUtils.isPhoneNumber(phoneInput.getText().toString())){
                    showToast("请输入正确的手机号码");
                    return;
                }
                ((ReportActivityPresenter)presenter).setReportReason(reasonInput.getText().toString());
                ((ReportActivityPresenter)presenter).setContactPhone(phoneInput.getText().toString());

                //选择了照片的话，就需要上传照片
                if(picAdapter!=null) {
                    // This is the adapter's live list, which ends with the toSelectPic placeholder
                    // whenever fewer than nine photos are chosen.
                    List<String> all = picAdapter.getPicPaths();
                    // A size of 0 or 1 means at most the placeholder, so nothing is uploaded and
                    // the report is submitted directly.
                    if (FP.isEmpty(all) || all.size() <= 1) {
                        loadingView2.setVisibility(View.VISIBLE);
                        ((ReportActivityPresenter)presenter).submitReport();
                    } else {
                        //去除toSelectPic,然后上传
                        loadingView2.setVisibility(View.VISIBLE);
                        // The placeholder is absent only when nine photos fill the list. For
                        // example, [a, b, toSelectPic] uploads [a, b], and nine photos upload all
                        // nine.
                        if (all.get(all.size() - 1).equals(toSelectPic)) {
                            ((ReportActivityPresenter)presenter).uploadPics(all.subList(0, all.size() - 1));
                        } else {
                            ((ReportActivityPresenter)presenter).uploadPics(all);
                        }
                    }
                }
            }
        });

        headImage = (RecycleImageView) findViewById(R.id.report_head);
        nameView = (TextView) findViewById(R.id.name);
        ageSexView = (AgeSexView) findViewById(R.id.age_sex_view);
        reasonNumView = (TextView) findViewById(R.id.reson_num);
        titleBar = (SimpleRightTextTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("投诉");
        titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reasonInput = (EditText) findViewById(R.id.edit_input);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s!=null){
                    // Shows the remaining characters out of 200; a 12-character reason displays
                    // "188".
                    reasonNumView.setText(""+(200-s.length()));
                }
            }
        });
        phoneInput = (EditText) findViewById(R.id.phone_edt);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length gates the button here; the click handler still runs
                // StringUtils.isPhoneNumber on the text.
                if(s != null && s.length() == 11) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(com.yy.core.R.drawable.big_yellow_button_selector);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(com.yy.core.R.drawable.big_gray_button_selector);
                }
            }
        });
    }


    private void initData(){
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves the photo list unchanged.
        if (resultCode != RESULT_OK) {
            //提示下失败信息
            MLog.info(TAG, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        if (data != null) {
            switch (requestCode) {
                // Both request codes append the returned paths the same way; the adapter launches
                // the picker with 2010.
                case 2010:// 发送照片界面返回
                case 2011:
                    String[] paths = data.getStringArrayExtra("portrait_clip_key");
                    if (picAdapter!=null){
                        picAdapter.appendPics(paths);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    protected ReportActivityPresenter createPresenter9() {
        return new ReportActivityPresenter();
    }

    @Override
    public void submitReport(String logoPortrait, String logoName, String sex, String age) {
        // Only the exact string "男" selects the male style; any other value shows the female
        // style.
        if(sex.equals("男")){
            ageSexView.setMaleView(age);
        } else {
            ageSexView.setFemaleView(age);
        }
        // default_portrait is the fallback image used by the image loader for the portrait.
        ImageManager.getInstance().loadImage(logoPortrait, headImage, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);
        nameView.setText(logoName);
    }

    @Override
    public void showReportResult(String msg) {
        showToast(msg);
        // The same path handles every result message, so the loading view is cleared whatever the
        // outcome.
        loadingView2.setVisibility(View.GONE);
    }

    @Override
    public void closeReport() {
        finish();
    }


    /**
     * 投诉 选择照片RecyclerView adapter
     */
    public class ReportPicSelectAdapter extends RecyclerView.Adapter<PicViewHolder> implements
            View.OnClickListener {
        /**
         * Holds the chosen photo paths in display order; while fewer than nine are chosen,
         * toSelectPic is appended as the last entry so the grid shows an add cell.
         */
        private List<String> picPaths = new ArrayList<String>();
        public int itemSize;

        @Override
        public void onBindViewHolder(PicViewHolder holder, int position)
        {
            bindPicItem(holder, position);
        }

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return createPicViewHolder(parent, viewType);
        }

        /**
         * Starts with only the placeholder so an empty grid shows a single add cell. The cell
         * width takes the screen width minus two gaps and two 16dp margins, divided by three: on a
         * 1080px screen where dip2px gives 48, (1080 - 40 - 96) / 3 = 314.
         */
        public ReportPicSelectAdapter(){
            picPaths.add(toSelectPic);
            if (itemSize == 0) {
                itemSize = (DimensionManager.getInstance().getScreenWidth()
                        - (spanCount - 1) * picSpacing
                        - 2 * DensityUtil.dip2px(getContext(), 16.0F)) / 3;
            }
        }

        public PicViewHolder createPicViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.report_pic_item, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Cells are square, with the height equal to the width computed in the constructor.
            params.height = params.width = itemSize;
            // One listener serves both buttons of every cell; onClick tells them apart by view id.
            view.findViewById(R.id.to_select).setOnClickListener(this);
            view.findViewById(R.id.delete).setOnClickListener(this);
            return new PicViewHolder(view);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.to_select:
                    //选择照片
                    PhotoUtils.pickPhoto(ReportActivity.this, 2010, 3, 1);
                    break;
                case R.id.delete:
                    // The tag is the adapter position stored by bindPicItem at the last bind of
                    // this row.
                    int pos = (int) v.getTag();
                    picAdapter.removePic(pos);
                    break;
            }
        }

        public String getItem(int position) {
            // Returns an empty string when the list is empty instead of indexing into it.
            return picPaths.size()==0?"":picPaths.get(position);
        }

        /**
         * Hands out the backing list itself, so callers see the placeholder and any edit changes
         * what the grid shows.
         */
        public final List<String> getPicPaths(){
            return picPaths;
        }

        public void bindPicItem(PicViewHolder holder, int position){
            //看该接口是否已经选择了照片，如果选择了照片那么就需要显示照片并且提供对该图片的操作
            if(picPaths.get(position).equals(toSelectPic)){
                holder.selectButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.picImage.setVisibility(View.INVISIBLE);
            } else {
                holder.selectButton.setVisibility(View.INVISIBLE);
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.picImage.setVisibility(View.VISIBLE);
                ImageManager.getInstance().loadImage(picPaths.get(position),holder.picImage, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);
            }
            // Set on every row, placeholder included, so a delete click can find its index.
            holder.deleteButton.setTag(position);
        }

        /**
         * Replaces all paths and adds the placeholder only if fewer than nine remain.
         */
        public void setPics(String [] urls){
            picPaths.clear();
            picPaths.addAll(Arrays.asList(urls) );
            if(picPaths.size() < 9) {
                picPaths.add(toSelectPic);
            }
            notifyDataSetChanged();
        }

        public void appendPics(String[] urls){
            // The placeholder is removed first so new paths land before it. For example, [a,
            // toSelectPic] plus [b, c] becomes [a, b, c, toSelectPic]; eight photos plus three
            // become eleven, are cut to nine, and get no placeholder.
            if(picPaths.size()>0&&picPaths.get(picPaths.size() - 1).equals(toSelectPic)){
                picPaths.remove(picPaths.size() - 1);
            }
            picPaths.addAll(Arrays.asList(urls));
            if(picPaths.size() > 9) {
                // subList returns a view over the first nine entries, and later adds go through
                // that view.
                picPaths = picPaths.subList(0, 9);
            }
            if(picPaths.size() < 9) {
                picPaths.add(toSelectPic);
            }
            notifyDataSetChanged();
        }

        public void removePic(int position){
            // After a removal, the placeholder is appended if the last entry is a real photo.
            // Removing one photo from a full nine-photo list gives eight photos plus the add cell.
            if(picPaths.size()>0) {
                picPaths.remove(position);
                if (!picPaths.get(picPaths.size() - 1).equals(toSelectPic)) {
                    picPaths.add(toSelectPic);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return picPaths.size();
        }

    }

    /**
     * Caches the photo view and both buttons of a cell; bindPicItem toggles their visibility
     * depending on whether the row is the placeholder.
     */
    public class PicViewHolder extends RecyclerView.ViewHolder{
        public RecycleImageView picImage;
        private View selectButton;
        private View deleteButton;
        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = (RecycleImageView) itemView.findViewById(R.id.report_pic);
            selectButton = itemView.findViewById(R.id.to_select);
            deleteButton = itemView.findViewById(R.id.delete);
        }
    }

    /**
     * Spreads the spacing across the columns so every cell keeps the same width while the gaps
     * between cells equal spacing.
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
            // Column is the position modulo spanCount; with 3 columns, position 4 is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Used when the outer edges get spacing too. With spacing 20 and 3 columns, the
                // left/right offsets are 20/6, 14/13 and 7/20, so each edge and each gap totals
                // 20.
                outRect.left =this.spacing - column * this.spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * this.spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing; // item bottom
            } else {
                // With spacing 20 and 3 columns, the left/right offsets are 0/14, 6/7 and 13/0.
                // Each inner gap is 14+6 or 7+13, which is 20, and the outer edges get none.
                outRect.left = column * this.spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = this.spacing - (column + 1) * this.spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get a top gap, so the first row sits flush with the top.
                if (position >= spanCount) {
                    outRect.top = this.spacing; // item top
                }
            }
        }
    }

}
