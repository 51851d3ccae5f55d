/*
 * Map overlay of post markers that handles taps for PostMapFragment. Tapping a post marker fills
 * the fragment's post pane with that post, puts a selected-style copy of the marker into the
 * fragment's highlight layer, and redraws. Tapping the map elsewhere clears the pane and the
 * highlight.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorvetec.pjd.model.PjdPost;

import java.util.List;

class PostOverlay extends ItemizedOverlay {
    final PostMapFragment fragment;

    PostOverlay(PostMapFragment fragment, Drawable mark, MapView mapView) {
        super(mark, mapView);
        this.fragment = fragment;
    }

    /**
     * Binds the post into the pane views and stores it as the pane's tag, which
     * PostPaneClickListener reads to open the post.
     */
    protected void showPostInPane(PjdPost pjdPost) {
        PostViewBinder.bindPost(fragment.postViewHolder, pjdPost,
                PostMapFragment.mapView.getContext());
        fragment.postPane.setVisibility(View.VISIBLE);
        fragment.postPane.setTag(pjdPost);
    }

    @Override
    protected boolean onTap(int i) {
        boolean handled = false;
        OverlayItem clickedItem = getItem(i);
        List<OverlayItem> allItems = getAllItem();
        // Markers at one point overlap, so searching from the end picks the highest-index item at
        // the tapped item's point, which can differ from index i.
        for (int j = allItems.size() - 1; j >= 0; --j) {
            OverlayItem item = allItems.get(j);
            if (item.getPoint().equals(clickedItem.getPoint())) {
                clickedItem = item;
                break;
            }
        }
        if (clickedItem instanceof PostOverlayItem) {
            PjdPost pjd = ((PostOverlayItem) clickedItem).pjdPost;
            showPostInPane(pjd);
            // Only one highlighted marker is kept: the old one is removed before the new copy is
            // added.
            fragment.overlayLayer.removeAll();
            OverlayItem selItem = new PostOverlayItem(pjd);
            Drawable marker = fragment.getMarkerDrawable(
                    pjd.getMember(), true);
            selItem.setMarker(marker);
            fragment.overlayLayer.addItem(selItem);
            PostMapFragment.mapView.refresh();
            handled = true;
        } else {
            handled = super.onTap(i);
        }
        return handled;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView view) {
        fragment.clearPosts(true);
        return super.onTap(point, view);
    }

}
