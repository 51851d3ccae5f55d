/*
 * Immutable pair of an item list and a flag saying whether more items follow. The list reference
 * is stored as passed.
 */
package com.lorvetec.pjd.model;

import java.util.List;

public class ListResult<T>
{

	public boolean isHasMore() {
		return hasMore;
	}

	public List<T> getItems() {
		return items;
	}

	public ListResult(List<T> items, boolean hasMore) {
		this.items = items;
		this.hasMore = hasMore;
	}

	private final boolean hasMore;
	private final List<T> items;
}
