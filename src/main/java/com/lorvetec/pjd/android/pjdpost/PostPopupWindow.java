/*
 * Popup of actions for one post, with the caller's click listener handed to initContent together
 * with the layout.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.BasePopupWindow;

public class PostPopupWindow extends BasePopupWindow {
    private PjdPost post;

    public PostPopupWindow(Context context) {
        super(context);
    }

    public PostPopupWindow(Context context, PjdPost post, View.OnClickListener clickListener) {
        this(context);
        this.post = post;
        initContent(context, R.layout.pjd_post_pop, clickListener);
    }

    @Override
    protected void onContentReady(View contentView) {
        Button btnCollect = (Button) contentView.findViewById(R.id.btnCollect);
        // The author sees delete but not collect or report. Everyone else sees collect and report
        // but not delete, and the collect label follows the post's collected flag.
        if (MemberManager.getLocalUserId() == post.getMember().getId().intValue()) {
            btnCollect.setVisibility(View.GONE);
            contentView.findViewById(R.id.btnReport).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.btnDelete).setVisibility(View.GONE);
            btnCollect.setText(post.isCollected() ? "取消收藏" : "收藏");
        }
    }
}
