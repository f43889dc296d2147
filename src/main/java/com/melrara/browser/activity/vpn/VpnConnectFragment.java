/*
 * Drives the VPN connect screen. Taps on the switch start or stop AllConnectedService, and each
 * VPN state event makes the whole screen repaint from the service's static runState. updateState
 * maps runState to one of four displays (0 connecting, 1 connected, -1 disconnected, 2 error). In
 * the connected display it runs a one-second timer that shows the time elapsed since the stored
 * start_connect_time. On each later view setup, the host activity's vpnManager is compared with
 * the value this fragment last saw, and a change is sent to the service.
 */
package com.melrara.browser.activity.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.api.utils.SpUtils2;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.service.AllConnectedService;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.browser.view.SwitchButton;
import com.melrara.browser.view.TitleBarView;
import com.melrara.browser.view.VpnIndicatorView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import com.melrara.browser.constant.EventConstants;

public class VpnConnectFragment extends BaseFragment {

    @Bind(R.id.fake_status_bar)
    View fake_status_bar;

    @Bind(R.id.tbv_vpn_container)
    TitleBarView tbv_vpn_container;

    @Bind(R.id.iv_connect_switch)
    ImageView iv_connect_switch;

    @Bind(R.id.rl_vpn_indicator_bg)
    View rl_vpn_indicator_bg;

    @Bind(R.id.tv_vpn_connect_state)
    TextView tv_vpn_connect_state;

    @Bind(R.id.tv_vpn_connect_server)
    TextView tv_vpn_connect_server;

    @Bind(R.id.viv_indicator)
    VpnIndicatorView viv_indicator;

    @Bind(R.id.iv_vpn_indicator)
    ImageView iv_vpn_indicator;

    @Bind(R.id.tv_vpn_indicator)
    TextView tv_vpn_indicator;

    @Bind(R.id.tv_vpn_connect_tips)
    TextView tv_vpn_connect_tips;

    @Bind(R.id.tv_vpn_connect_speed)
    TextView tv_vpn_connect_speed;

    @Bind(R.id.sw_connect_switch)
    SwitchButton sw_connect_switch;

    private co.allconnected.lib.a_2 vpnManager;

    private VPNContainerActivity hostActivity;

    /**
     * The host's vpnManager as captured by initView. When it is null, the service is started
     * without an area extra.
     */
    private co.allconnected.lib.a.a_2 vpnProfile = null;

    /**
     * Set by VPNContainerActivity before the fragment is added; every use checks it for null.
     */
    public OnVpnActionListener listener;

    /**
     * startTimer replaces both and stopTimer cancels them; only the connected display leaves them
     * running.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Set true in onActivityCreated and false in onDestroy. initView treats false as the first
     * setup and true as a later one.
     */
    private boolean created = false;

    /**
     * Last speed text from event EVT_FUNCTION_VPN_SPEED, kept so that entering state 1 can show it again.
     */
    private String speedText = "";

