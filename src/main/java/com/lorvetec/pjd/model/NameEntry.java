/*
 * Pairs a name with a string value and an enabled flag, using plain accessors.
 */
package com.lorvetec.pjd.model;

public class NameEntry {
	private String name;
	private String value;
	/**
	 * Entries start enabled, so a new entry counts as enabled until setEnabled(false) is called.
	 */
	private boolean enabled = true;
	public NameEntry(){
		
	}
	
	public NameEntry(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public boolean isEnabled() {
		return enabled;
	}
	

	

}
