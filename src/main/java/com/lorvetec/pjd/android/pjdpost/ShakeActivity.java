/*
 * Shake-to-discover screen. On the first shake callback with a fresh location, it loads nearby
 * posts page by page into a pull-to-refresh list. While the shake runs, allowsContinue decides
 * whether to go on, and onShakeEnd swaps the shake pane for the list and plays a sound. If no
 * location was ever found, onShakeEnd closes the screen. Loaded pages return through onResult,
 * which merges them and recomputes distances from the search location. The detector listens from
 * onCreate or onRestart until onStop, and the sound pool is released in onDestroy.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.TextFormatter;
import com.lorvetec.pjd.location.LocationHelper;
import com.lorvetec.pjd.location.MapLocation;
import com.lorvetec.pjd.model.ListResult;
import com.lorvetec.pjd.model.MapRequest;
import com.lorvetec.pjd.model.PageCursor;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.session.PostUtils;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.api.HotelLoader;
import com.lorvetec.pjd.shake.ShakeDetector;
import com.lorvetec.pjd.shake.ShakeListener;
import com.lorvetec.pjd.widget.ToastHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 *发现页面
 */
public class ShakeActivity extends BaseActivity implements ShakeListener, SyncCallback {
	/**
	 * 当前搜索条件
	 */
	MapRequest searchParams;

	/**
	 * 下拉列表，初始为隐藏，见
	 * R.layout.pjd_posts_shake.xml的shakePane
	 */
	PullToRefreshListView listView;

	/**
	 * 摇一摇列表适配器
	 */
	PostListAdapter adapter;

	/**
	 * 摇一摇加载项，直接加在listView底部。
	 */
	private Button loadMoreButton;

	/**
	 * 提示音
	 */
	int soundId = -1;

	/**
	 * 声音控件，用于播放提示音
	 */
	SoundPool soundPool;

	/**
	 * 当前发现范围
	 */
	PageCursor shakeRange;

	/**
	 * 主面板，摇动结束后隐藏
	 */
	private View shakePane;

	/**
	 * 摇动显示的图片
	 */
	private ImageView shakeImage;

	/**
	 * 拼酒列表加载器
	 */
	HotelLoader postLoader;

	/**
	 * 摇一摇检测器
	 */
	private ShakeDetector shakeDetector = null;

	/**
	 * Finds the item with the same id and copies its praise and comment counts. The list is
	 * redrawn only when one of the counts differs.
	 */
	private void replacePost(PjdPost source) {
		if (adapter == null || adapter.getItems() == null)
			return;
		for (PjdPost item : adapter.getItems()) {
			if (item.getId().equals(source.getId())) {

					if (source.getPraiseCount() == item.getPraiseCount()
							&& source.getCommentCount() == item.getCommentCount())
						return;

					item.setPraiseCount(source.getPraiseCount());
					item.setCommentCount(source.getCommentCount());

				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Measures from the search location to each post with a valid location and stores the
	 * formatted distance. Posts without a valid location keep their old value.
	 */
	private void fixDistances(List<PjdPost> posts) {
		GeoPoint cursorPoint = LocationHelper.toGeoPoint(searchParams.getLocation());
		for (PjdPost post : posts) {
			if (post.getLocation().isValid()) {
				double distance = LocationHelper.distance(cursorPoint,
						LocationHelper.toGeoPoint(post.getLocation()));
				post.setDistance(TextFormatter.formatDistance(distance));
			}
		}
	}

	/**
	 * The load-more footer starts hidden; onResult shows it only when the result reports more
	 * items.
	 */
	private void addLoadMoreFooter() {
		View loadMore = getLayoutInflater().inflate(R.layout.ui_loadmore, null);
		((ListView) listView.getRefreshableView()).addFooterView(loadMore);
		loadMoreButton = (Button) loadMore.findViewById(R.id.loadMoreButton);
		loadMoreButton.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new ShakeClickListener(this));
	}

	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.lvItems);
		addLoadMoreFooter();
		listView.setOnItemClickListener(new ShakeItemClickListener(this));
		listView.setOnRefreshListener(new ShakeRefreshListener(this));

		adapter = new PostListAdapter(this);
		listView.setAdapter(adapter);

		postLoader = new ShakeListLoader(this, this, this, 10);
		postLoader.setShowProgress(false);

		// Search params start without a location; the first shake fills one in.
		searchParams = new MapRequest(10, "list");
		searchParams.setActive(false);
	}

