/*
 * Runs a one-to-one chat screen with the member passed in the "pjd_MEMBER" intent extra. Each
 * onStart clears the list, loads the newest stored page, checks chat permission and marks the
 * conversation read; loadMessages fetches further pages bounded by oldestMsgTime. Typed and resent
 * messages go through resendMessage, which gives a ResendCallback to checkChatPermission.
 * sendMessage stores a record as Sending, shows it and passes it to MessageApi. Incoming messages
 * arrive as EventBus events only between onStart and onStop, and pendingScroll decides whether new
 * rows pull the list to the bottom.
 */
package com.lorvetec.pjd.android.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.android.AppManager;
import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.common.SmileyUtil;
import com.lorvetec.pjd.android.member.MemberActionPopup;
import com.lorvetec.pjd.android.member.MemberSource;
import com.lorvetec.pjd.cache.ExpiringCache;
import com.lorvetec.pjd.cache.Cache;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.model2.SendState;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.image.ChatImages;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.ImagePicker;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.image.UriInterceptor;
import com.lorvetec.pjd.net.AppLog;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model.ContentSourceArray;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.session.ContextCallback;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.api.MemberApi;
import com.lorvetec.pjd.api.MessageApi;
import com.lorvetec.pjd.history.MemberRepository;
import com.lorvetec.pjd.history.RecordRepository;
import com.lorvetec.pjd.helper.ClickGuard;
import com.lorvetec.pjd.helper.IoUtils2;
import com.lorvetec.pjd.helper.NetworkUtils;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.viewpagerindicator.CirclePageIndicator;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

public class PrivateMsgActivity extends BaseActivity implements UriInterceptor {
	PullToRefreshListView listView;
	PrivateMsgAdapter adapter;

	MemberInfo member;

	/**
	 * Set to true by scrollToBottom. sendMessage and onEventMainThread read it before adding rows
	 * and scroll only when it is set.
	 */
	boolean pendingScroll;

	private static int PAGE_SIZE = 20;
	private long lastBackPressTime = 0;

	private ImagePicker imagePicker;

	int pendingCount = 0;

	/**
	 * onStart resets it to Integer.MAX_VALUE before the first load. appendHistory then sets it to
	 * the smallest id of a full page, or to 0 when a page is short or empty.
	 */
	long oldestMsgTime = Integer.MAX_VALUE; // 当前显示中的历史消息的最早消息时间

	View emoticonPane;
	View selectImagePane;
	private EditText inputText = null;
	private ViewPager emoticonPager = null;

	private final int MAX_LENGTH = 200;

	Handler handler = new Handler();

	Runnable hideRunnable = new ScrollToBottomRunnable(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		imagePicker.onActivityResult(requestCode, resultCode, data);
		// A member detail screen that returns 102 makes the code reload the nickname from
		// MemberRepository and refresh the title.
		if (requestCode == RequestCodes.MEMBER_DETAIL && resultCode == 102) {
			MemberRepository.fillNickname((MemberBasicInfo) member);
			TextView textView = (TextView) this.findViewById(R.id.targetUserName);
			textView.setText(member.getDisplayName());
		}
	}

	private Cache cache;

	/**
	 * Created on first use. It holds the chat permission result as a Boolean keyed by member id,
	 * and checkChatPermission reads and fills it.
	 */
	final Cache getCache() {
		if (cache == null) {
			cache = new ExpiringCache(1, 180);
		}

		return cache;
	}

	private void bindInputFocus() {
		inputText.setOnFocusChangeListener(new FocusListener(this));
	}

	/**
	 * A cached true runs callback at once with null, and a cached false does nothing and never
	 * calls callback. With no entry, MemberApi.canChatWith is queried asynchronously and callback
	 * goes to ChatPermissionCallback.
	 */
	private void checkChatPermission(ContextCallback callback) {
		@SuppressWarnings("unchecked")
		Boolean cached = (Boolean) getCache().get(member.getId());
		// A friend with no cached entry counts as allowed, and caching the true lets later calls
		// skip the friend lookup.
		if (cached == null && MemberManager.isFriend(member.getId())) {
			cached = true;
			getCache().put(member.getId(), cached);
		}

		if (Boolean.TRUE.equals(cached)) {
			if (callback != null) {
				try {
					callback.onResult(null);
				} catch (Exception e) {
					NetworkErrors.showError(e, this);
				}
			}
		} else if (!Boolean.FALSE.equals(cached)) {
			MemberApi.canChatWith(member.getId(), new ChatPermissionCallback(this, this, callback));
		}
	}

