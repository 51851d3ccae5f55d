/*
 * Lays out a member's photo album as six image slots: slot 0 is the private-album entry, slot 1 a
 * large photo, and slots 2 to 5 small ones. setImage either loads a URL into a slot through the
 * shared ImageLoader and records it in imageUris, or forgets the URL and shows the slot's
 * placeholder. Placeholders are built lazily and rebuilt after setPhotoEditable changes mode.
 * imageUris is the only record of which slots hold photos, and getImageUri and getImageUris read
 * it for the pager. Slot sizes are fixed on the first measure pass from the available width.
 */
package com.lorvetec.pjd.android.member;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvetec.pjd.android.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.apache.http.util.TextUtils;

public class MemberAlbumView extends LinearLayout {

    private ImageView privateImage;
    private ImageView bigImage;
    /**
     * Kept in slot order, matching the resource ids in initViews. An index into this array is the
     * slot index used everywhere else.
     */
    private ImageView[] imageViews;

    /**
     * Maps slot index to URL, only for slots that hold a photo. It is a raw SparseArray, so reads
     * cast to String.
     */
    private SparseArray imageUris = new SparseArray();
    /**
     * Null until first needed. setPhotoEditable nulls it so the next setImage rebuilds it for the
     * new mode.
     */
    private SparseIntArray placeholders = null;

    /**
     * Edge length of a small slot in pixels. Zero means it has not been measured yet.
     */
    private int photoSize = 0;

    private boolean editable = false;

    public MemberAlbumView(Context context) {
        super(context);
        initViews(context);
    }

    public MemberAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Editable mode shows add icons in slots 1 to 5, and view mode shows empty icons there. Slot 0
     * always gets the private-album placeholder.
     */
    private void updatePlaceholders() {
        placeholders = new SparseIntArray();
        placeholders.put(0, R.drawable.album_empty_private);

        //big photo
        if (editable) {
            placeholders.put(1, R.drawable.album_add);
        } else {
            placeholders.put(1, R.drawable.album_empty);
        }

        //small photos
        if (editable) {
            placeholders.put(2, R.drawable.album_add);
            placeholders.put(3, R.drawable.album_add);
            placeholders.put(4, R.drawable.album_add);
            placeholders.put(5, R.drawable.album_add);
        } else {
            placeholders.put(2, R.drawable.album_empty);
            placeholders.put(3, R.drawable.album_empty);
            placeholders.put(4, R.drawable.album_empty);
            placeholders.put(5, R.drawable.album_empty);
        }
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates directly into this layout, so the slot views become descendants of this view.
        View view = inflater.inflate(R.layout.member_album_view, this);

        int[] resIds = new int[]{R.id.imagePrivate, R.id.imageBig, R.id.image1, R.id.image2, R.id.image3, R.id.image4};
        imageViews = new ImageView[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            imageViews[i] = (ImageView) view.findViewById(resIds[i]);
        }

        privateImage = imageViews[0];
        bigImage = imageViews[1];
    }

    /**
     * Matches by identity and returns -1 for a view that is not one of the slots.
     */
    public int indexOfImage(ImageView image) {
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] == image) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Set image at the given index.
     *
     * @param photoUrl The url of photo
     * @param index    Value must be within {0, 1, 2, 3, 4, 5}
     */
    public ImageView setImage(String photoUrl, int index) {
        if (placeholders == null) {
            updatePlaceholders();
        }

        // Clearing a slot removes its URL, so getImageUri and getImageUris skip it.
        if (TextUtils.isEmpty(photoUrl)) {
            imageUris.remove(index);

            // SparseIntArray.get returns 0 for an absent key. That is read as having no
            // placeholder, and the slot's bitmap is cleared.
            if (placeholders.get(index) == 0) {
                imageViews[index].setImageBitmap(null);
            } else {
                imageViews[index].setImageResource(placeholders.get(index));
            }
        } else {
            // The URL is recorded before loading starts, so the slot counts as filled even while
            // its image is still loading.
            imageUris.put(index, photoUrl);

            ImageView imageView = imageViews[index];
            ImageLoader.getInstance().displayImage(photoUrl, imageView);
        }
        return imageViews[index];
    }

    public String getImageUri(int imageIndex) {
        return (String) imageUris.get(imageIndex);
    }

    /**
     * Returns the URLs of filled slots 1 to 5 in slot order. If indexList is given, it is cleared
     * and refilled with the matching slot indexes at the same positions.
     */
    public String[] getImageUris(List<Integer> indexList) {

        if (indexList != null) {
            indexList.clear();
        }

        List<String> urlList = new ArrayList<String>();
        // Index 0 is the private album entry, not a photo
        for (int i = 1; i < imageViews.length; i++) {

            if (imageUris.get(i) != null) {
                urlList.add((String) imageUris.get(i));

                if (indexList != null) {
                    indexList.add(i);
                }

            }
        }

        return urlList.toArray(new String[0]);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are computed only while photoSize is 0. Once it is non-zero, later passes go
        // straight to super.
        if (photoSize == 0) {
            int spacing = getResources().getDimensionPixelSize(R.dimen.member_photo_spacing);
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
            // Three small slots and two gaps fill the row. With 720 px usable and 12 px spacing,
            // photoSize is (720 - 24) / 3 = 232. The big slot then spans 2 * 232 + 12 = 476, which
            // equals two small slots plus one gap.
            photoSize = (width - spacing * 2) / 3;
            for (ImageView image : imageViews) {
                if (image == bigImage) {
                    image.getLayoutParams().width = photoSize * 2 + spacing;
                    image.getLayoutParams().height = photoSize * 2 + spacing;
                } else {
                    image.getLayoutParams().width = photoSize;
                    image.getLayoutParams().height = photoSize;
                }
            }

            // Narrows the private slot's container to the width of one small slot.
            ViewGroup parent = (ViewGroup) privateImage.getParent();
            parent.getLayoutParams().width = photoSize;

            // Layout params were changed during measuring, so another layout pass is requested to
            // apply them.
            requestLayout();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Asserts a non-null array of exactly six entries, one per slot including slot 0. A failed
     * assertion throws junit's AssertionFailedError.
     */
    public void setImages(String[] thumbnails) {
        Assert.assertNotNull(thumbnails);
        Assert.assertEquals(imageViews.length, thumbnails.length);

        for (int i = 0; i < imageViews.length; i++) {
            setImage(thumbnails[i], i);
        }
    }

    public void setOnImageClickListener(OnClickListener listener) {
        for (ImageView imageView : imageViews) {
            imageView.setOnClickListener(listener);
        }
    }

    /**
     * Only a real change drops the placeholders. Slots already showing a placeholder are not
     * redrawn until setImage is called for them again.
     */
    public void setPhotoEditable(boolean flag) {
        if (editable != flag) {
            editable = flag;
            this.placeholders = null;
        }
    }
}
