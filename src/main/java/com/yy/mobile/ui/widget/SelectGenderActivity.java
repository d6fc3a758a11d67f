/*
 * A screen that lets the user pick male or female and returns the choice to its caller. The
 * current gender arrives in KEY_CURRENT_GENDER and marks its row with an arrow. Tapping a row sets
 * result RESULT_GENDER_CODE with RESULT_SELECT_GENDER holding GENDER_MALE or GENDER_FEMALE, then
 * closes. The title bar's back button closes without setting a result.
 */
package com.yy.mobile.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;

public class SelectGenderActivity extends BaseActivity {

    /**
     * A custom result code passed to setResult, so callers must match this value rather than
     * RESULT_OK.
     */
    public static final int RESULT_GENDER_CODE = 3;

    public static final int GENDER_MALE = 0;

    public static final int GENDER_FEMALE = 1;

    public static final String RESULT_SELECT_GENDER = "result_select_gender";

    public static final String KEY_CURRENT_GENDER = "key_set_current_gender";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gender_select);

        Intent intent = getIntent();
        String title = getString(R.string.str_title_select_gender);
        int currentGender = 0;
        if (intent != null) {
            // Falls back to male when the extra is absent.
            currentGender = intent.getIntExtra(KEY_CURRENT_GENDER, GENDER_MALE);
        }
        int defaultGender = currentGender;

        SimpleTitleBar titleBar = (SimpleTitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitlte(title);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Any value other than GENDER_MALE marks the female row, not just GENDER_FEMALE.
        if (defaultGender == GENDER_MALE) {
            findViewById(R.id.iv_arrow1).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_arrow2).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.male).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_SELECT_GENDER, GENDER_MALE);
                setResult(RESULT_GENDER_CODE, intent);
                finish();
            }
        });

        findViewById(R.id.female).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra(RESULT_SELECT_GENDER, GENDER_FEMALE);
                setResult(RESULT_GENDER_CODE, intent);
                finish();
            }
        });
    }

}
