package jallario.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings rows' on/off switch.
 */
public class Switch extends android.widget.Switch {
    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
