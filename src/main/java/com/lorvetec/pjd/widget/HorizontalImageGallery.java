/*
 * Horizontal strip of square thumbnails, each loaded asynchronously from a URI by Universal Image
 * Loader. findImageView creates a new SquareImageView, appends it with a right margin of spacing
 * dp, records its URI and starts the load. imageUris stays in step with the children by index, so
 * removeImageAt can drop both with the same index. The thumbnail size is set explicitly, taken
 * from the view's height, or read from a dimension resource.
 */
package com.lorvetec.pjd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.image.SquareImageView;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.net.AppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HorizontalImageGallery extends LinearLayout implements ImageViewerCallbacks {
    /**
     * Read during construction from the context's display metrics; used to turn dp values into
     * pixels.
     */
    private final float density = getContext().getResources().getDisplayMetrics().density;
    private View.OnClickListener onImageClickListener;
    private DisplayImageOptions displayOptions;
    private int imageDisplayWidth;
    /**
     * URI strings in the same order as the child views, one per thumbnail.
     */
    private List imageUris = new ArrayList();
    private int spacing = 4;

    public HorizontalImageGallery(Context context) {
        super(context);
    }

    public HorizontalImageGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Finds the view by equality among the children. A view that is not found also returns 0, the
     * same as the first child.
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

    /**
     * Each call adds a new view and URI; nothing checks whether the URI is already shown.
     */
    @Override
    public ImageView findImageView(String uri) {
        AppLog.debug(HorizontalImageGallery.class.getSimpleName(), "addImage:" + uri);
        ImageView iv = new SquareImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        LayoutParams lp = new LinearLayout.LayoutParams(getImageDisplayWidth(), getImageDisplayWidth());
        // Converts dp to px with rounding: 4 dp at density 2.0 gives 8.5, which becomes 8 px.
        lp.rightMargin = (int) (spacing * density + 0.5f);
        iv.setLayoutParams(lp);
        iv.setOnClickListener(onImageClickListener);
        imageUris.add(uri);
        addView(iv);
        ImageLoader.getInstance().displayImage(uri, iv, getDisplayImageOptions());
        return iv;
    }

    /**
     * The child index and the URI index match only while every child was added through
     * findImageView.
     */
    public String removeImageAt(int index) {
        View toRemove = getChildAt(index);
        removeView(toRemove);
        return (String) imageUris.remove(index);
    }

    @Override
    public void reset() {
        removeAllViews();
        imageUris.clear();
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return displayOptions;
    }

    public int getImageCount() {
        return imageUris.size();
    }

    /**
     * A positive explicit value wins. Otherwise the current height is used if the view has been
     * laid out, or else the dimension resource. The result is cached, so later height changes are
     * ignored.
     */
    public int getImageDisplayWidth() {
        if (imageDisplayWidth > 0) {
            return imageDisplayWidth;
        }

        if (getHeight() > 0) {
            imageDisplayWidth = getHeight();
        } else {
            imageDisplayWidth = (int) getResources().getDimension(R.dimen.gallery_thumbnail_width);
        }
        return imageDisplayWidth;
    }

    @Override
    public String[] getImageUris() {
        return (String[]) imageUris.toArray(new String[]{});
    }

    public View.OnClickListener getOnImageClickListener() {
        return onImageClickListener;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setDisplayImageOptions(DisplayImageOptions displayOptions) {
        this.displayOptions = displayOptions;
    }

    public void setImageDisplayWidth(int imageDisplayWidth) {
        this.imageDisplayWidth = imageDisplayWidth;
    }

    /**
     * 根据screen宽度及item数量计算item的尺寸
     *
     * @param imageCount 每行显示的图片数量
     * @param hp         外层控件相对 screen的宽度padding量，单位：dp
     */
    public void setImageDisplayWidth(int imageCount, int hp) {
        // Example: a 1080 px screen, hp 20 dp, density 3, spacing 4 and 3 images give (1080 − 60 −
        // 4.5·3·2) / 3 = 993 / 3 = 331 px.
        imageDisplayWidth = (int) Math.round((ImageLoaderManager.getScreenSize().getWidth() - hp * density - (getSpacing() + 0.5) * density * (imageCount - 1)) / imageCount);
    }

    /**
     * Updates the thumbnails already shown; later ones get the listener in findImageView.
     */
    @Override
    public void setOnImageClickListener(View.OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(onImageClickListener);
        }
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
