/*
 * Map overlay marker placed at the post's location, with no title or snippet, that keeps the post
 * for the code handling the marker.
 */
package com.lorvetec.pjd.android.pjdpost;

import com.baidu.mapapi.map.OverlayItem;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.model.PjdPost;

public class PostOverlayItem extends OverlayItem {
    public final PjdPost pjdPost;

    public PostOverlayItem(PjdPost pjdPost) {
        super(LocationHelper.toGeoPoint(pjdPost.getLocation()), null, null);
        this.pjdPost = pjdPost;
    }
}
