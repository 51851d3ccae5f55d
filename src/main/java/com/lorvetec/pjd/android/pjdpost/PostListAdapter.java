/*
 * Supplies rows for the posts list and reuses recycled row views through a PostViewHolder stored
 * as the view's tag. A new row is inflated from pjd_posts_list_item and its member and post views
 * are looked up once; later reuses read the holder back instead of calling findViewById again.
 * PostViewBinder then fills each row, with publish times shown relative to the server clock.
 */
package com.lorvetec.pjd.android.pjdpost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.model.PjdPost;
import com.lorvetec.pjd.widget.BaseListAdapter;

public class PostListAdapter extends BaseListAdapter<PjdPost> {
    private LayoutInflater inflater;

    public PostListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PostViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the row layout's root layout attributes are
            // ignored, and the list supplies default layout parameters.
            convertView = inflater.inflate(R.layout.pjd_posts_list_item, null);
            viewHolder = new PostViewHolder();
            convertView.setTag(viewHolder);

            viewHolder.memberViews.avatarView = (ImageView) convertView
                    .findViewById(R.id.avatar);
            viewHolder.memberViews.sexView = (ImageView) convertView
                    .findViewById(R.id.sex);
            viewHolder.memberViews.ageView = (TextView) convertView
                    .findViewById(R.id.age);
            viewHolder.memberViews.nameView = (TextView) convertView
                    .findViewById(R.id.nickName);
            viewHolder.memberViews.signView = (TextView) convertView
                    .findViewById(R.id.sign);
            // Only the fields looked up here get set; tagLayout, genderText, contentText and
            // signText stay null, and PostViewBinder skips any null field.
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.distance);
            viewHolder.subjectText = (TextView) convertView
                    .findViewById(R.id.subject);
            viewHolder.priceText = (TextView) convertView
                    .findViewById(R.id.amount);
            viewHolder.publishTimeText = (TextView) convertView
                    .findViewById(R.id.publishTime);
            viewHolder.checkinTimeText = (TextView) convertView
                    .findViewById(R.id.checkinTime);
            viewHolder.cityText = (TextView) convertView
                    .findViewById(R.id.city);
            viewHolder.addressText = (TextView) convertView
                    .findViewById(R.id.checkinAddress);
            viewHolder.thumbnailView = (ImageView) convertView.findViewById(R.id.postThumbnail);
            viewHolder.commentCountText = (TextView) convertView
                    .findViewById(R.id.commentCount);
            viewHolder.praiseCountText = (TextView) convertView
                    .findViewById(R.id.praiseCount);
        } else {
            viewHolder = (PostViewHolder) convertView.getTag();
        }

        // Binding runs for new and recycled rows alike, and the binder writes every non-null
        // field, using empty text for missing values, so a reused row takes on the new post's
        // data.
        PostViewBinder.bindPostRelativeTime(viewHolder, (PjdPost) getItemAt(position),
                convertView.getContext());

        return convertView;
    }
}
