/*
 * Shows a category's score total and name above three swipeable record pages, with a tab row and
 * an underline cursor. The "priceInfo" intent extra supplies the category id for the
 * RecordFragmentAdapter pages and the header values; without it a toast is shown and the pager
 * gets no adapter. Tab taps and page swipes both go through updateTabStyle and moveCursor, which
 * share currentIndex to animate the cursor from the old tab to the new one. Each page selection
 * also reports its own statistics event.
 */
package com.yy.peiwan.skill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.skill.adapter.RecordFragmentAdapter;
import com.yy.peiwan.skill.bean.PriceInfoRsp;
import com.yy.peiwan.skill.presenter.ScoreRecordPresenter;

/**
 * 积分明细页
 */
public class ScoreRecordActivity extends BaseMvpActivity implements View.OnClickListener, IScoreRecordActivity {
    public static final String TAG = "ScoreRecordActivity";
    TextView scoreNumText;
    TextView typeNameText;
    TextView allTitle;
    TextView addTitle;
    TextView cutTitle;
    ImageView backButton;

    ImageView cursorImage;
    ViewPager viewPager;

    /**
     * Measured in setupViewPager: pageWidth is one third of the screen width, and cursorOffset
     * centres the cursor bitmap within one tab.
     */
    private int cursorWidth;
    private int pageWidth;
    private int cursorOffset = 0;
    /**
     * The tab the cursor currently sits under; moveCursor animates from it and then overwrites it.
     */
    private int currentIndex = 0;//当前的索引
    RecordFragmentAdapter pagerAdapter;
    PriceInfoRsp.PriceInfo priceInfo; //进入该页面携带的价格设置项信息


    @Override
    protected BasePresenter createPresenter() {
        return createScoreRecordPresenter();
    }

    /**
     * A protected factory so a subclass can supply its own ScoreRecordPresenter.
     */
    protected ScoreRecordPresenter createScoreRecordPresenter() {
        return new ScoreRecordPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_record);
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("2001", "0001");
        initViews();
        // setupViewPager uses cursorImage and viewPager, which initViews finds.
        setupViewPager();
        bindClickListeners();
    }

    public void initViews() {
        backButton = (ImageView) findView(R.id.back_iv);
        scoreNumText = (TextView) findView(R.id.score_num_tv);
        typeNameText = (TextView) findView(R.id.type_name_tv);
        allTitle = (TextView) findView(R.id.all_title_tv);
        addTitle = (TextView) findView(R.id.add_title_tv);
        cutTitle = (TextView) findView(R.id.cut_title_tv);

        cursorImage = (ImageView) findView(R.id.cursor_iv);
        viewPager = (ViewPager) findView(R.id.viewpager);
    }


    public void setupViewPager() {
        //获取图片宽度
        Bitmap cursor = BitmapFactory.decodeResource(getResources(), com.yy.core.R.drawable.change_below_line);
        // The bitmap is decoded only to measure the cursor width.
        cursorWidth = cursor.getWidth();
        //获取分辨率宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        pageWidth = (dm.widthPixels) / 3;
        // E.g. a 1080 px screen and a 60 px cursor give pageWidth 360 and cursorOffset (360 − 60)
        // / 2 = 150, so the cursor starts centred under the first tab.
        cursorOffset = (pageWidth - cursorWidth) / 2;

        Matrix matrix = new Matrix();
        // The matrix shifts the image inside its view; moveCursor's animations then translate the
        // view by whole tab widths on top of this offset.
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);// 设置动画初始位置
        // A limit of 3 covers both other pages, so all three record pages stay alive while
        // switching.
        viewPager.setOffscreenPageLimit(3);
        // Styles the first tab as selected before any page event arrives.
        updateTabStyle(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                //统计 - 处理切换
                moveCursor(position);
                updateTabStyle(position);
                // Each of the three positions reports its own statistics event.
                if (position == 0) {
                    HiidoStatisticCore.getInstance().reportAnonymousStringValue("2001", "0002");

                } else if (position == 1) {
                    HiidoStatisticCore.getInstance().reportAnonymousStringValue("2001", "0003");

                } else if (position == 2) {
                    HiidoStatisticCore.getInstance().reportAnonymousStringValue("2001", "0004");

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The pager adapter and header are set up only when the extra is present; otherwise the
        // pages stay empty.
        if (getIntent() != null && getIntent().getSerializableExtra("priceInfo") != null) {
            priceInfo = (PriceInfoRsp.PriceInfo) getIntent().getSerializableExtra("priceInfo");
            pagerAdapter = new RecordFragmentAdapter(getSupportFragmentManager(), priceInfo.categoryId);
            viewPager.setAdapter(pagerAdapter);
            updateHeader();
        } else {
            CommonToast.showText("数据异常");
        }
    }

    public void updateHeader() {
        if (priceInfo != null) {
            // Concatenating with "" turns the numeric points into text for setText.
            scoreNumText.setText("" + priceInfo.bonusPoints);
            typeNameText.setText(priceInfo.categoryName);

        }
    }


    public void bindClickListeners() {
        allTitle.setOnClickListener(this);
        addTitle.setOnClickListener(this);
        cutTitle.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }


    public void updateTabStyle(int position) {
        // Exactly one of the three titles gets the selected style; a position outside 0 to 2
        // changes nothing.
        if (position == 0) {
            setSelectedStyle(allTitle);
            setNormalStyle(cutTitle);
            setNormalStyle(addTitle);
        } else if (position == 1) {
            setNormalStyle(allTitle);
            setSelectedStyle(addTitle);
            setNormalStyle(cutTitle);
        } else if (position == 2) {
            setNormalStyle(allTitle);
            setNormalStyle(addTitle);
            setSelectedStyle(cutTitle);

        }
    }

    public void setSelectedStyle(TextView textView) {
        textView.setTextSize(15);//选中字体大小为15
        textView.setTextColor(getResources().getColor(com.yy.core.R.color.color_1d1d1d));
        textView.setTypeface(Typeface.DEFAULT_BOLD);//字体加粗
    }

    /**
     * Both styles use size 15, so only the colour and the bold typeface tell the selected tab
     * apart.
     */
    public void setNormalStyle(TextView textView) {
        textView.setTextSize(15);//未选中字体大小为15
        textView.setTextColor(getResources().getColor(com.yy.core.R.color.color_999999));
        textView.setTypeface(Typeface.DEFAULT);//正常字体
    }

    public void moveCursor(int position) {
        // Animates from the previous tab's x to the new one, e.g. from 0 to 720 px when going from
        // tab 0 to tab 2 with 360 px pages. The new index is then stored, and setFillAfter keeps
        // the cursor at the end position, because the animation does not move the view itself.
        Animation animation = new TranslateAnimation(pageWidth * currentIndex, pageWidth * position, 0, 0);
        currentIndex = position;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorImage.startAnimation(animation);
    }


    @Override
    public void onClick(View v) {
        // A tab tap restyles the tabs and moves the cursor directly, then switches the page; when
        // the page changes, onPageSelected runs as well and reports its statistics event.
        if (v == allTitle) {
            updateTabStyle(0);
            moveCursor(0);
            viewPager.setCurrentItem(0);
        } else if (v == addTitle) {
            updateTabStyle(1);
            moveCursor(1);
            viewPager.setCurrentItem(1);
        } else if (v == cutTitle) {
            updateTabStyle(2);
            moveCursor(2);
            viewPager.setCurrentItem(2);
        } else if (v == backButton) {
            finish();
        }
    }

}
