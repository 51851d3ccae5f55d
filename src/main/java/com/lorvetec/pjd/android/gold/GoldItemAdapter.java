/*
 * Adapter for the gold records list. Each row is a `gold_center_item` view, whose root is cast to
 * `TextView`, showing the record's formatted date, a space and its text.
 */
package com.lorvetec.pjd.android.gold;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetec.pjd.android.R;
import com.lorvetec.pjd.helper.DateUtils;
import com.lorvetec.pjd.model.MessageRecord;
import com.lorvetec.pjd.widget.BaseListAdapter;

public class GoldItemAdapter extends BaseListAdapter {
	private LayoutInflater inflater;

	public GoldItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageRecord item = (MessageRecord) getItemAt(position);

		View view = convertView;
		// Reuses the recycled row when one is given and inflates without a parent only when it is
		// null.
		if (view == null) {
			view = inflater.inflate(R.layout.gold_center_item, null);
		}
		((TextView) view).setText(DateUtils.formatDate(item.getDate()) + " "
				+ item.getText());

		return view;
	}
}
