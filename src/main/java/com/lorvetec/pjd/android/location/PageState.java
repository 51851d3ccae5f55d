/*
 * Tracks paging for the nearby-hotel list. copy keeps pageNo and offset and moves the window one
 * page on: with pageSize 10, row becomes 11 and limit 20.
 */
package com.lorvetec.pjd.android.location;

class PageState {
    public int pageNo = 1;
    public int offset = 0;
    public int row = 1;
    public int limit = NearbyHotelSelectActivity.pageSize;

    public PageState copy()
    {
        PageState state = new PageState();
        state.pageNo = this.pageNo;
        state.offset = this.offset;
        state.row=this.limit+1;
        state.limit=this.limit+NearbyHotelSelectActivity.pageSize;
        return state;
    }
}
