/*
 * Shows one post's detail screen: a list whose adapter header holds comment/praise tabs, a
 * floating copy of those tabs laid over the list, and a bottom bar for commenting, praising,
 * chatting and deleting. onCreate reads the post from the intent, wires the list and two paged
 * loaders, then fetches the full detail, and onPostRefreshed redraws counts once data arrives. The
 * post, comment and praise lists and the deleted/praised flags are package-private, so the
 * listener and callback helpers built with this activity share them. When deleted is set, most
 * actions are refused, and on leaving, the possibly changed post goes back to the caller.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.common.BaseActivity;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.android.member.MemberActivity;
import com.lorvetec.pjd.android.message.PrivateMsgActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model.MemberRecord;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.model.Size;
import com.lorvetec.pjd.model2.RequestCodes;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.session.PostUtils;
import com.lorvetec.pjd.session.SyncCallback;
import com.lorvetec.pjd.api.CommentLoader;
import com.lorvetec.pjd.api.GoodsLoader;
import com.lorvetec.pjd.api.PostApi;
import com.lorvetec.pjd.widget.ListenerFactory;
import com.lorvetec.pjd.widget.LoadingDialog;
import com.lorvetec.pjd.widget.ToastHelper;
import com.lorvetec.pjd.widget.dialog.DialogStyle;

import java.util.List;

public class PjdPostActivity extends BaseActivity implements PostHost {

	PjdPostAdapter adapter;
	private ListView listView;
	PjdPost post;
	List comments;
	CommentLoader commentLoader;
	private Button loadMoreButton;
	private Button praiseButton;

	private PjdPostComment2PraiseHeaderView headerView;
	/**
	 * Defaults to the comment tab; getCommentCount, updateLoadMoreVisibility and onTabChanged all
	 * branch on it.
	 */
	private int selectedTab = R.id.rbComment;
	List praises;
	GoodsLoader praiseLoader;

	private View.OnClickListener tabClickListener = new PjdPostClickListener(this);
	boolean deleted = false;
	/**
	 * Favorite state at launch, compared in onViewTouched to decide whether the caller must see a
	 * change.
	 */
	private boolean wasFavorited = false;
	private boolean isHistory = false;

	private AbsListView.OnScrollListener scrollListener = new PostScrollListener(this);

	/**
	 * Width holds the item count and height the first visible list position of the tab last left,
	 * so scroll can be restored when returning to it.
	 */
	private Size savedPosition = null;
	private SyncCallback commentLoadListener = new CommentLoadCallback(this);
	private SyncCallback praiseLoadListener = new PraiseLoadCallback(this);

	/**
	 * 加载是否完成
	 */
	private boolean loaded = false;
	/**
	 * 当前用户是否已点赞
	 */
	boolean praised = false;

	/**
	 * The typed comment comes back through onActivityResult under RequestCodes.PUBLISH_COMMENT.
	 */
	public void onCommentPublishBtnClick(View v) {
		if (MemberManager.isSyncing()) {
			ToastHelper.showToast("登录后才能发表评论");
			return;
		}
		if (deleted) {
			ToastHelper.showToast("帖子已被删除，不能发表评论");
			return;
		}
		startActivityForResult(new Intent(this,
				PjdPostCommentPublishActivity.class),
				RequestCodes.PUBLISH_COMMENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RequestCodes.PUBLISH_COMMENT) {
			if (resultCode == RESULT_OK) {
				// The publish screen only returns RESULT_OK together with a trimmed, non-empty
				// pjd_COMMENT extra.
				String comment = data.getStringExtra("pjd_COMMENT");
				sendComment(comment);
			}
		}
	}

	private void sendComment(String comment) {
		MemberRecord record = new MemberRecord();
		// The post id goes in the duration field and the comment text in the name field.
		record.setDuration(post.getId().longValue());
		record.setName(comment);

		LoadingDialog.show(this);
		PostApi.postComment(record, new CommentReloadTask(this, this));
	}

	/**
	 * Returns true when the tab actually switches; clicking the tab already shown instead reloads
	 * that tab's first page and returns false.
	 */
	boolean onTabChanged(int tabId) {
		if (tabId != selectedTab) {
			// tab changed
			Size position = new Size(getCommentCount(),
					listView.getFirstVisiblePosition());
			selectedTab = tabId;
			if (headerView != null) {
				headerView.checkTab(tabId);
			}
			adapter.getHeaderView().checkTab(tabId);
			updateLoadMoreVisibility();
			adapter.refresh(listView);

			// Example: leaving comments with 40 items at position 12 saves (40, 12); on coming
			// back with still 40 comments, row 13 is selected just below the header height. A
			// changed count skips the restore.
			if (savedPosition != null && savedPosition.getHeight() > 0
					&& savedPosition.getWidth() == getCommentCount()) {
				listView.setSelectionFromTop(savedPosition.getHeight() + 1,
						adapter.getHeaderView().getHeight());
			}

			// An empty tab never overwrites the saved position.
			if (position.getWidth() > 0) {
				savedPosition = position;
			}
			return true;
		}

		// tab not changed, reload data
		if (deleted) {
			return false;
		}
		if (tabId == R.id.rbComment) {
			commentLoader.loadComments(post.getId().longValue(), true);
		} else {
			praiseLoader.loadGoods(post.getId().longValue(), true);
		}
		return false;
	}

	/**
	 * The floating tab header is created only on its first request to become visible and is added
	 * to the list's parent. A GONE request before then does nothing.
	 */
	void updateHeaderVisibility(int visibility) {
		if (headerView == null) {
			if (visibility == View.GONE) {
				return;
			}
			headerView = new PjdPostComment2PraiseHeaderView(this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			headerView.setLayoutParams(layoutParams);
			((ViewGroup) listView.getParent()).addView(headerView);
			headerView.setRadioButtonOnClickListener(tabClickListener);
			headerView.checkTab(selectedTab);
			headerView.bindPost(post);
		}
		headerView.setVisibility(visibility);
	}

	/**
	 * 举报帖子
	 */
	void reportPost(View view) {
		if (MemberManager.isSyncing()) {
			ToastHelper.showToast("登录后才能举报帖子");
			return;
		}
		if (deleted) {
			ToastHelper.showToast("帖子已被删除，不能举报");
			return;
		}

		Intent intent = new Intent(this, PjdPostReportActivity.class);
		intent.putExtra("pjd_PJD_POST", post);
		startActivity(intent);
	}

	/**
	 * 帖子刷新完成时调用。
	 */
	void onPostRefreshed(String notifyResult) {
		// Until the first load completes, only a "post" notification is handled; afterwards every
		// notification refreshes counts, list and praise icon.
		if (loaded || "post".equals(notifyResult)) {
			// 重新加载帖子详情时更新评论、点赞计数
			if (headerView != null) {
				headerView.bindPost(post);
			}

			updateLoadMoreVisibility();
			adapter.refresh(listView);

			// 设置点赞按钮图标
			praiseButton.setCompoundDrawablesWithIntrinsicBounds(getPraiseIconRes(), 0, 0, 0);

			// When a new first page of comments arrives, the comment tab is forced and the list is
			// scrolled so row 1 sits at the top. savedPosition is cleared first so onTabChanged
			// doesn't restore an old scroll.
			if (loaded && "comment".equals(notifyResult)) {
				if (commentLoader.isFirstPage()) {
					// 已经加载过，且第一次加载评论时，刷新评论列表，并将列表上移到栏目头下面
					if (selectedTab != R.id.rbComment) {
						// 切换到评论tab
						savedPosition = null;
						onTabChanged(R.id.rbComment);
					}
					listView.setSelectionFromTop(1, 0);
				}
			}

			loaded = true;
		}
	}

	final void loadMoreComments() {
		if (deleted) {
			return;
		}
		LoadingDialog.show(this);
		PostApi.deleteShared(post.getId().longValue(), new ReturnOnFailTask(this, this));
	}

	private void loadPost() {
		LoadingDialog.show(this);
		// The history flag is passed through with the post id.
		PostApi.getSharedDetail(post.getId().longValue(), isHistory, new PostLoadTask(this, this));
	}

	@SuppressLint("InflateParams")
	private void addLoadMoreFooter() {
		// 评论底部加载更多
		View loadMoreView = getLayoutInflater().inflate(R.layout.ui_loadmore,
				null);
		listView.addFooterView(loadMoreView);
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
		loadMoreButton.setVisibility(View.GONE);
		// The footer button stays hidden until updateLoadMoreVisibility sees fewer loaded comments
		// than the post reports.
		loadMoreButton.setOnClickListener(new RefreshClickListener(this));
	}

	private int getPraiseIconRes() {
		return praised ? R.drawable.post_btn_praised : R.drawable.post_btn_praise;
	}

	/**
	 * Example: post reports 35 comments and 20 are loaded, so the button shows; once 35 are loaded
	 * it hides. The praise tab never shows it.
	 */
	private void updateLoadMoreVisibility() {
		if (selectedTab == R.id.rbComment) {
			// 评论列表
			if (getCommentCount() < post.getCommentCount()) {
				// 可能还有其他评论，显示加载更多按钮
				loadMoreButton.setVisibility(View.VISIBLE);
			} else {
				loadMoreButton.setVisibility(View.GONE);
			}
		} else {
			// 点赞列表，隐藏加载更多按钮
			loadMoreButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void openMemberInfo(MemberBasicInfo member) {
		if (MemberManager.isSyncing()) {
			ToastHelper.showToast("登录后才能查看用户信息");
			return;
		}
		MemberInfo ui = null;
		// A plain basic-info object is wrapped so MemberActivity always receives a MemberInfo.
		if (member instanceof MemberInfo) {
			ui = (MemberInfo) member;
		} else {
			ui = new MemberInfo(member);
		}
		Intent intent = new Intent();
		intent.setClass(this, MemberActivity.class);
		intent.putExtra("pjd_MEMBER", ui);
		startActivity(intent);
	}

	@Override
	public void showImages(String[] urls, int index) {
		if (deleted) {
			return;
		}

		Intent intent = new Intent();
		intent.setClass(this, ImagePagerActivity.class);
		intent.putExtra("pjd_IMAGES", urls);
		intent.putExtra("pjd_IMAGE_POSITION", index);
		startActivity(intent);
	}

	/**
	 * 收藏
	 */
	@Override
	public boolean onViewTouched(View view) {
		// Returning false tells PjdPostPostView to undo its checkbox toggle.
		if (MemberManager.isSyncing()) {
			ToastHelper.showToast("登录后才能收藏帖子");
			return false;
		} else if (deleted && !post.isCollected()) {
			ToastHelper.showToast("帖子已被删除，不能收藏");
			return false;
		}

		try {
			// The flag is flipped before the call so PostUtils sees the new state; the catch flips
			// it back on failure.
			post.setCollected(!post.isCollected());
			PostUtils.setPostFavorite(post, post.isCollected());
			ToastHelper.showToast(post.isCollected() ? "收藏成功" : "已取消收藏");
			// result code tells whether the favorite state changed
			setResult(wasFavorited == post.isCollected() ? RESULT_CANCELED : 102);
			return true;
		} catch (Exception e) {
			post.setCollected(!post.isCollected());
			NetworkErrors.showError(e, this);
			return false;
		}
	}

	@Override
	public int getTabId() {
		return selectedTab;
	}

	@Override
	protected boolean canGoBack() {
		// Replaces any earlier result with RESULT_OK and the current post, so the caller gets the
		// latest favorite state.
		Intent intent = new Intent();
		intent.putExtra("pjd_PJD_POST", post);
		setResult(RESULT_OK, intent);

		return true;
	}

	/**
	 * Counts the list of the selected tab, giving 0 while that list is still null.
	 */
	public int getCommentCount() {
		if (selectedTab == R.id.rbComment) {
			return comments == null ? 0 : comments.size();
		}
		return praises == null ? 0 : praises.size();
	}

	@Override
	public PjdPost getPost() {
		return post;
	}

	@Override
	public List getComments() {
		return comments;
	}

	@Override
	public List getPraises() {
		return praises;
	}

	public void onPraisePublishBtnClick(View view) {
		if (MemberManager.isSyncing()) {
			ToastHelper.showToast("登录后才能给帖子点赞");
			return;
		}
		if (deleted) {
			ToastHelper.showToast("帖子已被删除，不能点赞");
			return;
		}

		boolean wasPraised = praised;

		LoadingDialog.show(this);
		// The praised state before the click is sent with the post id.
		PostApi.likeShared(post.getId().longValue(), wasPraised, new PjdPostCallback(this, this));
	} // onPraisePublishBtnClick

	public void onDeleteBtnClick(View view) {
		ListenerFactory
				.forClick(new OkClickListener(this))
				.setMessage("确定要删除发布的拼酒店吗？")
				.setStyle(DialogStyle.Warning)
				.show(praiseButton);
	}

	public void onPageOptionsBtnClick(View view) {
		new PostPopupWindow(this, post, new ActionClickListener(this)).showAt(view);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pjd_post);

		// Setup stops if the activity is already finishing.
		if (this.isFinishing()) {
			return;
		}

		post = getIntent().getParcelableExtra("pjd_PJD_POST");
		// Captured before any toggle so onViewTouched can compare against it.
		wasFavorited = post.isCollected();
		isHistory = getIntent().getExtras().getBoolean("pjd_IS_HISTORY_POST", false);

		if (isHistory) {
			// 底部按钮隐藏
			findViewById(R.id.bottomBtnGroup).setVisibility(View.GONE);
		}

		adapter = new PjdPostAdapter(this);
		adapter.getHeaderView().setRadioButtonOnClickListener(tabClickListener);

		listView = (ListView) findViewById(R.id.lvItems);
		// 底部“加载更多”按钮，在列表绑定Adapter之前创建
		addLoadMoreFooter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setOnItemClickListener(new MemberItemClickListener(this));

		commentLoader = new CommentLoader(this, commentLoadListener, 20);
		praiseLoader = new GoodsLoader(this, praiseLoadListener, 20);

		praiseButton = (Button) findViewById(R.id.btnPraise);
		// On the viewer's own post, the chat button is disabled.
		if(MemberManager.getLocalUserId() == post.getMember().getId().intValue()){
			findViewById(R.id.btnChat).setEnabled(false);
		}
		
		loadPost();
	}

	public void onSendMessageBtnClick(View v) {
		if (MemberManager.isSyncing()) {
			ToastHelper.showToast("登录后才能聊天");
		} else {
			Intent intent = new Intent(this, PrivateMsgActivity.class);
			intent.putExtra("pjd_MEMBER", new MemberInfo(post.getMember()));
			startActivity(intent);
			// The post screen closes once the chat opens.
			finish();
		}
	}

}
