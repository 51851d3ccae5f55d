/*
 * Fixed-column flow layout for image thumbnails that can share space with other children, such as
 * a Button, which stay after the images. findImageView creates a SquareImageView and inserts it
 * right after the last ImageView, or at the front if there is none. It also records the URI and
 * starts loading the image. getLayoutParamsOf sizes every ImageView and Button to the column
 * width. Removal indexes count only ImageView children, matching the order of imageUris.
 */
package com.lorvetec.pjd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorvetec.pjd.android.image.SquareImageView;
import com.lorvetec.pjd.net.AppLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewFlowLayout extends FixedColumnFlowLayout implements ImageViewerCallbacks {
    private View.OnClickListener onImageClickListener;
    private List imageUris = new ArrayList();

    public ImageViewFlowLayout(Context context) {
        super(context);
    }

    public ImageViewFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Counts only ImageView children, so index 1 is the second image even if other views come
     * between; returns null when there are fewer images.
     */
    private ImageView getImageViewAt(int index) {
        int i = getChildCount();
        for (int j = 0; j < i; j++) {
            View v = getChildAt(j);
            if (v instanceof ImageView) {
                if (index == 0) {
                    return (ImageView) v;
                }
                index--;
            }
        }
        return null;
    }

    /**
     * Searches all children, not only images. A view that is not found returns 0.
     */
    @Override
    public int indexOf(ImageView iv) {
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.equals(iv)) {
                return i;
            }
        }

        return 0;
    }

    @Override
    public ImageView findImageView(String uri) {
        AppLog.debug(HorizontalImageGallery.class.getSimpleName(), "addImage:" + uri);
        ImageView iv = new SquareImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        // The column width is 0 until the first measure, so no cap is applied before then.
        if (getColumnWidth() > 0) {
            iv.setMaxWidth(getColumnWidth());
        }
        iv.setOnClickListener(onImageClickListener);
        imageUris.add(uri);

        // 插入到最后一个ImageView之后，没有ImageView时插入到最前面
        int i = getChildCount() - 1;
        // Example: children [image, image, button] put the new image at index 2, before the
        // button; with [button] alone, the loop ends at −1 and the image goes to index 0.
        while (i >= 0) {
            View c = getChildAt(i);
            if (c instanceof ImageView) {
                addView(iv, i + 1);
                break;
            }
            i--;
        }

        if (i < 0) {
            addView(iv, 0);
        }
        ImageLoader.getInstance().displayImage(uri, iv);
        return iv;
    }

    @Override
    protected FlowLayout$LayoutParams getLayoutParamsOf(View child) {
        FlowLayout$LayoutParams lp = (FlowLayout$LayoutParams) child.getLayoutParams();
        // Other child types keep the sizes from their own params.
        if (child instanceof ImageView || child instanceof Button) {
            lp.width = getColumnWidth();
            lp.height = getColumnWidth();
        }
        return lp;
    }

    public String removeImageAt(int index) {
        ImageView child = getImageViewAt(index);
        if (child != null) {
            // The listener is cleared so the removed view no longer calls back into the screen.
            child.setOnClickListener(null);
        }
        removeView(child);
        return (String) imageUris.remove(index);
    }

    @Override
    public void reset() {
        // Removes images from the last one down; non-image children stay in place.
        while (imageUris.size() > 0) {
            removeImageAt(imageUris.size() - 1);
        }
    }

    public int getImageCount() {
        return imageUris.size();
    }

    @Override
    public String[] getImageUris() {
        return (String[]) imageUris.toArray(new String[]{});
    }

    public View.OnClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    /**
     * Only ImageView children get the listener, so a Button keeps its own click handling.
     */
    @Override
    public void setOnImageClickListener(View.OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        int i = getChildCount();
        for (int j = 0; j < i; j++) {
            View v = getChildAt(j);
            if (v instanceof ImageView) {
                v.setOnClickListener(onImageClickListener);
            }
        }
    }
}
