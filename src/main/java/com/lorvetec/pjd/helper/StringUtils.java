/*
 * Compares two strings for equality, treating null as the empty string.
 */
package com.lorvetec.pjd.helper;

public final class StringUtils {
	public static boolean equalsSafe(String a,String b){
		if(a==null) a="";
		if(b==null) b="";
		return a.equals(b);
	}
}
