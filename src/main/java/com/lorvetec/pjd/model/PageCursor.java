/*
 * Page position made of a page number and a page size, with helpers that return new cursors.
 */
package com.lorvetec.pjd.model;

public class PageCursor
{
	private int pageSize;
	private int pageNumber;

	/**
	 * Leaves the page number at 0, so isFirstPage is false until it is set to 1.
	 */
	public PageCursor() {
	}
	
	public PageCursor(int pageNumber, int pageSize) {
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public boolean isFirstPage() {
		return pageNumber == 1;
	}

	public PageCursor copy()
	{
		return new PageCursor(pageNumber, pageSize);
	}

	/**
	 * Adds the page size, not one, to the number: (1, 20) yields (21, 20), then (41, 20). The
	 * cursor itself is unchanged.
	 */
	public PageCursor nextPage()
	{
		return new PageCursor(pageNumber + pageSize,pageSize);
	}

	
}
