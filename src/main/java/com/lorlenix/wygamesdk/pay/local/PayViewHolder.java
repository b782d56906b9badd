/*
 * Holds references to one pay layout's views (four text views, a container, a button row, two
 * images) with no behavior.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PayViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView countdownView;
    TextView confirmView;
    RelativeLayout container;
    LinearLayout buttonLayout;
    ImageView logoImage;
    ImageView statusIcon;
}
