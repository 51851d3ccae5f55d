package com.lorvetec.pjd.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter backed by a mutable list. Subclasses only build the row views; callers change the
 * list through getItems() and then call notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	private final List<T> items = new ArrayList<T>();

	/**
	 * The live backing list, never null.
	 */
	public List<T> getItems() {
		return items;
	}

	public T getItemAt(int position) {
		return items.get(position);
	}

	/**
	 * Replaces the contents with the given items and redraws the list.
	 */
	public void setItems(List<T> list) {
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
