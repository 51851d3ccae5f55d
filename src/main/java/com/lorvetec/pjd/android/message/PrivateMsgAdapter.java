/*
 * Backs a one-to-one chat list: each notifyDataSetChanged first rewrites the shared item list by
 * inserting time-marker rows, then getView maps every item to one of five row layouts. Items are
 * ContentSource objects; getTotal() of 0 selects the time layout, -1 the reminder layout, and
 * otherwise comparing getTotal() with the local user id picks the sent, sending/failed or received
 * layout. The image and retry views of a row carry that row's message as their tag, for the click
 * listeners built in the constructor.
 */
package com.lorvetec.pjd.android.message;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.android.image.ImagePagerActivity;
import com.lorvetec.pjd.bootstrap.NetworkErrors;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.image.AvatarImages;
import com.lorvetec.pjd.image.ChatImages;
import com.lorvetec.pjd.model.ChatMessage;
import com.lorvetec.pjd.model.ContentSource;
import com.lorvetec.pjd.model.MemberInfo;
import com.lorvetec.pjd.model2.ContentType;
import com.lorvetec.pjd.model2.SendState;
import com.lorvetec.pjd.session.FriendMessageUtil;
import com.lorvetec.pjd.session.MemberManager;
import com.lorvetec.pjd.widget.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrivateMsgAdapter extends BaseListAdapter
{
	final PrivateMsgActivity activity;

	/**
	 * Collects the cache key of each image message in list order and opens the pager at the
	 * position of s. Example: items [text, image A, text, image B] with s = B give keys [A, B] and
	 * index 1. If s is not an image item in the list, index stays 0.
	 */
	@SuppressWarnings("unchecked")
	final void showImagePager(ContentSource s)
	{
		List<ContentSource> list = getItems();
		List<String> keys = new ArrayList<String>();
		int index = 0;
		for (ContentSource msgObj : list)
			if (msgObj.getLevel() == ContentType.Image.getType())
			{
				// Compared by reference, so s must be the very object held in the list; index is
				// taken before the add, so it equals the key's position.
				if (msgObj == s)
					index = keys.size();
				keys.add(ChatImages.chatImageKey(msgObj, false));
			}
		ImagePagerActivity.start(activity, index,
				keys.toArray(new String[] {  }));
	}

	/**
	 * An item is outgoing when getTotal() holds the local user's id; this picks the row layout and
	 * which direction clock insertTimeMarkers updates.
	 */
	@SuppressWarnings("unchecked")
	private boolean isOutgoing(ContentSource s)
	{
		return s.getTotal() == MemberManager.getLocalUserId();
	}

	/**
	 * Shown as the avatar on received rows; outgoing rows use the current member instead.
	 */
	final MemberInfo peer;
	private final LayoutInflater inflater;

	/**
	 * Upper bounds for chat image thumbnails: 80dp in pixels, rounded. Density 2.0 gives (int)(160
	 * + 0.5) = 160 px; density 1.5 gives 120.
	 */
	private final int maxImageWidth;
	private final int maxImageHeight;

	/**
	 * One instance of each listener is shared by every row.
	 */
	private View.OnClickListener imageClickListener;
	private View.OnClickListener resendClickListener;
	private View.OnClickListener avatarClickListener;

	public PrivateMsgAdapter(PrivateMsgActivity activity, MemberInfo peer)
	{
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.peer = peer;

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		maxImageWidth = (int) (80 * metrics.density + 0.5);
		maxImageHeight = (int) (80 * metrics.density + 0.5);

		this.imageClickListener = new MsgItemClickListener(this);
		this.resendClickListener = new ResendClickListener(this);
		this.avatarClickListener = new AvatarClickListener(this);
	}

	/**
	 * 在list中插入“时间”对象。
	 */
	@SuppressWarnings("unchecked")
	private void insertTimeMarkers()
	{
		// 不插入system 0
		final int intervalMs = 5 * 60 * 1000;
		// lastTime is the time of the last marker in either direction; lastIncomeTime and
		// lastOutTime are per-direction clocks. A clock at Long.MAX_VALUE makes the next message
		// in that direction only restart the clock, never trigger a marker.
		long lastTime = 0;

		long lastIncomeTime = 0, lastOutTime = 0;
		List<ContentSource> list = getItems();
		if (list.size() == 0)
			return;

		// If the first item has getTotal() 0, processing starts at the last such item and both
		// clocks are seeded from its date. Otherwise every getTotal() 0 item is removed and
		// processing starts at index 0.
		int i = list.size();
		if (list.get(0).getTotal() == 0)
		{
			// Find the last system msg, scanning from the end
			while (--i >= 0 && list.get(i).getTotal() != 0)
				;
			if (i >= 0)
			{
				// the "xxx是你的好友了" messages are incoming, 
				// so both "xxx 寄来" and "你发出" messages should use "xxx是你的好友了" msg 's timestamp.
				lastOutTime = list.get(i).getDate().getTime();
				lastTime = lastOutTime;
				// if next message is "outoing", set income timestamp to MAX_VALUE
				// otherwise, outcoming timestamp should be MAX_VALUE.
				if (i + 1 < list.size() && isOutgoing(list.get(i + 1)))
				{
					lastIncomeTime = Long.MAX_VALUE;
				}
				else
				{
					lastIncomeTime = lastOutTime;
					lastOutTime = Long.MAX_VALUE;
				}
			}
		}
		else
		{
			// Remove system msg
			while (--i >= 0)
				if (list.get(i).getTotal() == 0)
					list.remove(i);
			// With lastTime 0, the first non-reminder message gets a marker whenever its date is
			// at least five minutes past the epoch.
			i = 0;
		}

		for (; i < list.size(); i++)
		{
			ContentSource msg = list.get(i);
			// skip reminders
			if (msg.getTotal() < 0)
				continue;
			boolean outgoing = isOutgoing(msg);
			boolean insertTimeMarker = false;

			// check the global lastTime
			if (msg.getDate().getTime() > lastTime)
				insertTimeMarker = (msg.getDate().getTime() - lastTime) >= intervalMs;

			// Otherwise the message is measured against its own direction's clock. A later message
			// inside five minutes leaves that clock unchanged, so the gap counts from the clock,
			// not from the previous message. A message not later than the clock (the MAX_VALUE
			// case included) only moves the clock. Example: after an incoming marker at 10:00, an
			// outgoing reply at 10:02 sets lastOutTime to 10:02. A further outgoing one at 10:04
			// is 2 min later and gets no marker.
			if (!insertTimeMarker)
				if (outgoing)
				{
					// A to B
					if (msg.getDate().getTime() > lastOutTime)
						insertTimeMarker = (msg.getDate().getTime() - lastOutTime) >= intervalMs;
					else
						lastOutTime = msg.getDate().getTime();
				}
				else
				{
					// B to A
					if (msg.getDate().getTime() > lastIncomeTime)
						insertTimeMarker = (msg.getDate().getTime() - lastIncomeTime) >= intervalMs;
					else
						lastIncomeTime = msg.getDate().getTime();
				}
			// The marker copies the message's date and takes its id through setTime. After add(i),
			// the message sits at i + 1; i++ points at it, so the loop's increment moves on to the
			// next item rather than the message again.
			if (insertTimeMarker)
			{
				// Insert and skip a time marker.
				ContentSource session = new ChatMessage();
				session.setDate(msg.getDate());
				session.setTime(msg.getId());
				list.add(i, session);
				i++;

				lastTime = msg.getDate().getTime();
				// After a marker, the message's direction restarts from its time and the other
				// direction is set to MAX_VALUE.
				if (outgoing)
				{
					lastOutTime = lastTime;
					lastIncomeTime = Long.MAX_VALUE;
				}
				else
				{
					lastIncomeTime = lastTime;
					lastOutTime = Long.MAX_VALUE;
				}
			}
		}
	}

	/**
	 * Walks every adapter position, marker rows included, and counts items whose getFlags() equals
	 * the Sending code.
	 */
	public int countSending()
	{
		int count = 0;
		for (int i = 0; i < getCount(); i++)
			if (((ContentSource) getItemAt(i)).getFlags() == SendState.Sending
					.getCode())
				count++;
		return count;
	}

	/**
	 * Must cover the values 0–4 returned by getItemViewType, so ListView recycles a row only into
	 * the same layout.
	 */
	@Override
	public int getViewTypeCount()
	{
		return 5;
	}

	/**
	 * 0 means outgoing with Success flag, 1 outgoing with any other flag (sending or failed), 2
	 * received, 3 getTotal() 0 (time), 4 getTotal() -1 (reminder). The getTotal() checks run
	 * before the outgoing test.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public int getItemViewType(int position)
	{
		ContentSource s = (ContentSource) getItemAt(position);
		return s.getTotal() == 0 ? 3 : s.getTotal() == -1 ? 4
				: isOutgoing(s) ? s.getFlags() == SendState.Success
						.getCode() ? 0 : 1 : 2;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		// Stays null for types 3 and 4, whose views keep their single TextView as the tag instead
		// of a holder.
		MsgViewHolder holder = null;

		try
		{
			ContentSource s = (ContentSource) getItemAt(position);
			int type = getItemViewType(position);

			// ListView hands back only views of the same type, so a recycled view already has the
			// right layout and tag kind.
			if (convertView == null)
			{
				if (type == 0)
					convertView = inflater.inflate(
							R.layout.message_private_msg_item_send, null);
				else if (type == 1)
					convertView = inflater.inflate(
							R.layout.message_private_msg_item_sending_or_failed, null);
				else if (type == 2)
					convertView = inflater.inflate(
							R.layout.message_private_msg_item_received, null);
				else if (type == 3)
					convertView = inflater.inflate(
							R.layout.message_private_msg_item_time, null);
				else
					convertView = inflater.inflate(
							R.layout.message_private_msg_item_reminder, null);

				if (type == 3)
					convertView.setTag(convertView
							.findViewById(R.id.msgTime));
				else if (type == 4)
					convertView.setTag(convertView
							.findViewById(R.id.msgReminder));
				else
				{
					holder = new MsgViewHolder();
					holder.avatarImage = (ImageView) convertView
							.findViewById(R.id.avatar);
					holder.contentText = (TextView) convertView
							.findViewById(R.id.msgContent);
					holder.statusImage = (ImageView) convertView
							.findViewById(R.id.msgImage);
					// Image limits and the click listener are set once per inflated view and
					// persist across reuse.
					holder.statusImage.setOnClickListener(imageClickListener);
					holder.statusImage.setMaxHeight(maxImageHeight);
					holder.statusImage.setMaxWidth(maxImageWidth);
					holder.statusImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

					// Only the sending/failed layout has a progress bar and retry view. In other
					// holders these fields stay null, which the null checks below rely on.
					if (type == 1)
					{
						holder.progressBar = (ProgressBar) convertView
								.findViewById(R.id.progressBar);
						holder.retryImage = (ImageView) convertView
								.findViewById(R.id.failedImage);
						holder.retryImage
								.setOnClickListener(resendClickListener);
					}

					if (type == 2) // 他人头像才点击
						holder.avatarImage
								.setOnClickListener(avatarClickListener);

					convertView.setTag(holder);
				}
			}
			else
			{
				if (type == 3 || type == 4)
					;
				else
					holder = (MsgViewHolder) convertView
							.getTag();
			}

			if (type == 3)
				((TextView) convertView.getTag()).setText(DateUtils
						.formatWithTimeToNow(s.getDate()));
			else if (type == 4)
				((TextView) convertView.getTag()).setText(s
						.getContent());
			else
			{
				AvatarImages.display(
						holder.avatarImage,
						type == 2 ? peer : MemberManager.getCurrentMember());

				if (s.getLevel() == ContentType.Image.getType())
				{
					ChatImages.displayChatImage(holder.statusImage, s);

					// Lets the shared image listener see which message was tapped.
					holder.statusImage.setTag(s);
					holder.contentText.setVisibility(View.GONE);
					holder.statusImage.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.contentText
							.setText(FriendMessageUtil.getMessagePreview(
									s, convertView.getContext()));
					holder.contentText.setVisibility(View.VISIBLE);
					holder.statusImage.setVisibility(View.GONE);
				}

				// Both indicators are hidden first, because a recycled type-1 row may still show
				// the previous message's state.
				if (holder.progressBar != null)
					holder.progressBar.setVisibility(View.GONE);
				if (holder.retryImage != null)
					holder.retryImage.setVisibility(View.GONE);

				// A type-1 flag that is neither Sending nor Failed leaves both indicators hidden.
				if (type == 1)
					if (s.getFlags() == SendState.Sending.getCode())
						holder.progressBar.setVisibility(View.VISIBLE);
					else if (s.getFlags() == SendState.Failed
							.getCode())
					{
						holder.retryImage
								.setImageResource(R.drawable.v2_private_msg_resend);
						holder.retryImage.setTag(s);
						holder.retryImage.setVisibility(View.VISIBLE);
					}
			}
		}
		catch (Exception e)
		{
			// Any failure while binding is reported through NetworkErrors, and the view is still
			// returned.
			NetworkErrors.showError(e, convertView.getContext());
		}
		return convertView;
	}

	/**
	 * Markers are inserted into the item list before observers are told, so every refresh runs the
	 * marker pass over the whole list.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		insertTimeMarkers();
		super.notifyDataSetChanged();
	}
}