	private void initSound() {
		// One stream at most, on the system audio stream.
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);

		new ShakeSoundTask(this).execute("sound/shake_match.mp3");

	}

	/**
	 * 获取数据成功返回，放入适配器
	 */
	@Override
	public void onResult(ListResult result) {
		// The cursor takes shakeRange's page number, so the first-page check below sees the page
		// just loaded. After the first shake that is page 1, and the list is cleared before
		// merging.
		searchParams.getCursor().setPageNumber(shakeRange.getPageNumber());
		if (searchParams.hasLocation() && result != null) {
			// 计算距离
			fixDistances(result.getItems());
		}
		// A null result hides load-more and still completes the refresh, leaving the list as it
		// was.
		loadMoreButton.setVisibility(result != null && result.isHasMore() ? View.VISIBLE
				: View.GONE);

		// 加载到的是第一页数据，清空列表
		if (searchParams.getCursor().isFirstPage()) {
			adapter.getItems().clear();
		}

		if (result != null && result.getItems() != null && result.getItems().size() > 0) {
			PostUtils.mergePosts(adapter.getItems(), result.getItems());
		}

		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();
	}

	/**
	 * 发起一次摇一摇
	 */
	@Override
	public boolean allowsContinue(long shakingMillseconds) {
		AppLog.debug("onShaking shakingMillseconds=" + shakingMillseconds);
		try {
			// 第一次摇获取附近
			if (shakeRange == null) {
				MapLocation currentLocation = LocationHelper.getFreshLocation();
				if (currentLocation != null) {
					// 搜索附近的方案
					searchParams.setCount(5000);
					searchParams.getLocation().copyFrom(currentLocation);

					// The next page's cursor is forced to page 1 so that the first load replaces
					// the list.
					shakeRange = searchParams.getCursor().nextPage();
					shakeRange.setPageNumber(1);

					postLoader.load(searchParams, shakeRange);
				}
			}

			// 摇动超过两秒且已有数据
			if (shakingMillseconds > 2000L && adapter.getItems().size() > 0) {
				return true;
			}
		} catch (Exception ex) {
			NetworkErrors.showError(ex, this);
		}
		return false;
	}

	/**
	 * 开始界面摇动动画
	 */
	@Override
	public void onShake() {
		AppLog.debug("onShakingStart");
		try {
			// 摇动，加载动画
			Animation pushAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			shakeImage.startAnimation(pushAnimation);
		} catch (Exception ex) {
			NetworkErrors.showError(ex, this);
		}
	}

	/**
	 * 结束界面摇动动画
	 */
	@Override
	public void onShakeEnd() {
		AppLog.debug("onShakingEnd");
		try {
			// 显示摇动到的列表
			shakePane.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			((ListView) listView.getRefreshableView()).setVisibility(View.VISIBLE);
			adapter.notifyDataSetInvalidated();
			// 播放提示音
			if (adapter.getItems().size() > 0 && soundId >= 0 && soundPool != null) {
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
			}

			// No location was ever obtained during the shake, so the screen closes.
			if (shakeRange == null) {
				ToastHelper.showToast("无法获取当前位置");
				finish();
			}
		} catch (Exception ex) {
			NetworkErrors.showError(ex, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RequestCodes.REQUEST_POST_DETAIL) {
			// Counts changed on the detail screen are copied into the matching list item.
			if (data != null && data.hasExtra("pjd_PJD_POST")) {
				final PjdPost post = data.getParcelableExtra("pjd_PJD_POST");
				replacePost(post);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pjd_posts_shake);
		// The detector must be created before listening starts and before onStop or onRestart use
		// it.
		shakeDetector = new ShakeDetector(this);

		shakeImage = (ImageView) findViewById(R.id.shake);
		shakePane = findViewById(R.id.shakePane);

		// 注册重力感应器监听
		shakeDetector.startListening();
		// 初始化提示音
		initSound();
		// 初始化列表
		initList();
		// 启动定位
		AppManager.getInstance().getMapLocator().startLocation(false);
	}

	@Override
	protected void onStop() {
		// 释放摇一摇
		shakeDetector.stopListening();
		// Listening starts in onCreate, starts again in onRestart, and ends here.
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		shakeDetector.startListening();
	}

	@Override
	protected void onDestroy() {
		// The pool is nulled after release so that the play check in onShakeEnd skips it.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
	}

}
