/*
 * Cached row views for AccountAdapter, kept as each row's tag so lookups run only once per row.
 */
package com.lorvetec.pjd.android.settings;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AccountViewHolder {
    public Button bindButton;
    public ImageView image;
    public TextView name;
}
