package com.lorvetec.pjd.android.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvetec.pjd.image.BitmapUtil;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void setImageBitmap(Bitmap bm) {
        int width = 500;
        // Only a positive layout width is used. MATCH_PARENT and WRAP_CONTENT are negative, so
        // they fall back to 500.
        if (getLayoutParams() != null && getLayoutParams().width > 0) {
            width = getLayoutParams().width;
        }
        // getMaxWidth exists from Jelly Bean onward, so the cap applies only there. With a layout
        // width of 800 and a max width of 600, the bitmap is scaled to 600.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && width > getMaxWidth()) {
            width = getMaxWidth();
        }
        super.setImageBitmap(BitmapUtil.cropAndScale(bm, width));
    }
}
