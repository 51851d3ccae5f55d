/*
 * Wraps one boolean, fixed at construction, in a public final field.
 */
package com.lorvetec.pjd.model;

public class FlagHolder
{

	public FlagHolder(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean enabled;
}
