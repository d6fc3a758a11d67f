/*
 * Displays the text passed in the "text" intent extra inside an editable field, under a title bar
 * whose back button finishes the activity.
 */
package com.yy.mobile.ui.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class QrResultActivity extends BaseActivity {

    EditText resultText;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_result);
        SimpleTitleBar simpleTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        simpleTitleBar.setTitlte("扫描结果");
        simpleTitleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resultText = (EditText) findViewById(R.id.textView);
        // A missing extra yields null, which TextView treats as empty text, so the field simply
        // starts blank.
        resultText.setText(getIntent().getStringExtra("text"));
    }
}
