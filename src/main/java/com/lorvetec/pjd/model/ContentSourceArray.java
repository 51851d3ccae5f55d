/*
 * Wraps a varargs ContentSource array. getSources returns the stored array itself, not a copy.
 */
package com.lorvetec.pjd.model;

public class ContentSourceArray {
	private final ContentSource[] sources;

	public ContentSourceArray(ContentSource ... sources){
		this.sources = sources;
	}
	
	
	public ContentSource[] getSources() {
		return sources;
	}

}
