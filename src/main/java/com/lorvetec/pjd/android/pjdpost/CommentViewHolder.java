/*
 * Caches the views of one comment row, the member profile fields plus comment text and time, kept
 * as the row's tag by PjdPostAdapter.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.widget.TextView;

import com.lorvetec.pjd.android.member.ProfileFieldsHolder;

public class CommentViewHolder {
    public final ProfileFieldsHolder memberHolder = new ProfileFieldsHolder();

    public TextView commentText;
    public TextView commentTimeText;
}
