/*
 * Collects the profile fields a new member must complete after login and submits them. onCreate
 * wraps the "pjd_MEMBER" extra in a MemberInfoEx and fills the form. The avatar counts as set
 * either when the existing avatar finishes loading (avatarLoaded) or when ImagePicker delivers a
 * new bitmap through onBitmapReady (avatarBitmap). Birthday and city come back through
 * PublicCompleteBirthdayListener and onActivityResult and are written straight into memberInfo.
 * onOkBtnClick validates the form, copies it into memberInfo, and sends it with
 * AccountApi.completeAccount; PublicCompleteSaveCallback then stores the result and resets
 * navigation.
 */
package com.lorvetec.pjd.android.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.cityselect.CitySelectActivity;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.popup.PhotoPopup;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.image.BitmapCallback;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.ImagePicker;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MemberInfoEx;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.AccountApi;
import com.lorvetec.pjd.history.MemberInfoRepository;
import com.lorvetec.pjd.helper.NumberParser;
import com.lorvetec.pjd.widget.DateCallback;
import com.lorvetec.pjd.widget.DatePickerHelper;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import org.apache.http.util.TextUtils;

public class PublicCompleteActivity
	extends BaseActivity
	implements BitmapCallback
{
	/**
	 * Shared draft edited by this screen, its listeners and the save callback; it is the object
	 * completeAccount sends.
	 */
	MemberInfoEx memberInfo;
	private EditText nickNameEdit;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private EditText invitationCodeEdit;
	Button birthdayButton;
	private Button cityButton;
	private EditText heightEdit;
	ImageView avatarImage;
	ImagePicker avatarPicker;
	/**
	 * Set only when the user picks or captures a new avatar. A non-null value means a stream is
	 * uploaded and the avatar is cached after saving.
	 */
	Bitmap avatarBitmap = null;
	/**
	 * Becomes true once the existing avatar has loaded; without a new bitmap, this flag is what
	 * lets validation pass.
	 */
	boolean avatarLoaded = false;

	/**
	 * Created once with this activity and reused by each photo popup.
	 */
	private OnClickListener avatarClickListener = new PublicCompleteAvatarClickListener(this);

	private void bindMemberInfo(MemberInfo memberInfo)
	{
		this.nickNameEdit.setText(this.memberInfo.getNickname());
		// Any member not reported female gets the male radio checked, so one of the two radios is
		// always selected.
		if (this.memberInfo.isFemale())
		{
			this.femaleRadio.setChecked(true);
		}
		else
		{
			this.maleRadio.setChecked(true);
		}

		cityButton.setText(this.memberInfo.getCityName());

		// The URL is resolved through ImageCache for the avatar type before loading. The load
		// listener then records success or swaps in a fallback image.
		String avatarImageUrl = AvatarImages.avatarUrlOf((MemberBasicInfo) memberInfo);
		String avatarImageUrl2 = ImageCache.resolveUrl(avatarImageUrl,
				ImageType.Avatar);
		ImageLoader
				.getInstance()
				.displayImage(avatarImageUrl2,
						avatarImage,
						AvatarImages.baseBuilder().build(),
						new PublicCompleteAvatarLoadListener(this));
	}

	/**
	 * Copies nickname, birthday, height, city, avatar URL, sex and update time onto
	 * MemberManager's current member instead of replacing it, so fields not listed keep their
	 * values. The same object is then set as current and persisted.
	 */
	final void saveMemberInfo(MemberInfo memberInfo)
	{
		MemberInfo currentMemberInfo = MemberManager.getCurrentMember();
		currentMemberInfo.setNickname(memberInfo.getNickname());
		currentMemberInfo.setBirthday(memberInfo.getBirthday());
		currentMemberInfo.setHeight(memberInfo.getHeight());
		currentMemberInfo.setCityName(memberInfo.getCityName());
		currentMemberInfo.setCityId(memberInfo.getCityId());
		currentMemberInfo.setAvatarUrl(memberInfo.getAvatarUrl());
		currentMemberInfo.setSex(memberInfo.getSex());
		currentMemberInfo.setUpdateTime(memberInfo.getUpdateTime());
		MemberManager.setCurrentMember(currentMemberInfo);
		MemberInfoRepository.saveMemberInfo(currentMemberInfo);
	}

	/**
	 * Checks run in the order avatar, nickname, birthday, and the first failure shows a toast and
	 * returns false. Fields read before the failing check have already been written into
	 * memberInfo.
	 */
	private boolean validateAndCollect()
	{
		if (avatarBitmap == null && !avatarLoaded)
		{
			ToastHelper.showToast("请设置用户头像");
			return false;
		}

		MemberInfoEx memberInfo = this.memberInfo;
		memberInfo.setNickname(nickNameEdit.getText().toString().trim());
		if (TextUtils.isEmpty(memberInfo.getNickname()))
		{
			ToastHelper.showToast("请输入昵称");
			return false;
		}

		if (memberInfo.getBirthday() == null)
		{
			ToastHelper.showToast("请选择生日");
			return false;
		}

		// Text that is blank or not an integer falls back to 0, and a 0 is sent as null. For
		// example, "abc" gives 0 and then null, while "175" stays 175.
		int height = NumberParser.parseIntOr(heightEdit.getText().toString(),
				0);
		memberInfo.setHeight(height);
		if (memberInfo.getHeight() == 0)
		{
			memberInfo.setHeight((Integer) null);
		}

		// Sex is stored as the male radio's checked state, so true means male.
		memberInfo.setSex(maleRadio.isChecked());
		memberInfo.setInvitationCode(invitationCodeEdit.getText().toString().trim());

		// A server-loaded avatar sends no stream; only a newly picked bitmap is converted and
		// uploaded, and the save callback closes that stream.
		if (avatarBitmap != null)
		{
			memberInfo.setAvatarStream(AvatarImages.toInputStream(avatarBitmap));
		}

		return true;
	}

	@Override
	public void onBitmapReady(Bitmap bitmap)
	{
		// Keeping the bitmap here is how validation and the save callback tell a new avatar from
		// the loaded one.
		avatarBitmap = bitmap;
		AvatarImages.showBitmap(avatarImage, avatarBitmap);
	}

	@Override
	public boolean canGoBack()
	{
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode,
			int resultCode,
			Intent data)
	{
		try
		{
			// Every result is offered to the picker first. An exception from it is shown but does
			// not stop the city check below.
			avatarPicker.onActivityResult(requestCode, resultCode, data);
		}
		catch (Exception ex)
		{
			NetworkErrors.showError(ex, this);
		}

		// A cancelled city pick, or one with no data, leaves the current city untouched.
		if (requestCode == RequestCodes.SELECT_CITY && resultCode == Activity.RESULT_OK
				&& data != null)
		{
			CityInfo cityInfo = data.getParcelableExtra("pjd_CITY");
			this.memberInfo.setCityName(cityInfo.getCityName());
			this.memberInfo.setCityId(cityInfo.getCityId());
			this.cityButton.setText(cityInfo.getCityName());
		}
	}

	public void onAvatarImgClick(View view)
	{
		hideSoftKeyboard();

		PhotoPopup dialogBuilder = new PhotoPopup(this,
				avatarClickListener);
		dialogBuilder.showAt(view);
	}

	public void onCityBtnClick(View view)
	{
		try
		{
			hideSoftKeyboard();

			Bundle args = new Bundle();
			args.putInt("pjd_CITY_SELECT_CITY_TYPE", 9);
			args.putBoolean("pjd_CITY_SELECT_SHOW_CITY_ALL", false);
			openActivity(CitySelectActivity.class, args, RequestCodes.SELECT_CITY);
		}
		catch (Exception ex)
		{
			NetworkErrors.showError(ex, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_public_complete);

		// The caller must put a MemberInfo parcelable under "pjd_MEMBER"; LoginResultCallback does
		// so.
		MemberInfo memberInfo = getIntent().getParcelableExtra("pjd_MEMBER");
		this.memberInfo = new MemberInfoEx(memberInfo);

		// Picked or captured avatars are requested at 80 by 80 pixels.
		avatarPicker = new ImagePicker(this, new ImageSize(80, 80));

		nickNameEdit = (EditText) findViewById(R.id.edtNickName);
		maleRadio = (RadioButton) findViewById(R.id.rdoMale);
		femaleRadio = (RadioButton) findViewById(R.id.rdoFemale);
		invitationCodeEdit = (EditText) findViewById(R.id.edtInvitationCode);
		birthdayButton = (Button) findViewById(R.id.btnDateOfBirth);
		cityButton = (Button) findViewById(R.id.btnCity);
		heightEdit = (EditText) findViewById(R.id.edtHeight);
		avatarImage = (ImageView) findViewById(R.id.imgAvatar);

		// Runs after every findViewById, because binding writes into those views.
		bindMemberInfo(memberInfo);
	}

	public void onDateOfBirthBtnClick(View view)
	{
		hideSoftKeyboard();

		DateCallback dateCallback = new PublicCompleteBirthdayListener(this);
		// The picker opens on the current birthday, which is still null before a first choice.
		DatePickerHelper.showDatePicker(this,
				dateCallback,
				memberInfo.getBirthday());
	}

	public void onOkBtnClick(View view)
	{
		try
		{
			if (!validateAndCollect())
			{
				return;
			}

			// The loading dialog appears only after validation passes, so a failed check leaves no
			// dialog open.
			LoadingDialog.show(this);
			// The activity serves both as the callback's target and as its context.
			AccountApi.completeAccount(memberInfo,
					new PublicCompleteSaveCallback(this, this));
		}
		catch (Exception ex)
		{
			NetworkErrors.showError(ex, this);
		}
	}
}
