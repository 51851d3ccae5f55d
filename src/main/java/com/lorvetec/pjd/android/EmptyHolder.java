/*
 * Declares an empty final class with no members.
 */
package com.lorvetec.pjd.android;

public final class EmptyHolder {
}