    public static VpnConnectFragment newInstance() {
        VpnConnectFragment fragment = new VpnConnectFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent once per fragment creation, with state set to 1.
        Analytics.trackEventWithParams("lsbr_vpn_expo", new HashMap<String, String>() {
            {
                getActivity();
                put("state", "1");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initView(View rootView) {
        setStatusBar(fake_status_bar, ContextCompat.getColor(AppContext.getInstance().context, R.color.vpn_connect_bg));
        getActivity();
        vpnManager = null;
        // First setup: keep the host and its current value, then paint whatever state the service
        // is already in.
        if (!created) {
            hostActivity = (VPNContainerActivity) getActivity();
            vpnProfile = hostActivity.vpnManager;
            updateState(AllConnectedService.runState);
        } else {
            // Later setup redoes the connection only when the host holds a different object. A
            // different object whose toString matches the old one counts as unchanged and only
            // repaints.
            if(vpnProfile != hostActivity.vpnManager) {
                if(vpnProfile != null && hostActivity.vpnManager != null && TextUtils.equals(vpnProfile.toString(), hostActivity.vpnManager.toString())) {
                    updateState(AllConnectedService.runState);
                    return;
                }
                // The indicator and elapsed-time timer are reset before the service is asked to
                // connect again, so the old connected display does not keep ticking.
                viv_indicator.reset();
                stopTimer();
                vpnProfile = hostActivity.vpnManager;
                // With no value, the service is started with only from=2. Otherwise the profile's
                // a and b go into a map under the keys flag and area, which is sent as the area
                // extra.
                if(vpnProfile == null) {
                    Intent intent = new Intent(getActivity(), AllConnectedService.class);
                    intent.putExtra("from", 2);
                    getActivity().startService(intent);
                } else {
                    HashMap<String, String> config = new HashMap<>();
                    config.put("flag", vpnProfile.a);
                    config.put("area", vpnProfile.b);
                    Intent intent = new Intent(getActivity(), AllConnectedService.class);
                    intent.putExtra("from", 2);
                    intent.putExtra("area", config);
                    getActivity().startService(intent);
                }
            } else {
                updateState(AllConnectedService.runState);
            }
        }
        tbv_vpn_container.setTitleBarConfirmListener(new TitleBarView.OnTitleBarConfirmListener() {
            @Override
            public void onConfirmClick() {
                // The click is tracked only when a listener is present to handle it.
                if(listener != null) {
                    listener.onSettingSelect();
                    Analytics.trackEvent("lsbr_vpn_more");
                }
            }
        });
        iv_connect_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateState sets this tag. It is true in the disconnected and error states,
                // where a tap starts the service, and false in the connecting and connected
                // states, where a tap stops the service and clears the host's value. If no state
                // has set a Boolean tag yet, a tap starts the service.
                if (v.getTag() instanceof Boolean) {
                    boolean isSwitchOn = (boolean) v.getTag();
                    if(isSwitchOn) {
                        //启动服务，连接VPN
                        Intent intent = new Intent(getActivity(), AllConnectedService.class);
                        intent.putExtra("from", 2);
                        getActivity().startService(intent);

                        Analytics.trackEvent("lsbr_vpn_open");
                    } else {
                        //断开VPN
                        getActivity().stopService(new Intent(getActivity(), AllConnectedService.class));
                        hostActivity.vpnManager = null;
                        Analytics.trackEvent("lsbr_vpn_close");
                    }
                } else {
                    Intent intent = new Intent(getActivity(), AllConnectedService.class);
                    intent.putExtra("from", 2);
                    getActivity().startService(intent);

                    Analytics.trackEvent("lsbr_vpn_open");
                }
            }
        });
        sw_connect_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_vpn_connect;
    }

    @OnClick({R.id.ll_select_server})
    public void onClick(View view) {
        // Server selection is tracked and forwarded only when a listener is attached.
        if (view.getId() == R.id.ll_select_server) {
            if(listener != null) {
                Analytics.trackEvent("lsbr_vpn_select");
                listener.onServerSelect();
            }
        }
    }

    @Override
    public void onEvent(EventInfo eventInfo) {
        super.onEvent(eventInfo);
        // The VPN state events, auth error through disconnect, only refresh from runState. The
        // speed event shows its message as the speed text.
        switch (eventInfo.getId()) {
            case EventConstants.EVT_FUNCTION_VPN_AUTH_ERROR:
                updateState(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_CONNECTING:
                updateState(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_CONNECTED:
                updateState(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_CONNECT_ERROR:
                updateState(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_DISCONNECT:
                updateState(AllConnectedService.runState);
                break;
            case EventConstants.EVT_FUNCTION_VPN_SPEED://连接速度文本
                tv_vpn_connect_speed.setVisibility(View.VISIBLE);
                speedText = eventInfo.getMsg();
                tv_vpn_connect_speed.setText(speedText);
                break;
        }
    }

    @Override
    public void onNightMode() {

    }

    /**
     * Only 0, 1, -1 and 2 change the screen; any other value returns at once. States 0 and 1
     * return before the final stopTimer, so the timer started by state 1 survives. States -1 and 2
     * break out and stop it.
     */
    private void updateState(int state) {
        switch (state) {
            case 0:
                iv_connect_switch.setImageResource(R.drawable.vpn_switch_off);
                iv_connect_switch.setTag(false);
                tv_vpn_connect_state.setText(R.string.vpn_connect_connecting);
                tv_vpn_connect_state.setCompoundDrawablePadding(ScreenUtils.dp2px(0));
                tv_vpn_connect_state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_vpn_connect_speed.setVisibility(View.INVISIBLE);
                rl_vpn_indicator_bg.setBackground(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.shape_vpn_default_indicator));
                tv_vpn_indicator.setVisibility(View.VISIBLE);
                iv_vpn_indicator.setVisibility(View.GONE);
                tv_vpn_connect_tips.setText(ResourceUtils.getResources().getString(R.string.vpn_connect_connecting_tips));

                viv_indicator.startLineAnimator(true);
                viv_indicator.setAnimValue(100);
                return;
            case 1:
                iv_connect_switch.setImageResource(R.drawable.vpn_switch_off);
                iv_connect_switch.setTag(false);
                tv_vpn_connect_state.setText(R.string.vpn_connect_connected);
                tv_vpn_connect_state.setCompoundDrawablePadding(ScreenUtils.dp2px(4));
                tv_vpn_connect_state.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AppContext.getInstance().context, R.mipmap.vpn_connected_dot), null, null, null);
                rl_vpn_indicator_bg.setBackground(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.shape_vpn_connected_indicator));
                tv_vpn_indicator.setVisibility(View.GONE);
                iv_vpn_indicator.setVisibility(View.VISIBLE);
                iv_vpn_indicator.setImageResource(R.drawable.vpn_connected_icon);

                // States 0, -1 and 2 hide the speed view, so it is shown again here only once a
                // speed message has arrived. While speedText is still empty, the view is left as
                // it was.
                if (!TextUtils.isEmpty(speedText)) {
                    tv_vpn_connect_speed.setVisibility(View.VISIBLE);
                    tv_vpn_connect_speed.setText(speedText);
                }
                // The server label is filled only when a profile was captured; the country name is
                // looked up from its a value.
                if(vpnProfile != null) {
                    tv_vpn_connect_server.setText(VpnServerFragment.getCountryName(vpnProfile.a));
                }
                // The line animator is started, set to 100 and stopped in a row, so the indicator
                // sits at 100 with no animation running.
                viv_indicator.startLineAnimator(true);
                viv_indicator.setValue(100);
                viv_indicator.stopLineAnimator();
                // startTimer stops any earlier timer first, so repeated connected events never
                // stack timers.
                startTimer();
                return;
            case -1:
                // The disconnected and error states both reset the indicator and uncheck the
                // switch button before repainting.
                viv_indicator.reset();
                sw_connect_switch.setChecked(false);

                iv_connect_switch.setImageResource(R.drawable.vpn_switch_on);
                iv_connect_switch.setTag(true);
                tv_vpn_connect_state.setText(R.string.vpn_connect_disconnect);
                tv_vpn_connect_state.setCompoundDrawablePadding(ScreenUtils.dp2px(0));
                tv_vpn_connect_state.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv_vpn_connect_speed.setVisibility(View.INVISIBLE);
                rl_vpn_indicator_bg.setBackground(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.shape_vpn_default_indicator));
                tv_vpn_indicator.setVisibility(View.VISIBLE);
                iv_vpn_indicator.setVisibility(View.GONE);
                tv_vpn_connect_tips.setText(ResourceUtils.getResources().getString(R.string.vpn_connect_default_tips));
                break;
            case 2:
                viv_indicator.reset();
                sw_connect_switch.setChecked(false);

                iv_connect_switch.setImageResource(R.drawable.vpn_switch_on);
                iv_connect_switch.setTag(true);
                tv_vpn_connect_state.setText(R.string.vpn_connect_connect_error);
                tv_vpn_connect_state.setCompoundDrawablePadding(ScreenUtils.dp2px(4));
                tv_vpn_connect_state.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(AppContext.getInstance().context, R.mipmap.vpn_connect_error_dot), null, null, null);
                tv_vpn_connect_speed.setVisibility(View.INVISIBLE);
                rl_vpn_indicator_bg.setBackground(ContextCompat.getDrawable(AppContext.getInstance().context, R.drawable.shape_vpn_error_indicator));
                tv_vpn_indicator.setVisibility(View.GONE);
                iv_vpn_indicator.setVisibility(View.VISIBLE);
                iv_vpn_indicator.setImageResource(R.drawable.vpn_connected_error_icon);

                // The tip depends on AllConnectedService.connectCount: 1 picks error_1, 3 and 7
                // pick error_2, and 2, 4, 5, 6 and 8 pick error_3. Any other count, such as 0 or
                // 9, keeps the tip text already shown.
                tv_vpn_connect_tips.setVisibility(View.VISIBLE);
                switch (AllConnectedService.connectCount) {
                    case 1:
                        tv_vpn_connect_tips.setText(ResourceUtils.getResources().getString(R.string.vpn_connnect_error_1));
                        break;
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                        tv_vpn_connect_tips.setText(ResourceUtils.getResources().getString(R.string.vpn_connnect_error_3));
                        break;
                    case 3:
                    case 7:
                        tv_vpn_connect_tips.setText(ResourceUtils.getResources().getString(R.string.vpn_connnect_error_2));
                        break;
                }
                // As in the connected state, the server label is refreshed only when a profile was
                // captured.
                if(vpnProfile != null) {
                    tv_vpn_connect_server.setText(VpnServerFragment.getCountryName(vpnProfile.a));
                }
                break;
            default:
                return;
        }

        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        created = false;
        stopTimer();
    }

    private void startTimer() {
        stopTimer();
        // The start time is read once and captured by the task, so each tick shows now minus that
        // value. For example, a start 90000 ms ago formats a 90000 ms duration.
        long startTime = SpUtils2.getLong2("start_connect_time");
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, so the text change is posted to the UI
                // thread. The activity is checked on both threads because it can finish between
                // the post and the run.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                String time = DateUtils2.formatDuration(System.currentTimeMillis() - startTime);
                                tv_vpn_connect_tips.setText(ResourceUtils.getFormattedString(R.string.vpn_connect_connect_time, time));
                            }
                        }
                    });
                }
            }
        };
        // With delay 0 and period 1000 ms, the tip is replaced at once and then refreshed every
        // second, overwriting the tip left by the previous state.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Cancelling the Timer discards its scheduled tasks and ends its thread. The task is also
     * cancelled and dropped, so the next startTimer builds a new one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * VPNContainerActivity implements this to add the settings or server fragment to its
     * container.
     */
    public interface OnVpnActionListener {
        void onSettingSelect();
        void onServerSelect();
    }
}
