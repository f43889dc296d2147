/*
 * Shows the Wi-Fi-off panel and its action button. The caller sends an integer state to setState,
 * which hides the panel or sets the icon, button text and enabled flag to match. Clicks on the
 * button go to a listener that the caller registers.
 */
package com.elbebex.conn.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;

public class WkSDKWifiDisabledView extends RelativeLayout {
    private ImageView wifiIcon;
    private TextView enableWifiButton;
    private int state;

    public void setOnEnableWifiListener(OnEnableWifiListener listener) {
        this.listener = listener;
    }

    private OnEnableWifiListener listener;

    public WkSDKWifiDisabledView(Context context) {
        super(context);
    }

    public WkSDKWifiDisabledView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WkSDKWifiDisabledView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up only after inflation ends, so setState must not run before
        // this point.
        wifiIcon = (ImageView) findViewById(R.id.wifi_disabled);
        enableWifiButton = (TextView) findViewById(R.id.enable_wifi);
        enableWifiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same callback fires whatever state the label shows, and a click with no
                // listener does nothing.
                if (listener != null) {
                    listener.onEnableWifi();
                }
            }
        });
    }

    public void setState(int state) {
        this.state = state;
        // Any state other than 4, 1 or 3 falls to the last branch and shows the enable-Wi-Fi look.
        if (this.state == 4) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            if (this.state == 1) {
                //热点可用
                wifiIcon.setImageResource(R.drawable.wksdk_connect_hotspot_enabled);
                enableWifiButton.setEnabled(true);
                enableWifiButton.setText(R.string.disable_hotspot);
            } else if (this.state == 3) {
                // This branch leaves the icon as it was and disables the button while Wi-Fi is
                // turning on.
                enableWifiButton.setEnabled(false);
                enableWifiButton.setText(R.string.enabling_wifi);
            } else {
                wifiIcon.setImageResource(R.drawable.wksdk_wifi_disabled_2);
                enableWifiButton.setEnabled(true);
                enableWifiButton.setText(R.string.enable_wifi);
            }
        }
    }

    public interface OnEnableWifiListener {
        public void onEnableWifi();
    }
}
