/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvetec.pjd.widget;

class Placeholder {
}
