/*
 * Builds the header of the Wi-Fi list from a status line with the shimmer effect, a query button,
 * a location line that can scroll, and an auth icon. updateState maps an integer state to a status
 * string and starts or stops the shimmer, then keeps the state so isKeyQuerying and isConnecting
 * can read it. Clicks on the query button go to the registered listener, and clicks on the
 * location line send an auth intent. setLocation gives the location line a framed background only
 * when it shows the web-auth prompt.
 */
package com.elbebex.conn.sdk.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.core.common.BLLog;
import com.elbebex.conn.sdk.core.common.ToastUtils;

public class WkSDKWifiListHeaderView extends LinearLayout implements View.OnClickListener {
    private WkProgressTextView statusView;
    private TextView oneKeyQueryView;
    private TextView locationView;
    private HorizontalScrollView locationScroll;
    private ImageView authIcon;
    private OnEventListener eventListener;
    /**
     * Starts at -1, which matches no case, so the first update to state 3 or 5 always starts the
     * shimmer.
     */
    private int state = -1;

    public void setOnEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public WkSDKWifiListHeaderView(Context context) {
        this(context, null);
    }

    public WkSDKWifiListHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WkSDKWifiListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflate.inflate(R.layout.wksdk_connect_list_header, this);
        statusView = (WkProgressTextView) headerView.findViewById(R.id.status);
        authIcon = (ImageView) headerView.findViewById(R.id.auth_icon);
        oneKeyQueryView = (TextView) headerView.findViewById(R.id.one_key_query);
        oneKeyQueryView.setOnClickListener(this);
        locationScroll = (HorizontalScrollView) headerView.findViewById(R.id.location_scrollview);
        locationView = (TextView) headerView.findViewById(R.id.location);
        locationView.setOnClickListener(this);
    }

    public boolean isKeyQuerying() {
        return state == 3;
    }

    public boolean isConnecting() {
        return state == 5;
    }

    public void updateState(int state, Object... args) {
        // Every state except connected (6) shows the location row again, and state 6 leaves it as
        // it was.
        if (state != 6) {
            showLocation();
        }
        switch (state) {
            case 0:
                statusView.setText(formatString(R.string.wifi_disabled, args));
                statusView.endShimmer();
                break;
            case 8:
                statusView.setText(formatString(R.string.wifi_enabling, args));
                statusView.endShimmer();
                break;
            case 2:
                statusView.setText(formatString(R.string.wifi_found, args));
                statusView.endShimmer();
                break;
            case 3:
                statusView.setText(formatString(R.string.key_querying, args));
                // The old state is compared before it is overwritten at the end, so repeated
                // updates in the same state do not start the shimmer again.
                if (this.state != state) {
                    statusView.beginShimmer();
                }
                break;
            case 9:
                statusView.setText(formatString(R.string.wifi_enabled_scaning, args));
                statusView.endShimmer();
                break;
            case 5:
                statusView.setText(formatString(R.string.wifi_connecting, args));
                if (this.state != state) {
                    statusView.beginShimmer();
                }
                break;
            case 6:
                statusView.setText(formatString(R.string.wifi_connected, args));
                statusView.endShimmer();
                break;
            case 1:
                // No arguments are passed here, so this resource is formatted with an empty
                // argument list.
                statusView.setText(formatString(R.string.wifi_not_found));
                statusView.endShimmer();
                break;
            case 10:
                // getString with arguments formats the resource the same way formatString does.
                statusView.setText(getContext().getString(R.string.ap_need_web_auth, args));
                statusView.endShimmer();
                break;
            case 4:
                // State 4 stops the shimmer but keeps the text that was last shown.
                statusView.endShimmer();
                break;
            default:
                break;
        }
        // Unknown states change no text but are still stored, so the query and connect checks
        // return false for them.
        this.state = state;
    }

    private String formatString(int resId, Object... args) {
        // A resource that has more format specifiers than the given arguments throws
        // MissingFormatArgumentException.
        return String.format(getResources().getString(resId), args);
    }

    public int[] getOneKeyQueryViewLocation() {
        int[] point = new int[2];
        // Returns the screen x and y of the button's top-left corner, in that order.
        oneKeyQueryView.getLocationOnScreen(point);
        return point;
    }

    public void disableOneKeyQuery() {
        if (oneKeyQueryView != null) {
            oneKeyQueryView.setEnabled(false);
            oneKeyQueryView.setClickable(false);
            // The normal background is paired with the disabled flag, so the button also looks
            // inactive.
            oneKeyQueryView.setBackgroundResource(R.drawable.wksdk_one_key_query_background_normal);
        }
    }

    public void enableOneKeyQuery() {
        if (oneKeyQueryView != null) {
            oneKeyQueryView.setEnabled(true);
            oneKeyQueryView.setClickable(true);
            oneKeyQueryView.setBackgroundResource(R.drawable.wksdk_one_key_query_background);
        }
    }

    public interface OnEventListener {
        public void onOneKeyQuery();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.one_key_query) {
            if (eventListener != null) {
                eventListener.onOneKeyQuery();
            }
        } else if (v.getId() == R.id.location) {
            openWebAuth();
        }
    }

    public void openWebAuth() {
        Intent intent = new Intent();
        intent.setPackage("com.link.browser.app");
        intent.setAction("wifi.intent.action.auth");
        intent.putExtra("from", "connSDK");
        // NEW_TASK is needed because the context of a view may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any exception from the start is logged and not passed on, so a missing handler does not
        // crash the header.
        try {
            ToastUtils.startActivitySafely(getContext(),
                    intent);
        } catch (Exception e) {
            BLLog.e(e);
        }
    }

    public void setLocation(CharSequence charSequence) {
        // Only the web-auth prompt gets the framed, clickable-looking background, and any other
        // text has its background removed with 0.
        if (getContext().getString(R.string.goto_web_auth).equals(charSequence)) {
            locationView.setBackgroundResource(R.drawable.white_frame_selector);
        } else {
            locationView.setBackgroundResource(0);
        }
        locationScroll.setVisibility(View.VISIBLE);
        locationView.setText(charSequence);
    }

    public void setLocation(int stringId) {
        // This overload compares resource ids, whereas the one above compares the resolved text.
        if (stringId == R.string.goto_web_auth) {
            locationView.setBackgroundResource(R.drawable.white_frame_selector);
        } else {
            locationView.setBackgroundResource(0);
        }
        locationScroll.setVisibility(View.VISIBLE);
        locationView.setText(stringId);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setAuthIco(int visibility) {
        if (authIcon != null)
            authIcon.setVisibility(visibility);
    }

    public void showLocation() {
        locationScroll.setVisibility(View.VISIBLE);
    }
}
