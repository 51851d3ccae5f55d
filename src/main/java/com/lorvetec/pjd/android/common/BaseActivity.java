package com.lorvetec.pjd.android.common;

/**
 * Base of the plain (non-fragment) activities: portrait, no title bar.
 */
public abstract class BaseActivity extends PortraitActivity {
}
