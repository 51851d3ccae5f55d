/*
 * Shows and edits the signed-in member's own profile: avatar, details and a photo album. onCreate
 * binds views into a MemberDetailHolder, draws the cached member with refreshProfile, then asks
 * MemberManager to sync under a loading dialog. One PhotoPopup serves both avatar and album, and
 * the pickingAvatar flag set by the click handler decides whether shouldIntercept uploads a picked
 * image as an album photo. Results from the image pager delete photos; other non-cancelled results
 * refresh the profile and set result 102 for the caller.
 */
package com.lorvetec.pjd.android.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.android.member.MemberAlbumView;
import com.lorvetec.pjd.android.member.MemberDetailHolder;
import com.lorvetec.pjd.android.member.MemberViewBinder;
import com.lorvetec.pjd.android.popup.PhotoPopup;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.image.BitmapCallback;
import com.lorvetec.pjd.image.BitmapUtils;
import com.lorvetec.pjd.image.ImagePicker;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.image.PhotoUrlUtil;
import com.lorvetec.pjd.image.UriInterceptor;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.util.ArrayHelper;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PersonalActivity extends BaseActivity implements BitmapCallback, UriInterceptor {

    MemberAlbumView albumView;

    ImagePicker imagePicker;

    /**
     * Holds the detail views filled by bindProfileViews; it is final, so it exists before onCreate
     * binds into it.
     */
    final MemberDetailHolder profileHolder;

    /**
     * True while the popup was opened from the avatar; onAvatarClick sets it and
     * onAddPhotoBtnClick clears it.
     */
    private boolean pickingAvatar;

    /**
     * Album slot that was empty when tapped, recorded before the picker opens.
     */
    int pendingPosition;

    private View.OnClickListener photoPickListener;

    /**
     * Filled by albumView.getImageUris when the pager opens. Entry i holds the album index of
     * pager position i and is read back when the pager reports a deletion.
     */
    private List photoUrls;

    private void deletePhoto(int index) {
        MemberInfo info = MemberManager.getCurrentMember();
        // The index must be valid for the current member's photo array; the URL and the index are
        // both handed to removePhoto.
        String imageUrl = info.getPhotos()[index];
        MemberManager.removePhoto(imageUrl, index, new DeletePhotoCallback(this, this, index, info));
    }

    void openPhoto(ImageView imageView) {
        int index = albumView.indexOfImage(imageView);
        // Slot 0 opens no photo; it reloads the private photos through OpenAlbumCallback.
        if (index == 0) {
            refreshMemberInfo();
        } else {
            String url = albumView.getImageUri(index);
            // An empty slot opens the picker instead and remembers which slot it was.
            if (url == null) {
                pendingPosition = index;
                onAddPhotoBtnClick(imageView);
            } else {
                List urls = new ArrayList();
                photoUrls = new ArrayList();
                String[] sources = albumView.getImageUris(photoUrls);
                // Position of the tapped image among all sources, so the pager opens on it; for
                // example, tapping the third filled image gives 2.
                int position = ArrayHelper.indexOf(sources, url);
                for (String source : sources) {
                    String imageUrl = PhotoUrlUtil.stripThumbSuffix(source);
                    urls.add(imageUrl);
                }

                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putExtra("pjd_IMAGES", (String[]) urls.toArray(new String[0]));
                intent.putExtra("pjd_IMAGE_POSITION", position);
                // Allows deletion in the pager, which reports it back with result code 101,
                // handled in onActivityResult.
                intent.putExtra("pjd_DELETABLE", true);
                startActivityForResult(intent, RequestCodes.IMAGE_PAGER);
            }
        }
    }

    private void refreshMemberInfo() {
        MemberApi.getPrivatePhotos(MemberManager.getCurrentMember().getId().intValue(), new OpenAlbumCallback(this, this));
    }

    private void uploadPhoto(String url) {
        LoadingDialog.show(this);
        BitmapUtils.downloadBitmap(url, ImageType.UserPhoto, new UploadAvatarCallback(this, this, this));
    }

    final void refreshProfile() {
        MemberInfo info = MemberManager.getCurrentMember();
        MemberViewBinder.bindDetail(this.profileHolder, info);
        // The loop below reads getPhotos().length, so it relies on clearMemberPhotos leaving a
        // non-null array.
        if (info.getPhotos() == null) {
            PhotoUrlUtil.clearMemberPhotos(info);
        }

        List urls = new ArrayList();
        for (int i = 0; i < info.getPhotos().length; i++) {
            String url = PhotoUrlUtil.toPhotoUrl(info.getPhotos()[i], true);
            urls.add(url);
        }

        albumView.setImages((String[]) urls.toArray(new String[0]));
        TextView nickName2 = (TextView) findViewById(R.id.nickName2);
        nickName2.setText(info.getNickname());
    }

    private void bindProfileViews() {
        this.profileHolder.avatarView = ((ImageView) findViewById(R.id.avatar));
        this.profileHolder.sexView = ((ImageView) findViewById(R.id.sex));
        this.profileHolder.ageView = ((TextView) findViewById(R.id.age));
        this.profileHolder.signView = ((TextView) findViewById(R.id.sign));
        this.profileHolder.nameText = ((TextView) findViewById(R.id.nickName));
        this.profileHolder.heightText = ((TextView) findViewById(R.id.height));
        this.profileHolder.occupationText = ((TextView) findViewById(R.id.city));
        this.profileHolder.birthdayText = ((TextView) findViewById(R.id.dateOfBirth));
        this.profileHolder.locationText = ((TextView) findViewById(R.id.userNumber));
    }

    public PersonalActivity() {
        profileHolder = new MemberDetailHolder();
        pickingAvatar = false;
        pendingPosition = 0;
        photoPickListener = new PhotoOptionClickListener(this);
        photoUrls = null;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        InputStream input = AvatarImages.toInputStream(bitmap);
        // The bitmap is recycled once converted, so it must not be used after this line.
        bitmap.recycle();

        LoadingDialog.show(this);
        MemberManager.uploadAvatar(input, new SaveStateCallback(this, this));
    }

    @Override
    public boolean shouldIntercept(String url) {
        // The avatar flow returns false and uploads nothing here. Any other picked URL is uploaded
        // as an album photo, and true marks it handled.
        if (pickingAvatar) {
            return false;
        }
        uploadPhoto(url);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker consumes its own request codes first; everything below sees only other
        // results.
        if (imagePicker.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        if (requestCode == RequestCodes.IMAGE_PAGER) {
            // 101 is the pager's delete result; its position is mapped through photoUrls to the
            // album index.
            if (data != null && resultCode == 101) {
                int position = data.getExtras().getInt("pjd_IMAGE_POSITION", 0);
                int index = (Integer) photoUrls.get(position);
                deletePhoto(index);
            }
        } else if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == RequestCodes.REFRESH_PROFILE) {
                // REFRESH_PROFILE reloads the details from the server; other codes, such as
                // PERSONAL_EDIT, redraw from the member held by MemberManager.
                MemberApi.getUserDetail(MemberManager.getLocalUserId(), new SubmitCallback(this, this));
            } else {
                refreshProfile();
            }

            // Tells the caller the profile changed.
            setResult(102);
        }
    }

    public void onAddPhotoBtnClick(View view) {
        pickingAvatar = false;
        PhotoPopup popup = new PhotoPopup(this, photoPickListener);
        popup.showAt(view);
    }

    public void onAvatarClick(View view) {
        pickingAvatar = true;
        PhotoPopup popup = new PhotoPopup(this, photoPickListener);
        popup.showAt(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_personal);

        if (this.isFinishing()) {
            return;
        }

        imagePicker = new ImagePicker(this, new ImageSize(80, 80));
        albumView = ((MemberAlbumView) findViewById(R.id.imageGallery));
        albumView.setPhotoEditable(true);
        albumView.setOnImageClickListener(new ImageClickListener(this));

        bindProfileViews();
        profileHolder.avatarView.setOnClickListener(new AvatarClickListener(this));
        // Draws the cached member at once; the sync below may replace it when its callback runs.
        refreshProfile();
        LoadingDialog.show(this);
        MemberManager.syncIfStale(new ReloadOnSuccessCallback(this, this));
    }

    public void onEditBtnClick(View view) {
        startActivityForResult(new Intent(this, PersonalEditActivity.class), RequestCodes.PERSONAL_EDIT);
    }
}
