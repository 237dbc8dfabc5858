/*
 * Holds a single static int, zero at start, shared by the whole app.
 */
package com.calreren.octadev.UiView;

import androidx.appcompat.app.AppCompatActivity;

public class AppSetting extends AppCompatActivity {
    public static int position_cat_live = 0;
}
