/*
 * Builds a PjdPost from the form, from picked locations or hotels and from gallery photos,
 * validates it, and sends it with the photos attached as files. onCreate creates the post before
 * findViews, because findViews writes the default days and check-in date into it. It then binds
 * the package-level listener classes, which reach back through package-private fields and the
 * static helpers showLocationPopup and applyPickedLocation. Results from map, hotel, city, image
 * picker and image preview screens all return through onActivityResult. Photos shown in the
 * gallery are local files, deleted when removed in preview or when the activity is destroyed.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.popup.LocationPopup;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.image.BitmapUtils;
import com.lorvetec.pjd.image.ImagePicker;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.image.UriInterceptor;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.location.MapRange;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.api.PostApi;
import com.lorvetec.pjd.widget.HorizontalImageGallery;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Date;

import org.apache.http.util.TextUtils;

public class PjdPostPublishActivity extends BaseActivity implements UriInterceptor {

	private Button hotelSelectButton;
	Button subjectButton;

	/**
	 * 入住时间日期
	 */
	public Button checkinTimeButton;

	/**
	 * 入住天/夜数 Key Listener为空，不可编辑
	 */
	public EditText checkinDaysEdit;
	public Button checkinDaysPlusButton;
	public Button checkinDaysMinusButton;

	private EditText amountEdit;

	/**
	 * 入住地址 Key Listener为空，不可编辑
	 */
	EditText checkinAddressEdit;

	/**
	 * 选择入住地址按钮
	 */
	public Button checkinAddressSelectButton;

	private EditText hotelNameEdit;
	/**
	 * 拼酒贴说明
	 */
	private EditText notesEdit;

	private RadioButton sexLimitYesRadio;

	/**
	 * 添加图片按钮
	 */
	Button addPhotoButton;
	private Button publishButton;
	/**
	 * 上传图片滚动条
	 */
	HorizontalImageGallery imageGallery;

	ImagePicker helper;
	/**
	 * Passed to every LocationPopup this activity shows; it hands the picked location back through
	 * applyPickedLocation.
	 */
	private View.OnClickListener pickerListener = new PublishLocationClickListener(this);
	
	View.OnClickListener photoListener = new PhotoSourceClickListener(this);

	// 方案数据
	PjdPost post = null;

	View.OnClickListener subjectListener = new TagClickListener(this);

	private void showPopup(View v){
			
		 new LocationPopup(this,pickerListener,false,true).showAt(v);
		 
	}

	/**
	 * Static bridges let the listener classes in this package reach the private showPopup and
	 * applyLocation.
	 */
	static void showLocationPopup(PjdPostPublishActivity activity, View view) {
		activity.showPopup(view);
	}

	static void applyPickedLocation(PjdPostPublishActivity activity, MapLocation location) {
		activity.applyLocation(location);
	}

	/**
	 * Rejects a location with an empty address and leaves the post unchanged. Otherwise it copies
	 * the location into the post and shows the address. Hotel selection is enabled only for a city
	 * whose type is 0.
	 */
	private void applyLocation(MapLocation location) {
		// 校验地址完整性
		if (TextUtils.isEmpty(location.getAddress())) {
			ToastHelper.showToast("无入住地址信息");
		} else {
			post.getLocation().copyFrom(location);
			checkinAddressEdit.setText(location.getAddress());
			if (location.getCity().getCityType() == 0) {
				hotelSelectButton.setEnabled(true);
			} else {
				hotelSelectButton.setEnabled(false);
			}
		}
	}

	private void sendPost(RequestParams params) {
		// 进入上传图片
		LoadingDialog.show(this);
		// The loading dialog is shown before the request, and UploadImagesTask receives the
		// response.
		PostApi.getHotelInfo(params, new UploadImagesTask(this, this));
		
	}

   /**
	* 调用接口发送数据
	*/
	final void publish() {
		// validateInput also writes cost, hotel name, sex limit and description into post, so it
		// must run before the params are built from the post.
		if (!validateInput()) {
			return;
		}
		try {
			// The publish range uses 500 as its second argument, while the nearby hotel search
			// uses 5000.
			MapRange range = LocationHelper.locationToRange(post.getLocation(), 500);
			RequestParams params = PostApi.buildPostParams(post, range);
			// Each gallery file is attached under an indexed key: with three images the params get
			// image0, image1 and image2.
			if (imageGallery.getImageCount() > 0) {
				String[] imageUris = imageGallery.getImageUris();
				for (int i = 0; i < imageUris.length; i++) {
					File imageFile = IoUtils2.toFile(imageUris[i]);
					params.put("image" + i, imageFile);
				}
			}

			sendPost(params);
		} catch (Exception ex) {
			// Any failure, such as a bad image URI, is reported here and no request is sent.
			NetworkErrors.showError(ex, this);
		}
	}

	private void findViews() {

		hotelNameEdit = (EditText) findViewById(R.id.edtHotelName);
		hotelSelectButton = (Button) findViewById(R.id.btnHotelSelect);

		subjectButton = (Button) findViewById(R.id.btnSubject);

		amountEdit = (EditText) findViewById(R.id.edtAmount);

		// Days start at 1 so the read-only field shows "1", and the minus button starts disabled
		// at that value.
		post.setDays(1);

		checkinDaysEdit = (EditText) findViewById(R.id.edtCheckinDays);
		// 不能编辑
		checkinDaysEdit.setKeyListener(null);
		checkinDaysEdit.setText(String.valueOf(post.getDays()));

		checkinDaysPlusButton = (Button) findViewById(R.id.btnCheckinDaysPlus);
		checkinDaysMinusButton = (Button) findViewById(R.id.btnCheckinDaysMinus);
		checkinDaysMinusButton.setEnabled(false);

		/**
		 * 入住地址
		 */
		checkinAddressEdit = (EditText) findViewById(R.id.edtCheckinAddress);
		checkinAddressEdit.setKeyListener(null);

		checkinAddressSelectButton = (Button) findViewById(R.id.btnCheckinAddressSelect);

		// 初始化入住时间为当前时间
		post.setCheckinDate(new Date());

		checkinTimeButton = (Button) findViewById(R.id.btnCheckinTime);
		checkinTimeButton.setText(DateFormat.format("yyyy年MM月dd日", post.getCheckinDate()));
		notesEdit = (EditText) findViewById(R.id.edtNotes);
		sexLimitYesRadio = (RadioButton) findViewById(R.id.rdoSexLimitYes);

		addPhotoButton = (Button) findViewById(R.id.btnAddPhoto);

		publishButton = (Button) findViewById(R.id.btnPublish);

		imageGallery = (HorizontalImageGallery) findViewById(R.id.imageGallery);
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		// 主题
		subjectButton.setOnClickListener(new SubjectClickListener(this));

		checkinTimeButton.setOnClickListener(new DatePickClickListener(this));

		// 天数加减
		QuantityClickListener quantityListener = new QuantityClickListener(this);
		checkinDaysPlusButton.setOnClickListener(quantityListener);
		checkinDaysMinusButton.setOnClickListener(quantityListener);

		// 地址编辑框
		checkinAddressEdit.setOnLongClickListener(new PostLongClickListener(this));
		checkinAddressEdit.setOnClickListener(new PublishEmptyCheckClickListener(this));
		checkinAddressSelectButton.setOnClickListener(new AddressSelectClickListener(this));

		hotelSelectButton.setOnClickListener(new NearbyHotelClickListener(this));

		addPhotoButton.setOnClickListener(new AddPhotoClickListener(this));
		
		//图片滚动条的事件监听
		imageGallery.setOnImageClickListener(new ImagePreviewClickListener(this));

		publishButton.setOnClickListener(new PublishClickListener(this));
	}

	/*
	 * 校验输入
	 */
	private boolean validateInput() {
		// 主题
		if (TextUtils.isEmpty(post.getSubject())) {
			ToastHelper.showToast("请选择主题");
			return false;
		}
		// 预算
		String amount = amountEdit.getText().toString();
		if (!TextUtils.isEmpty(amount)) {
			post.setCost(Double.valueOf(amount));
		}else{
			//设置空
			post.setCost(null);
		}

		// 地址
		if (TextUtils.isEmpty(post.getLocation().getAddress())) {
			ToastHelper.showToast("请选择地址");
			return false;
		}else {
			// The hotel name is optional; it is saved trimmed only once an address is present.
			post.setHotelName(hotelNameEdit.getText().toString().trim());
		}

		// 其他
		post.setSameSex(sexLimitYesRadio.isChecked());

		post.setDescription(notesEdit.getText().toString().trim());

		// 图片
		if (imageGallery.getImageCount() == 0) {// 如果没有添加图片
			ToastHelper.showToast("至少要上传一张图片");
			return false;
		}
		return true;
	}

	@Override
	public boolean shouldIntercept(String imageUri) {
		LoadingDialog.show(this);
		BitmapUtils.downloadToTempFile(imageUri, ImageType.PjdPost, new ImageCaptureTask(this, this));
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCodes.REQUEST_MAP_LOCATION) {
			if (resultCode == RESULT_OK && data != null) {
				applyLocation((MapLocation) data.getParcelableExtra("pjd_MAP_LOCATION"));
			}
		} else if (requestCode == RequestCodes.REQUEST_NEARBY_HOTEL) {
			if (resultCode == RESULT_OK) {
				String hotelname = data.getStringExtra("hotelname");
				String address = data.getStringExtra("address");
				String hotelLongitude = data.getStringExtra("hotelLongitude");
				String hotelLatitude = data.getStringExtra("hotelLatitude");
				// Hotel data is applied only when a name is returned. The latitude and longitude
				// strings are parsed into the post location, and the city is left as it was.
				if (hotelname != null) {
					hotelNameEdit.setText(hotelname);
					checkinAddressEdit.setText(address);
					post.getLocation().setAddress(address);
					post.getLocation().setLatitude(Double.valueOf(hotelLatitude));
					post.getLocation().setLongitude(Double.valueOf(hotelLongitude));
				}
			}
		}
		// Every result, including the map and hotel ones above, is first offered to the image
		// picker. Preview and city results are checked only when the picker does not handle them.
		if (!helper.onActivityResult(requestCode, resultCode, data)) {
			// 图片选择界面
			if (requestCode == RequestCodes.REQUEST_IMAGE_PREVIEW) {
				// For result code 101 with a valid position, the image is removed from the gallery
				// and its file is deleted. The add-photo button is shown again.
				if (data != null && resultCode == 101) {
					// 删除图片
					int position = data.getExtras().getInt("pjd_IMAGE_POSITION", -1);
					if (position >= 0) {
						   String imgUri = imageGallery.removeImageAt(position);
						   File file = IoUtils2.toFile(imgUri);
	                       file.delete(); // 删除缓存图片
						addPhotoButton.setVisibility(View.VISIBLE); // 显示增加照片按钮
					}
				}
			} else if (requestCode == RequestCodes.REQUEST_CITY) {
				if (resultCode == RESULT_OK) { // 选择城市
					CityInfo info = data.getParcelableExtra("pjd_CITY");
					// Builds a city-only location whose address is the city name, so it passes
					// applyLocation's empty-address check when the city has a name.
					MapLocation locaction = new MapLocation();
					locaction.setCity(info);
					locaction.setAddress(info.getCityName());
					applyLocation(locaction);
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The post must exist before findViews, which sets its days and check-in date.
		post = new PjdPost();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjd_post_publish);

		helper = new ImagePicker(this);

		findViews();

		bindListeners();

		AppManager.getInstance().getMapLocator().startLocation(false);
	}

	@Override
	protected void onDestroy() {
		// 删除上传的图片
		if(imageGallery.getImageCount() > 0){
			String[] imageUris = imageGallery.getImageUris();
			for(int i=0; i<imageUris.length; i++){
				   File file = IoUtils2.toFile(imageUris[i]);
                file.delete();
			}
        }
		super.onDestroy();
	}
}
