/*
 * Callback interface that receives the Date chosen in the date picker.
 */
package com.lorvetec.pjd.widget;

import java.util.Date;

public interface DateCallback {
	void onDateSelected(Date date);
}
