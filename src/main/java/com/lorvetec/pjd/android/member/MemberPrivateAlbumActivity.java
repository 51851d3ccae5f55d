/*
 * Shows a member's private album. The member comes from the pjd_MEMBER extra, which
 * PrivateAlbumLoadCallback fills with the parsed private-photo data. The member's display name
 * becomes the title, and each photo's thumbnail URL is passed to the gallery's findImageView.
 * openImagePager starts the pager on all gallery URIs, with the thumbnail suffix stripped,
 * beginning at the tapped image's position.
 */
package com.lorvetec.pjd.android.member;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.image.PhotoUrlUtil;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.widget.ImageViewFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MemberPrivateAlbumActivity extends BaseActivity {

    private ImageViewFlowLayout imageGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.member_private_album);

        if (isFinishing()) {
            return;
        }

        MemberInfo memberInfo = getIntent().getParcelableExtra("pjd_MEMBER");

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(memberInfo.getDisplayName());

        imageGallery = (ImageViewFlowLayout) findViewById(R.id.imageGallery);
        imageGallery.setOnImageClickListener(new AlbumImageClickListener(this));

        //设置相册
        if (memberInfo.getPhotos() != null) {
            // Clears the gallery before the photo URLs are applied. A null photo array leaves the
            // layout as it was inflated.
            imageGallery.removeAllViews();
            for (String url : memberInfo.getPhotos()) {
                imageGallery.findImageView(PhotoUrlUtil.toPhotoUrl(url, true));
            }
        }
    }

    void openImagePager(ImageView image) {
        // Position of the tapped view within the gallery, sent unchanged as the pager's start
        // position.
        int imageIndex = imageGallery.indexOf(image);

        List<String> highRes = new ArrayList<>();
        String[] uris = imageGallery.getImageUris();
        for (String uri : uris) {
            highRes.add(PhotoUrlUtil.stripThumbSuffix(uri));
        }

        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The pager gets full-size URLs, one per gallery URI, in the order getImageUris returns
        // them.
        intent.putExtra("pjd_IMAGES", highRes.toArray(new String[uris.length]));
        intent.putExtra("pjd_IMAGE_POSITION", imageIndex);
        intent.putExtra("pjd_DELETABLE", false);
        startActivity(intent);
    }
}
