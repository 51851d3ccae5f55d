/*
 * Main listing screen. It holds a non-swipe pager of PostListPage fragments (list and map), a city
 * button, a filter dialog and a shake entry. The shared cityInfo is updated through the
 * CityCallback and read when building filter requests. Map work follows the lifecycle: the engine
 * is initialised in onCreate and started in onStart. EventBus is registered in onStart to receive
 * LocationEvent, and both are stopped or unregistered in onStop.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseWidgetActivity;
import com.lorvetec.pjd.android.common.ui.NoTouchViewPager;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.location.LocationEvent;
import com.lorvetec.pjd.location.MapEngine;
import com.lorvetec.pjd.model.CityInfo;
import com.lorvetec.pjd.model.MapRequest;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.widget.CityCallback;

import de.greenrobot.event.EventBus;

import org.apache.http.util.TextUtils;

/**
 * 主页面
 */
public class PjdPostsActivity extends BaseWidgetActivity implements CityCallback {
	
	NoTouchViewPager pager;
	
	PostsPagerAdapter pagerAdapter;
	
	/**
	 * One instance for the activity's life; onCitySelected copies into it rather than replacing
	 * it, and onFilterBtnClick reads it.
	 */
	CityInfo cityInfo = new CityInfo();
	
	FilterDialog filterPopup = null;
	
	/**
	 * 选择城市按钮
	 */
	private Button citySelectButton;
	
	/**
	 * 地图/列表切换按钮
	 */
	View switchView;
	
		
	/**
	 * 获取当前页面
	 * @return
	 */
	final PostListPage currentFragment(){
		return pagerAdapter.getPage(pager.getCurrentItem());
	}
	
	final void refreshMapFragment(){
		PostListPage page = currentFragment();
		
		// Only the page whose type is "map" is asked to re-centre on the user's location.
		if("map".equals(page.getType())){
			((PostMapFragment)page).showMyLocation();
		}
	}
	
	private void applyCity(CityInfo cityInfo){
		PostListPage fragment = pagerAdapter.getPage(pager.getCurrentItem());
		// The activity is passed as the CityCallback, so the page can report the applied city back
		// through onCitySelected.
		fragment.selectCity(cityInfo, this);
	}
	
	@Override
	public void onCitySelected(CityInfo city){
		
		// A city with id 0 and no name is shown as "全部".
		if(city.getCityId() == 0 && TextUtils.isEmpty(city.getCityName())){
			city.setCityName("全部");
		}
		
		cityInfo.copyFrom(city);
		citySelectButton.setText(city.getCityName());
		
		// The map/list switch is changed only while the list page is current: it is hidden for
		// city type 1 and shown otherwise.
		if("list".equals(currentFragment().getType())){
			if(cityInfo.getCityType() == 1){
				switchView.setVisibility(View.GONE);
			}else{
				switchView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		boolean handled = false;
		// The open filter dialog gets the first chance at every result; city and post detail
		// results are handled only if it declines.
		if(filterPopup != null){
			handled = filterPopup.onActivityResult(requestCode, resultCode, data);
		}
		
		if(!handled){
			if (requestCode == RequestCodes.REQUEST_CITY) {
				if (resultCode == RESULT_OK && data != null) { // 选择城市
					CityInfo cityInfo = data.getParcelableExtra("pjd_CITY");
					applyCity(cityInfo);
				}
			}
			
			// A changed post returned from the detail screen is pushed into the current page.
			if(requestCode == RequestCodes.REQUEST_POST_DETAIL && data != null && data.hasExtra("pjd_PJD_POST")){
				PjdPost post = data.getParcelableExtra("pjd_PJD_POST");
			    PostListPage fragment = currentFragment();
			    fragment.updatePost(post);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjd_posts);

		if (isFinishing())
			return;
		
		// The engine must be initialised here before onStart calls start on it.
		MapEngine.getInstance().init();

		// 启动定位
		AppManager.getInstance().getMapLocator().startLocation(false);
		
		
		//地图/列表切换按钮
		switchView = findViewById(R.id.map2listSwitch);
		switchView.setOnClickListener(new ViewSwitchClickListener(this));
		
		
		pager = (NoTouchViewPager)findViewById(R.id.pager);
		pagerAdapter = new PostsPagerAdapter(getSupportFragmentManager(), pager.getId());
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		
		
		//选择城市按钮
		citySelectButton = (Button) findViewById(R.id.btnCitySelect);
		citySelectButton.setText("全部");
		citySelectButton.setOnClickListener(new CitySelectClickListener(this));
		// Applies the default, empty cityInfo to the first page at startup.
		applyCity(cityInfo);
	}

	
	// 响应获取地理位置事件
	public void onEventMainThread(LocationEvent event) {
		// Only successful location fixes refresh the map page.
		if (event.isSuccess()) {
			refreshMapFragment();
		}
	}
	
	
	/**
	 * 查询筛选
	 * @param v
	 */
	public void onFilterBtnClick(View v){
		try {
			PostListPage page = this.currentFragment();
			// The request is built from the current page's model. An empty address clears the
			// whole location, and the activity's city is then set on it.
			MapRequest request = new MapRequest(page.getModel());
			// 地址文本为空时清除位置
			if (TextUtils.isEmpty(request.getLocation().getAddress())) {
				request.getLocation().clear();
			}
			request.getLocation().setCity(cityInfo);

			// The OK listener receives both the page and the request, so the confirmed filter is
			// applied to the page that was current when the dialog opened.
			filterPopup = new FilterDialog(this, new PopupOkClickListener(this,page,request),
					request);
			filterPopup.setOnDismissListener(new PopupDismissListener(this));
			filterPopup.showAt(v);
		} catch (Exception ex) {
			NetworkErrors.showError(ex, this);
		}
	}
	
	public void onShakeBtnClick(View v){
		openActivity(ShakeActivity.class);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isFinishing())
			return;

		// 启动地图
		MapEngine.getInstance().start();

		try {
			// If registering or refreshing fails, the error is shown and the screen closes.
			EventBus.getDefault().register(this);
			// 重新显示坐标
			refreshMapFragment();
		} catch (Exception ex) {
			NetworkErrors.showError(ex, this);
			finish();
		}
	}
	@Override
	protected void onStop() {
		// Unregistering here pairs with the register call in onStart, so events are delivered only
		// while the activity is started.
		EventBus.getDefault().unregister(this);
		MapEngine.getInstance().stop();
		super.onStop();
	}
	
}