	/**
	 * Closes the keyboard and panels, then shows a confirmation whose SendImageClickListener
	 * receives the message.
	 */
	public void confirmResend(final ContentSource message) {
		hidePanels();
		ListenerFactory.forClick(new SendImageClickListener(this, message)).setMessage("确认重发该消息？").show(listView);
	}

	/**
	 * Removes the message from the list and the repository, then sends it again through
	 * resendMessage. The network check, and the file check for images, come first, so a failed
	 * check leaves the message in place.
	 */
	void deleteMessage(final ContentSource message) {
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastHelper.showToast("网络不给力");
			return;
		}
		if (message.getLevel() == ContentType.Image.getType()) {
			File file = IoUtils2.toFile(message.getContent());
			if (!file.exists()) {
				ToastHelper.showToast("图片文件不存在");
				return;
			}
		}

		try {
			adapter.getItems().remove(message);
			adapter.notifyDataSetChanged();
			RecordRepository.removeById(message.getId());

			resendMessage(message);
		} catch (Exception e) {
			NetworkErrors.showError(e, this);
		}
	}

	/**
	 * On failure it stops the refresh indicator itself, because appendHistory, which normally does
	 * that, is not reached.
	 */
	final void loadMessages() {
		try {
			List<ContentSource> list = RecordRepository.loadRange(member.getId(), oldestMsgTime, PAGE_SIZE);
			appendHistory(list);
		} catch (Exception e) {
			listView.onRefreshComplete();
			NetworkErrors.showError(e, this);
		}
	}

	/**
	 * Stamps the local user's id and nickname plus this member's id and nickname, with the Sending
	 * state, the read flag and the date. The record is stored before the network send starts, and
	 * MessageSendCallback gets the message and the file.
	 */
	void sendMessage(ContentSource message, File file) throws FileNotFoundException {
		message.setCount(MemberManager.getLocalUserId());
		message.setSummary(MemberManager.getCurrentMember().getNickname());
		message.setSubType(member.getId());

		message.setAuthor(member.getNickname());

		message.setPriority(SendState.Sending.getCode());
		message.setRead(true); // 自己发出去的消息固定为已读
		message.setDate(new Date());

		RecordRepository.insertRecord(message);

		boolean needScroll = pendingScroll;
		adapter.getItems().add(message);
		adapter.notifyDataSetChanged();
		if (needScroll) {
			scrollToBottom();
		}

		MessageApi.sendMessage(message, new MessageSendCallback(this, this, message, file), file);
	}

	/**
	 * Puts a page of stored records above the rows already shown and updates the bound for the
	 * next page. A null or empty page sets the bound to 0 and only stops the refresh indicator.
	 */
	private void appendHistory(List<ContentSource> history) {
		if (history == null || history.size() == 0) {
			oldestMsgTime = 0;
			listView.onRefreshComplete();
			return;
		}

		// True only for the first page after a reset. That is the only page that scrolls to the
		// bottom.
		boolean init = adapter.getItems().size() == 0;

		long minTime = Long.MAX_VALUE;
		for (ContentSource item : history) {
			// Each row is inserted at index 0, so history [c, b, a] added over [d] gives [a, b, c,
			// d].
			adapter.getItems().add(0, item);

			// Tracks the smallest id in the page. Ids 41 to 60 make the next bound 41 (ids below it).
			if (minTime > item.getId()) {
				minTime = item.getId();
			}
		}

		// With PAGE_SIZE 20, a page of 12 rows ends the history, and the bound becomes 0.
		if (history.size() < PAGE_SIZE) {
			oldestMsgTime = 0;
		} else {
			oldestMsgTime = minTime;
		}

		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();

		if (init) {
			scrollToBottom();
		}
	}

	/**
	 * Text messages carry no file. An image whose local file is missing shows a toast and stops
	 * before the permission check.
	 */
	final void resendMessage(ContentSource message) {
		File file = null;
		if (message.getLevel() == ContentType.Image.getType()) {
			file = IoUtils2.toFile(message.getContent());
			if (!file.exists()) {
				ToastHelper.showToast("图片文件不存在");
				return;
			}
		}

		checkChatPermission(new ResendCallback(this, this, message, file));
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.lvItems);

		listView.setOnRefreshListener(new PullRefreshListener(this));

		listView.setOnItemClickListener(new ChatListItemClickListener(this));

		adapter = new PrivateMsgAdapter(this, member);
		listView.setAdapter(adapter);

		ViewTreeObserver observer = ((ListView) listView.getRefreshableView()).getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new LayoutChangeListener(this));

		((ListView) listView.getRefreshableView()).setOnScrollListener(new ScrollListener(this));
	}

	private void initViews() {
		imagePicker = new ImagePicker(this);

		// 对方的昵称
		TextView textView = (TextView) findViewById(R.id.targetUserName);
		textView.setText(member.getDisplayName());

		initListView();

		inputText = (EditText) findViewById(R.id.txtMessage);

		selectImagePane = (LinearLayout) findViewById(R.id.selectImagePane);

		emoticonPane = (View) findViewById(R.id.emoticonPane);
		emoticonPager = (ViewPager) findViewById(R.id.emoticonPager);
		CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		emoticonPager.setAdapter(new SmileyPagerAdapter(inflater));
		pageIndicator.setViewPager(emoticonPager);
	}

	@Override
	protected boolean canGoBack() {
		boolean handle;
		// While the adapter counts sending rows, a press at time t shows the toast, and a second
		// press before t+2000 ms reaches super.canGoBack. Math.abs treats a clock set backwards
		// like elapsed time. With nothing sending, every press goes straight to super.
		if (Math.abs(System.currentTimeMillis() - lastBackPressTime) > 2000 && adapter.countSending() > 0) {
			ToastHelper.showToast("正在发送消息，再按一次退出");
			lastBackPressTime = System.currentTimeMillis();
			handle = false;
		} else {
			handle = super.canGoBack();
		}
		return handle;
	}

	/**
	 * An empty list is left alone, so pendingScroll is set only once a row exists.
	 */
	final void scrollToBottom() {
		if (adapter.getCount() > 0) {
			((ListView) listView.getRefreshableView()).setSelection(adapter.getCount() - 1);
			pendingScroll = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_private_msg);
		// A finishing activity skips view setup and leaves adapter null, which is why onStart
		// checks isFinishing too.
		if (isFinishing()) {
			return;
		}

		member = getIntent().getParcelableExtra("pjd_MEMBER");
		initViews();
		bindInputFocus();
	}

	long lastSyncTime = 0;

	@Override
	protected void onStart() {
		super.onStart();
		if (isFinishing() || AppManager.getInstance().isRestarting()) {
			return;
		}
		
		try {
			EventBus.getDefault().register(this);

			// Every start rebuilds the list from storage and resets the bound before the first
			// page load.
			adapter.getItems().clear();
			oldestMsgTime = Integer.MAX_VALUE;
			loadMessages();

			if (NetworkUtils.isNetworkAvailable()) {
				LoadingDialog.show(this);

				checkChatPermission(null);

				// The cache holds an entry when the friend shortcut or an earlier result put one
				// there; otherwise the dialog stays up while the query runs.
				if (getCache().get(member.getId()) != null) { // 如果本地有缓存，就不再显示__加载中__提示
					LoadingDialog.dismissDialog();
				}
			}
			
			RecordRepository.markAllRead(member.getId());
		} catch (Exception e) {
			NetworkErrors.showError(e, this);

			finish();
		}
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);

		ImageCache.removeMemoryCache(ImageType.Chat);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(hideRunnable);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		hidePanels();
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key first closes an open emoticon or image pane. Only when neither is
			// visible does the key reach super.onKeyDown.
			if (emoticonPane.getVisibility() == View.VISIBLE || selectImagePane.getVisibility() == View.VISIBLE) {
				emoticonPane.setVisibility(View.GONE);
				selectImagePane.setVisibility(View.GONE);
				handle = true;
			}
		}

		if (!handle) {
			handle = super.onKeyDown(keyCode, event);
		}

		return handle;
	}

	final void hidePanels() {
		hideSoftKeyboard();
		emoticonPane.setVisibility(View.GONE);
		selectImagePane.setVisibility(View.GONE);
	}

	/**
	 * Appends a row with count -1 that lives only in the adapter, not in RecordRepository. It then
	 * hides the send pane and shows bottomSpacing in its place.
	 */
	void addLocalText(String content) {
		ContentSource integration = new ChatMessage();
		integration.setCount(-1);
		integration.setTitle(content);
		adapter.getItems().add(integration);
		adapter.notifyDataSetChanged();

		hidePanels();
		findViewById(R.id.bottomSpacing).setVisibility(View.VISIBLE);
		findViewById(R.id.sendPane).setVisibility(View.GONE);
	}

	public void onEventMainThread(ContentSourceArray list) {
		boolean needScroll = pendingScroll;
		if (isFinishing()) {
			return;
		}

		List<ContentSource> items = new ArrayList<ContentSource>();
		for (ContentSource msg : list.getSources()) {
			// Only messages whose getTotal equals this member's id are shown. When none match, the
			// list is untouched and nothing is marked read.
			if (member.getId().equals(msg.getTotal())) {
				items.add(msg);
			}
		}

		if (items.size() == 0) {
			return;
		}

		adapter.getItems().addAll(items);

		adapter.notifyDataSetChanged();

		if (needScroll) {
			scrollToBottom();
		}

		AppLog.verbose("所有未读信息设为已读");
		RecordRepository.markAllRead(member.getId());
	}

	@Override
	public boolean shouldIntercept(String url) {
		LoadingDialog.show(this);
		ChatImages.downloadChatImage(url, new ImageUploadCallback(this, this));
		return true;
	}

	public void onPageOptionsBtnClick(View v) {
		hideSoftKeyboard();

		new MemberActionPopup(this, member, new FinishClickListener(this), MemberSource.Chat).showAt(v);
	}

	public void onEmoticonSelectBtnClick(View v) {
		boolean keyboard = hideSoftKeyboard();
		selectImagePane.setVisibility(View.GONE);

		// If hideSoftKeyboard reports that the keyboard was up, the change is deferred 300 ms
		// through a runnable on handler. Otherwise the emoticon pane shows at once.
		if (keyboard) {
			handler.postDelayed(new ShowTitleBarRunnable(this), 300);
		} else {
			emoticonPane.setVisibility(View.VISIBLE);
		}
	}

	public void onImageSelectBtnClick(View v) {
		boolean keyboard = hideSoftKeyboard();
		emoticonPane.setVisibility(View.GONE);

		if (keyboard) {
			handler.postDelayed(new ShowInputBarRunnable(this), 300);
		} else {
			selectImagePane.setVisibility(View.VISIBLE);
		}
	}

	public void onSendBtnClick(View v) {
		if (ClickGuard.tryClick()) {
			// 文本消息
			String msg = this.inputText.getText().toString().trim();
			// The input is trimmed first, so "   " counts as empty: focus returns to the field and
			// nothing is sent.
			if (TextUtils.isEmpty(msg)) {
				this.inputText.requestFocus();
				return;
			}

			try {
				ContentSource item = new ChatMessage();
				item.setTitle(msg);
				item.setType(ContentType.Text.getType());
				resendMessage(item);

				this.inputText.setText("");
			} catch (Exception e) {
				NetworkErrors.showError(e, this);
			}
		}
	}

	public void onImageSelectByAlbumBtnClick(View v) {
		imagePicker.startPick();
	}

	public void onImageSelectByTakePictureBtnClick(View v) {
		imagePicker.capturePhoto();
	}

	public void onSmileyImageClick(View view) {
		if (view instanceof ImageView) {
			Object gifId = ((ImageView) view).getTag();
			if (gifId == null || "".equals(gifId.toString())) {
				return;
			}

			if ((SmileyUtil.getSmileyNames() == null)) {
				return;
			}

			// The tag must be a numeric string indexing SmileyUtil.getSmileyNames(). An index at
			// or past the array length is ignored.
			int id = Integer.valueOf((String) gifId);
			if (SmileyUtil.getSmileyNames().length <= id) {
				return;
			}

			String content = inputText.getText().toString();
			String targetId = SmileyUtil.getSmileyNames()[id];
			
			// Insert the selected emoticon at the cursor position
			int start = inputText.getSelectionEnd();
			// For text "ab" with the cursor at 1 and a name of length 3, the name lands between a
			// and b and the cursor moves to 4.
			content = content.substring(0, start) + targetId + content.substring(start, content.length());
			inputText.setText(SmileyUtil.getSpannable(this, content, true));
			// Set the cursor to the right(actually behind) the emoji
			inputText.setSelection(start + targetId.length());
		}
	}
}
