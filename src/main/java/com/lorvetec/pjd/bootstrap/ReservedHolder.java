/*
 * Package-private class with no fields or methods.
 */
package com.lorvetec.pjd.bootstrap;

class ReservedHolder {
}
