/*
 * Screen that shows a 320 by 320 QR code built from the "push" extra of its starting intent, under
 * a title bar whose text comes from the "title" extra. onCreate inflates the layout, finds both
 * views, sets up the title bar and then draws the code.
 */
package com.yy.mobile.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lib_zxing.activity.CodeUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

/**
 * VR二维码界面
 */
public class VRQrCodeActivity extends BaseActivity {

    private ImageView qrCodeImage;
    private SimpleTitleBar titleBar;
    private String qrContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_qr_code);

        qrCodeImage = (ImageView) findViewById(R.id.img_qr_code);
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        initTitleBar();
        showQrCode();
    }

    /**
     * 初始化titlebar
     */
    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        Bundle intent = getIntent().getExtras();
        // Without extras the title is left unset, but the back button and background colour are
        // still applied.
        if (intent != null) {
            String title = intent.getString("title");
            titleBar.setTitle(title, getResources().getColor(R.color.tv_vr_code_bar));
        }
        // Back only finishes this screen.
        titleBar.setLeftButton(R.drawable.icon_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setBackgroundColor(getResources().getColor(R.color.bg_vr_code));
    }

    /**
     * 显示二维码
     */
    private void showQrCode() {
        Bundle intent = getIntent().getExtras();
        if (intent != null) {
            // qrContent stays null when the intent carries no extras, and that null is still
            // passed to createImage.
            qrContent = intent.getString("push");
        }
        Bitmap bm = CodeUtils.createImage(qrContent,320,320,null);
        qrCodeImage.setImageBitmap(bm);
    }
}
