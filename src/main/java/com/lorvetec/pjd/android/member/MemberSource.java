/*
 * Records where a member popup was opened from; Chat hides the popup's chat button.
 */
package com.lorvetec.pjd.android.member;

public enum MemberSource {
    Chat,
    Member
}
