/*
 * Empty package-private class with no fields or methods.
 */
package com.lorvetec.pjd.android.personal;

class PersonalStubHolder {
}
