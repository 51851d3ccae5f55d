/*
 * Collects nickname, password, gender, invitation code and a required avatar for a mobile number
 * passed in the launching intent, then registers the account. A tap on the avatar opens a
 * PhotoPopup, and the ImagePicker gets every activity result. onBitmapReady stores the bitmap that
 * registration requires. onOkBtnClick builds the profile through collectRegistration and sends it
 * only when every check passes.
 */
package com.lorvetec.pjd.android.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.popup.PhotoPopup;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.image.BitmapCallback;
import com.lorvetec.pjd.image.ImagePicker;
import com.lorvetec.pjd.model.ProfileDetail;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.helper.ClickGuard;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.apache.http.util.TextUtils;

public class MobileRegistryActivity extends BaseActivity implements BitmapCallback {
    private EditText nickNameEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private RadioButton maleRadio;
    private EditText invitationEdit;
    private ImageView avatarImage;
    /**
     * Created with an 80x80 target size, and handed every activity result of this screen.
     */
    ImagePicker imageHelper;
    private View.OnClickListener avatarClickListener = new MobileRegistryPhotoClickListener(this);
    private String mobile;

    /**
     * 头像流
     */
    private Bitmap avatarBitmap = null;

    /**
     * Checks the avatar, nickname, password and confirmation in that order, showing a toast for
     * the first failure and returning null. On success it turns the avatar bitmap into a stream
     * and attaches the mobile from the intent.
     */
    private ProfileDetail collectRegistration() {
        if (avatarBitmap == null) {
            ToastHelper.showToast("请设置用户头像");
            return null;
        }

        ProfileDetail profile = new ProfileDetail();
        profile.setNickname(nickNameEdit.getText().toString().trim());
        if (TextUtils.isEmpty(profile.getNickname())) {
            ToastHelper.showToast("请输入昵称");
            return null;
        }

        profile.setPassword(passwordEdit.getText().toString().trim());
        if (TextUtils.isEmpty(profile.getPassword())) {
            ToastHelper.showToast("请输入密码");
            return null;
        }

        String confirm = confirmPasswordEdit.getText().toString().trim();
        // Both sides are trimmed first, so "abc " and "abc" match.
        if (!profile.getPassword().equals(confirm)) {
            ToastHelper.showToast("两次输入密码不一致");
            return null;
        }

        profile.setMale(maleRadio.isChecked());
        profile.setChannel(String.valueOf(AppManager.getSdkVersion()));
        profile.setInvitationCode(invitationEdit.getText().toString().trim());
        profile.setStream(AvatarImages.toInputStream(avatarBitmap));
        profile.setMobile(mobile);
        return profile;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.avatarBitmap = bitmap;
        AvatarImages.showBitmap(avatarImage, avatarBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // An exception while the picker handles the result is shown through NetworkErrors.
            imageHelper.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            NetworkErrors.showError(e, this);
        }
    }

    public void onAvatarImgClick(View view) {
        hideSoftKeyboard();
        // Hides the keyboard, then anchors the photo popup at the tapped view; the popup's choices
        // go to avatarClickListener.
        new PhotoPopup(this, avatarClickListener).showAt(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.login_mobile_registry);

        mobile = getIntent().getStringExtra("pjd_MOBILE");

        imageHelper = new ImagePicker(this, new ImageSize(80, 80));

        nickNameEdit = (EditText) findViewById(R.id.edtNickName);
        passwordEdit = (EditText) findViewById(R.id.edtPwd);
        confirmPasswordEdit = (EditText) findViewById(R.id.edtPwd2);
        maleRadio = (RadioButton) findViewById(R.id.rdoMale);
        invitationEdit = (EditText) findViewById(R.id.edtInvitationCode);
        avatarImage = (ImageView) findViewById(R.id.imgAvatar);

        // Shows a built-in drawable as a placeholder; avatarBitmap stays null, so submitting still
        // needs a picked photo.
        AvatarImages.display(avatarImage, "drawable://2130837619", true);
    }

    /**
     * Guarded by ClickGuard. A null profile means a check has already shown its toast, so nothing
     * is sent.
     */
    public void onOkBtnClick(View view) {
        if (ClickGuard.tryClick()) {

            try {
                ProfileDetail profile = collectRegistration();
                if (profile != null) {
                    LoadingDialog.show(this);
                    AccountApi.registerAccount(profile, new MobileRegistryLoginCallback(this, this));
                }
            } catch (Exception e) {
                NetworkErrors.showError(e, this);
            }
        }
    }


}
