/*
 * Manages the album of the member passed in under pjd_MEMBER. It lists the photos, shows the
 * album's privacy label, uploads picked images and deletes photos reported by the image pager.
 * refreshPhotos rebuilds the gallery from member.getPhotos() and hides the add button once nine
 * images are shown. Every picked image URL is taken over by shouldIntercept and uploaded.
 * Non-cancelled results other than the pager's refresh the gallery and set result 102 for the
 * caller.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.popup.PhotoPopup;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.image.BitmapUtils;
import com.lorvetec.pjd.image.ImagePicker;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.image.PhotoUrlUtil;
import com.lorvetec.pjd.image.UriInterceptor;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.widget.ImageViewFlowLayout;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class PersonalPrivateAlbumActivity extends BaseActivity implements UriInterceptor {

    MemberInfo member;
    Button addPhotoButton;
    ImagePicker imageLoader;
    ImageViewFlowLayout photoGallery;
    private TextView privacyText;

    private View.OnClickListener addPhotoClickListener;

    private void deletePhoto(final int index) {
        // The gallery holds display URLs, so the one at this index is converted back with
        // toOriginalPhotoUrl; -1 is passed as the photo index.
        MemberManager.removePhoto(PhotoUrlUtil.toOriginalPhotoUrl(photoGallery.getImageUris()[index]), -1, new DeleteImageCallback(this, this, index));
    }

    /**
     * The clicked option's tag holds the privacy value ("public", "friend" or "private").
     */
    void deleteAlbumPhoto(View imageView) {
        // The same tag string is handed to both setPhotoPermission and RemoveUrlCallback.
        final String url = (String) imageView.getTag();
        MemberApi.setPhotoPermission(url, new RemoveUrlCallback(this, this, url));
    }

    private void refreshPhotos() {
        updatePrivacyText();
        // Reset before re-adding, since this runs again after every non-cancelled result.
        photoGallery.reset();
        if ((member.getPhotos() != null) && (member.getPhotos().length > 0)) {
            for (String photoUrl : member.getPhotos()) {
                photoGallery.findImageView(PhotoUrlUtil.toPhotoUrl(photoUrl, true));
            }
        }

        // Nine is the limit: with 9 photos the add button is hidden, with 8 it is shown.
        if (photoGallery.getImageCount() >= 9) {
            addPhotoButton.setVisibility(View.GONE);
        } else {
            addPhotoButton.setVisibility(View.VISIBLE);
        }
    }

    private void uploadPhoto(String url) {
        LoadingDialog.show(this);
        BitmapUtils.downloadBitmap(url, ImageType.UserPhoto, new PhotoUploadCallback(this, this, this));
    }

    final void updatePrivacyText() {
        // Friends-only is the default, used for any value other than "public" or "private",
        // including null.
        String privacyDescription = "本相册仅好友可见";
        if ("public".equals(member.getAlbumPrivacy())) {
            privacyDescription = "本相册所有用户可见";
        } else if ("private".equals(member.getAlbumPrivacy())) {
            privacyDescription = "本相册仅自己可见";
        }

        privacyText.setText("隐私：" + privacyDescription);
    }

    public PersonalPrivateAlbumActivity() {
        addPhotoClickListener = new AlbumClickListener(this);
    }

    @Override
    public boolean shouldIntercept(String url) {
        // Always uploads and returns true; this screen has no avatar flow.
        uploadPhoto(url);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (imageLoader.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (requestCode == RequestCodes.IMAGE_PAGER) {
            if (data != null && resultCode == 101) {
                // Defaults to -1, so a reply without a position deletes nothing.
                int position = data.getExtras().getInt("pjd_IMAGE_POSITION", -1);
                if (position >= 0) {
                    deletePhoto(position);
                }
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            refreshPhotos();
            setResult(102);
        }
    }

    public void onAddPhotoBtnClick(View v) {
        PhotoPopup popup = new PhotoPopup(this, addPhotoClickListener);
        popup.showAt(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_private_album);

        if (this.isFinishing()) {
            return;
        }

        this.member = ((MemberInfo) getIntent().getParcelableExtra("pjd_MEMBER"));
        // Built before refreshPhotos and before any result can arrive, since onActivityResult
        // calls it first.
        this.imageLoader = new ImagePicker(this, new ImageSize(80, 80));

        this.privacyText = ((TextView) findViewById(R.id.albumPrivacy));
        privacyText.setOnClickListener(new ShowPrivacyPopupListener(this));

        this.photoGallery = ((ImageViewFlowLayout) findViewById(R.id.imageGallery));
        photoGallery.setOnImageClickListener(new PreviewImageListener(this));
        this.addPhotoButton = ((Button) findViewById(R.id.btnAddPhoto));

        // Runs after the gallery and add button are found, because it uses both.
        refreshPhotos();
    }
}
