/*
 * Hosts the comment list screen. It reads the user id, category id, impression list and
 * preselected impression from the launching intent, then places a CommentFragment built from them
 * into the activity_comment container.
 */
package com.yy.peiwan.comment;

import android.os.Bundle;

import com.yy.core.appraise.bean.ImpressBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;

import java.util.ArrayList;

/**
 * 评价页面
 */
public class CommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_comment);
        // Missing ids default to 0, and the serializable extras may be null; the fragment falls
        // back to its "全部" entry in that case.
        long uid = getIntent().getLongExtra("extra_uid", 0L);
        long categoryId = getIntent().getLongExtra("extra_category_id", 0L);
        ArrayList<ImpressBean.Impress> impressList = (ArrayList<ImpressBean.Impress>) getIntent().getSerializableExtra("extra_impress_list");
        ImpressBean.Impress impress = (ImpressBean.Impress) getIntent().getSerializableExtra("extra_impress");

        // Runs on every onCreate, including recreation, replacing whatever fragment sits in the
        // container. commitAllowingStateLoss lets it go through even after the activity state was
        // saved.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.activity_comment,
                CommentFragment.newInstance(uid, categoryId, impressList, impress))
                .commitAllowingStateLoss();
    }
}
