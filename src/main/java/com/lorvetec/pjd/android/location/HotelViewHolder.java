/*
 * Caches one hotel row's child views, so HotelListAdapter looks them up once per inflated row.
 */
package com.lorvetec.pjd.android.location;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class HotelViewHolder {

    public TextView distanceText;
    public ImageView hotelImage;
    public ImageView starImage;
    public TextView nameText;
    public TextView addressText;
    public Button selectButton;
    public Button bookingButton;
}
