/*
 * Describes one page of a paged list: page number, page size, total, count, the items and whether
 * more pages follow. Every value is stored as set, and hasMore is not derived from page, pageSize
 * or total.
 */
package com.lorvetec.pjd.model;

import java.util.List;

public class PageInfo {

    private int page;
    private int pageSize;
    private int total;
    private int count;
    /**
     * A raw List held by reference: setItems does not copy, so later changes to the caller's list
     * show here.
     */
    private List items;
    private boolean hasMore;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List getItems() {
        return items;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
