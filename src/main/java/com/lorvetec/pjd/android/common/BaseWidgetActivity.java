package com.lorvetec.pjd.android.common;

/**
 * Base of the fragment-hosting activities: portrait, no title bar.
 */
public abstract class BaseWidgetActivity extends PortraitFragmentActivity {
}
