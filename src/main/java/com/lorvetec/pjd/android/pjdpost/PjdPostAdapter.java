/*
 * Backs the post detail list. Position 0 holds the post view and position 1 the comment/praise tab
 * header; the active tab's rows follow, then an empty-tip row when that tab has no data and a
 * spacer row when height is left over. refresh(ListView) takes the tab's list from the PostHost,
 * counts the rows and sizes the spacer before notifying, and the plain notifyDataSetChanged is
 * blocked. Row heights used for sizing come from sample rows built with a placeholder member and
 * are cached after the first measurement.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.member.MemberViewBinder;
import com.lorvetec.pjd.android.member.ProfileFieldsHolder;
import com.lorvetec.pjd.model.MemberBasicInfo;
import com.lorvetec.pjd.model.MemberRecord;
import com.lorvetec.pjd.model.TimeRecord;
import com.lorvetec.pjd.image.ImageLoaderManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PjdPostAdapter extends BaseAdapter {
    /**
     * 2 while the comment tab is active and 3 for the praise tab; the value doubles as the view
     * type of data rows.
     */
    private int mode;
    private List dataList;// comment or praise data
    /**
     * Data rows plus two fixed rows, plus one each for the empty row and the spacer as decided in
     * layoutList.
     */
    private int itemCount;
    private final LayoutInflater inflater;

    /**
     * Measured heights in pixels; 0 means not measured yet, and later calls reuse the cached value
     * whatever widthSpec they pass.
     */
    private int headerHeight = 0;
    private int commentItemHeight = 0;
    private int emptyHeight = 0;
    private int praiseItemHeight = 0;

    private View emptyView;
    private View spacerView; // 用于填到最后
    private PjdPostPostView postView;
    private PjdPostComment2PraiseHeaderView headerView;
    private PostHost host;

    public PjdPostAdapter(PjdPostActivity activity) {
        host = activity;
        inflater = LayoutInflater.from(activity);
    }

    private View bindComment(View contentView, MemberRecord data, boolean bindAvatar) {
        CommentViewHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.pjd_post_item_comment, null);
            holder = new CommentViewHolder();
            contentView.setTag(holder);
            if (bindAvatar) {
                holder.memberHolder.avatarView = (ImageView) contentView.findViewById(R.id.avatar);
            }
            holder.memberHolder.sexView = (ImageView) contentView.findViewById(R.id.sex);
            holder.memberHolder.ageView = (TextView) contentView.findViewById(R.id.age);
            holder.memberHolder.nameView = (TextView) contentView.findViewById(R.id.nickName);
            holder.commentText = (TextView) contentView.findViewById(R.id.comment);
            holder.commentTimeText = (TextView) contentView.findViewById(R.id.commentTime);
        } else {
            holder = (CommentViewHolder) contentView.getTag();
            // A recycled row keeps its holder. The avatar view is looked up again when wanted and
            // removed from the holder when not, matching measurement rows that bind without an
            // avatar.
            if (bindAvatar) {
                if (holder.memberHolder.avatarView == null) {
                    holder.memberHolder.avatarView = (ImageView) contentView.findViewById(R.id.avatar);
                }
            } else {
                holder.memberHolder.avatarView = null;
            }
        }
        PostViewBinder.bindReply(holder, data, inflater.getContext());
        return contentView;
    }

    private View bindPraise(View contentView, TimeRecord data, boolean bindAvatar) {
        ProfileFieldsHolder holder;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.pjd_post_item_praise, null);
            holder = new ProfileFieldsHolder();
            contentView.setTag(holder);
            if (bindAvatar) {
                holder.avatarView = (ImageView) contentView.findViewById(R.id.avatar);
            }
            holder.sexView = (ImageView) contentView.findViewById(R.id.sex);
            holder.ageView = (TextView) contentView.findViewById(R.id.age);
            holder.nameView = (TextView) contentView.findViewById(R.id.nickName);
            holder.signView = (TextView) contentView.findViewById(R.id.sign);
        } else {
            holder = (ProfileFieldsHolder) contentView.getTag();
            if (bindAvatar) {
                if (holder.avatarView == null) {
                    holder.avatarView = (ImageView) contentView.findViewById(R.id.avatar);
                }
            } else {
                holder.avatarView = null;
            }
        }
        MemberViewBinder.bindBasic(holder, data.getMemberBasicInfo());
        return contentView;
    }

    private void layoutList(ListView lv) {
        // Starts from the list's inner height plus 2dp and subtracts the header and the rows below
        // it. The remainder becomes the spacer, so everything after the post view adds up to at
        // least that height and the header can scroll to the top.
        int y = lv.getHeight() - lv.getPaddingTop() - lv.getPaddingBottom() + ImageLoaderManager.dpToPx(2);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(lv.getWidth() - lv.getPaddingLeft() - lv.getPaddingRight(),
                View.MeasureSpec.AT_MOST);

        y -= getHeaderHeight(widthSpec);
        if (dataList.size() > 0) {
            if (mode == 2) {
                // Comment rows are first counted at the sample height, then each real row's
                // difference from it is subtracted until nothing is left. Example: 804 inner,
                // header 100 and three rows at 120 leave 344; a first row measuring 150 leaves 314
                // for the spacer.
                y -= getCommentItemHeight(widthSpec) * dataList.size();
                View v = null;
                // 扣除比样例行更高的评论行多出的高度
                for (int i = 0; i < dataList.size() && y > 0; i++) {
                    MemberRecord data = (MemberRecord) dataList.get(i);
                    // One view is reused for every measured row, so the loop inflates at most
                    // once.
                    v = bindComment(v, data, false);
                    v.measure(widthSpec, 0);
                    y -= (v.getMeasuredHeight() - commentItemHeight);
                }
            } else if (mode == 3) {
                y -= getPraiseItemHeight(widthSpec) * dataList.size();
            }
        } else {
            // With no data, an empty-tip row takes the first data position; its text is the
            // comment tip in mode 2 and the praise tip otherwise.
            itemCount++;
            if (emptyView == null) {
                emptyView = inflater.inflate(R.layout.pjd_post_item_empty, null);
            }
            TextView bottomText = (TextView) emptyView.findViewById(R.id.tip);
            String txt = (mode == 2 ? "还没有人评论" : "还没有人点赞");
            bottomText.setText(txt);

            y -= getEmptyHeight(widthSpec);
        }
        // Only a positive remainder adds the spacer row. The view and its layout params are
        // created once, and later refreshes only change their height.
        if (y > 0) {
            itemCount++;
            if (spacerView == null) {
                spacerView = new View(inflater.getContext());
            }
            if (spacerView.getLayoutParams() == null) {
                AbsListView.LayoutParams vlp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, y);
                spacerView.setLayoutParams(vlp);// AbsListView.LayoutParams
            } else {
                spacerView.getLayoutParams().height = y;
                spacerView.requestLayout();
            }
        }
    }

    private PjdPostPostView getPostView() {
        if (postView == null) {
            postView = new PjdPostPostView(inflater.getContext());
        }
        return postView;
    }

    public int getHeaderHeight(int widthSpec) {
        if (headerHeight == 0) {
            // A heightSpec of 0 is MeasureSpec.UNSPECIFIED, so the view takes its natural height
            // for the given width.
            getHeaderView().measure(widthSpec, 0);
            headerHeight = headerView.getMeasuredHeight();
        }
        return headerHeight;
    }

    public PjdPostComment2PraiseHeaderView getHeaderView() {
        if (headerView == null) {
            headerView = new PjdPostComment2PraiseHeaderView(inflater.getContext());
        }
        return headerView;
    }

    public void refresh(ListView lv) {
        // Uses the comment list for the rbComment tab and the praise list for any other tab; a
        // null list is replaced by an empty one so the size checks work.
        if (host.getTabId() == R.id.rbComment) {
            mode = 2;
            dataList = host.getComments();
        } else {
            mode = 3;
            dataList = host.getPraises();
        }
        if (dataList == null) {
            dataList = new ArrayList();
        }
        itemCount = dataList.size() + 2;
        // layoutList must run before notifying because it may add the empty and spacer rows to
        // itemCount.
        layoutList(lv);
        super.notifyDataSetChanged();
    }

    /**
     * Sample member used only for measuring row heights.
     */
    private MemberBasicInfo createPlaceholderInfo() {
        MemberBasicInfo tempMember = new MemberBasicInfo();
        tempMember.setAge(0);
        tempMember.setAgePublic(true);
        tempMember.setSexPublic(true);
        tempMember.setNickname("昵称");
        tempMember.setSign("签名");
        tempMember.setSex(true);
        return tempMember;
    }

    public int getCommentItemHeight(int widthSpec) {
        if (commentItemHeight == 0) {
            MemberRecord data = new MemberRecord();
            data.setName("1");
            data.setDate(new Date());
            data.setMemberBasicInfo(createPlaceholderInfo());

            View listItem = bindComment(null, data, false);
            listItem.measure(widthSpec, 0);
            commentItemHeight = listItem.getMeasuredHeight();
        }
        return commentItemHeight;
    }

    public void refreshPostView() {
        getPostView().refreshCollectState();
    }

    public int getEmptyHeight(int widthSpec) {
        if (emptyHeight == 0) {
            // emptyView must already be inflated; layoutList inflates it just before calling this.
            emptyView.measure(widthSpec, 0);
            emptyHeight = emptyView.getMeasuredHeight();
        }
        return emptyHeight;
    }

    public int getPraiseItemHeight(int widthSpec) {
        if (praiseItemHeight == 0) {
            TimeRecord data = new TimeRecord();
            data.setDate(new Date());
            data.setMemberBasicInfo(createPlaceholderInfo());

            View listItem = bindPraise(null, data, false);
            listItem.measure(widthSpec, 0);
            praiseItemHeight = listItem.getMeasuredHeight();
        }
        return praiseItemHeight;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions 0 and 1 both return the post; positions past the data, the empty and spacer
        // rows, return null.
        if (position <= 1) {// 2:header(赞评切换)
            return host.getPost();
        } else {
            return position - 2 < dataList.size() ? dataList.get(position - 2) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 0 post, 1 header, 2 comment and 3 praise (both taken from mode), 4 empty tip, 5
        // spacer, which matches the count of 6.
        int viewType = -1;
        if (position == 0) {
            viewType = 0;
        } else if (position == 1) {
            viewType = 1;
        } else {
            // Position 2 is the empty row only when there is no data; with data it is the first
            // data row.
            if (dataList.size() == 0 && position == 2) {
                viewType = 4;
            } else {
                if (position - 2 < dataList.size()) {
                    viewType = mode;
                } else {
                    viewType = 5;
                }
            }
        }
        return viewType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View v = convertView;
        if (viewType == 0) {
            // The post view is bound only when it is handed out fresh; a recycled row 0 is
            // returned as it is.
            if (convertView == null) {
                v = getPostView();
                postView.bind(host);
            }
        } else if (viewType == 1) {
            // The header is a single instance and is rebound to the post every time it is shown.
            v = getHeaderView();
            headerView.bindPost(host.getPost());
        } else if (viewType == 2) {
            v = bindComment(v, (MemberRecord) getItem(position), true);
        } else if (viewType == 3) {
            v = bindPraise(v, (TimeRecord) getItem(position), true);
        } else if (viewType == 4) {
            v = emptyView;
        } else if (viewType == 5) {
            v = spacerView;
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        // Blocked so the row count and spacer cannot go stale; callers go through
        // refresh(ListView), which calls the superclass version.
        throw new RuntimeException("please use notifyDataSetChanged(ListView lv)");
    }
}
