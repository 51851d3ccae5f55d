/*
 * Forwards album image clicks to the owning activity's image pager; because of the cast, it may
 * only be set on ImageView instances.
 */
package com.lorvetec.pjd.android.member;

import android.view.View;
import android.widget.ImageView;

class AlbumImageClickListener implements View.OnClickListener {
    private final MemberPrivateAlbumActivity owner;

    AlbumImageClickListener(MemberPrivateAlbumActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.openImagePager((ImageView) v);
    }
}
