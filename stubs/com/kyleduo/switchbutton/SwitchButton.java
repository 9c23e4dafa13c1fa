/*
 * Stand-in for kyleduo SwitchButton (com.kyleduo.switchbutton), not served here: a plain
 * on/off switch (support SwitchCompat) under the library's name.
 */
package com.kyleduo.switchbutton;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class SwitchButton extends SwitchCompat {
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
