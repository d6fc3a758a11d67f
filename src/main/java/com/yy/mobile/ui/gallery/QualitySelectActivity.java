/*
 * Lets the user pick one of two upload qualities and returns its code from
 * GalleryConst.QUALITY_CODES under "result_params_quality_code", or RESULT_CANCELED from the
 * title-bar button. The incoming code is mapped to an array position to mark the current choice,
 * and PhotoUploadActivity uses the same mapping to turn a code into its display name.
 */
package com.yy.mobile.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.gallery.module.GalleryConst;

public class QualitySelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Position in the GalleryConst quality arrays, not a code; -1 when the incoming code is not
     * listed, which leaves both items unmarked.
     */
    int selectedIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quality_select);
        readSelectedQuality();
        initViews();
    }

    private void readSelectedQuality() {
        this.selectedIndex = indexOfQualityCode(
                getIntent().getIntExtra("params_selected_quality_code", 0));
    }

    /**
     * Linear search returning the first position holding the code, or -1 when no entry matches.
     */
    public static int indexOfQualityCode(int qualityCode) {
        for (int i = 0; i < GalleryConst.QUALITY_CODES.length; ++i) {
            if (qualityCode == GalleryConst.QUALITY_CODES[i]) {
                return i;
            }
        }
        return -1;
    }

    private void initViews() {
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getResources().getString(R.string.str_photo_quality));
        TextView leftButton = (TextView) getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        leftButton.setId(R.id.tv_left_button);
        leftButton.setOnClickListener(this);
        leftButton.setText(getString(R.string.str_upload_photo));
        titleBar.setLeftView(leftButton);

        View qualityItem1 = findViewById(R.id.quality_select_item1);
        qualityItem1.setOnClickListener(this);
        View qualityItem2 = findViewById(R.id.quality_select_item2);
        qualityItem2.setOnClickListener(this);

        // The first item is tied to position 0 and the second to position 1; onClick uses the same
        // positions.
        bindQualityItem(qualityItem1, 0);
        bindQualityItem(qualityItem2, 1);
    }

    /**
     * Fills the item's name and description from the arrays at this position and marks it as
     * selected only when the position matches selectedIndex.
     */
    private void bindQualityItem(View item, int index) {
        TextView name = (TextView) item.findViewById(R.id.quality_select_name);
        TextView desc = (TextView) item.findViewById(R.id.quality_select_desc);
        name.setText(GalleryConst.QUALITY_NAMES[index]);
        desc.setText(GalleryConst.QUALITY_DESCRIPTIONS[index]);
        ImageView selectedIcon = (ImageView) item.findViewById(R.id.quality_select_selected);
        if (selectedIndex == index) {
            selectedIcon.setVisibility(View.VISIBLE);
            item.setSelected(true);
        } else {
            selectedIcon.setVisibility(View.INVISIBLE);
            item.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Each item returns the code stored at its position; choosing the second item returns
        // QUALITY_CODES[1], which PhotoUploadActivity maps back through indexOfQualityCode to find
        // its label.
        switch (v.getId()) {
            case R.id.quality_select_item1:
                Intent result = new Intent();
                selectedIndex = 0;
                result.putExtra("result_params_quality_code", GalleryConst.QUALITY_CODES[
                        selectedIndex]
                );
                setResult(RESULT_OK, result);
                finish();
                break;
            case R.id.quality_select_item2:
                Intent result2 = new Intent();
                selectedIndex = 1;
                result2.putExtra("result_params_quality_code", GalleryConst.QUALITY_CODES[
                        selectedIndex]
                );
                setResult(RESULT_OK, result2);
                finish();
                break;
            case R.id.tv_left_button:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }
}
