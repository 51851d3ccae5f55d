/*
 * Holds a kind, a count and an optional flag. isNewUser is the only derived check.
 */
package com.lorvetec.pjd.model;

public class PostCounter {

	private int kind;
	private int count;
	private Boolean flag;

	public Boolean getFlag() {
		return flag;
	}
	public PostCounter(){

	}
	public PostCounter(int kind, int count, Boolean flag) {
		super();
		this.kind = kind;
		this.count = count;
		this.flag = flag;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setFlag(Boolean flag) {
		this.flag = flag;
	}
	public int getCount() {
		return count;
	}
	public void setKind(int kind) {
		this.kind = kind;
	}
	public int getKind() {
		return kind;
	}
	/**
	 * True only when flag is null, kind is 0 and count exceeds 99. Kind 0, count 100 and flag null
	 * give true; count 99 gives false.
	 */
	public boolean isNewUser(){
		return (flag==null && kind==0 && count>99);
	}
}
