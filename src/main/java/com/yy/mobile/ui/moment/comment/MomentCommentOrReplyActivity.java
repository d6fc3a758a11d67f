/*
 * Hosts the comment-or-reply editor. It reads the target comment id, and the uid and name being
 * replied to, from the launching intent, then hands them to a single MomentCommentOrReplyFragment.
 */
package com.yy.mobile.ui.moment.comment;

import android.os.Bundle;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;

public class MomentCommentOrReplyActivity extends BaseActivity {

    public static final String EXTRA_COMMENT_ID = "comment_id";
    public static final String EXTRA_COMMENT_TO_UID = "comment_to_uid";
    public static final String EXTRA_COMMENT_TO_NAME = "comment_to_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);

        // These are the defaults when an extra is absent: an empty id and name, and uid 0, which
        // the fragment treats as a plain comment rather than a reply.
        String commentId = "";
        long commentToUid = 0;
        String commentToName = "";
        if (getIntent().hasExtra(EXTRA_COMMENT_ID)) {
            commentId = getIntent().getStringExtra(EXTRA_COMMENT_ID);
        }
        if (getIntent().hasExtra(EXTRA_COMMENT_TO_UID)) {
            commentToUid = getIntent().getLongExtra(EXTRA_COMMENT_TO_UID, 0);
        }
        if (getIntent().hasExtra(EXTRA_COMMENT_TO_NAME)) {
            commentToName = getIntent().getStringExtra(EXTRA_COMMENT_TO_NAME);
        }

        // After recreation, the fragment manager restores the tagged fragment with its own
        // arguments and saved state. A new fragment is therefore created only when none exists,
        // because replacing it would discard the restored editor.
        MomentCommentOrReplyFragment momentCommentOrReplyFragment = (MomentCommentOrReplyFragment) getSupportFragmentManager().findFragmentByTag(MomentCommentOrReplyFragment.TAG);
        if (momentCommentOrReplyFragment == null) {
            momentCommentOrReplyFragment = MomentCommentOrReplyFragment.newInstance(commentId, commentToUid, commentToName);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_activity_comment_reply, momentCommentOrReplyFragment, MomentCommentOrReplyFragment.TAG)
                    .commitAllowingStateLoss();
        }
    }
}
