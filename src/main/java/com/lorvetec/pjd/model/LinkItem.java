/*
 * Mutable url and label pair. The no-argument constructor leaves both null, and the one-argument
 * form sets only the url.
 */
package com.lorvetec.pjd.model;

public class LinkItem
{
	public LinkItem() {

	}

	public LinkItem(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private String url;
	private String label;
}
