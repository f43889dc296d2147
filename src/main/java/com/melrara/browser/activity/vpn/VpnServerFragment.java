/*
 * Shows the VPN servers as a list with an extra "auto connect" row at the top, and lets the user
 * pick one. initView loads the list from getServers() and copies the current choice from the
 * container activity's vpnManager field. The adapter shifts every data row down by one to make
 * room for row 0. A click writes the choice back to vpnManager (null for auto), goes back and logs
 * an analytics event. Country labels come from a static map of locale display names, built on
 * first use.
 */
package com.melrara.browser.activity.vpn;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrara.api.AppContext;
import com.melrara.browser.ChangeLanguageHelper;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VpnServerFragment extends BaseFragment {

    @Bind(R.id.fake_status_bar)
    View fake_status_bar;
    @Bind(R.id.tbv_vpn_server)
    TitleBarView tbv_vpn_server;

    @Bind(R.id.rv_vpn_server)
    RecyclerView rv_vpn_server;

    VPNContainerActivity containerActivity;

    /**
     * Shared by every instance and filled only once, on the first getCountryName call, so the
     * names stay in the language that was current then.
     */
    public static Map<String, String> countryNames;

    co.allconnected.lib.a_2 vpnConnectInfo;
    List<co.allconnected.lib.a.b_2> serverList = null;
    /**
     * Null means no specific server is chosen, so row 0 (auto connect) gets the checkbox.
     */
    co.allconnected.lib.a.a_2 selectedServer = null;

    public static VpnServerFragment newInstance() {
        return new VpnServerFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_vpn_server;
    }

    @Override
    public void initView(View view) {
        setStatusBar(fake_status_bar, ContextCompat.getColor(AppContext.getInstance().context, R.color.white));

        containerActivity = (VPNContainerActivity) getActivity();
        tbv_vpn_server.setTitleBarBackListener(new TitleBarView.OnTitleBarBackListener() {
            @Override
            public void onBackClick() {
                getActivity().onBackPressed();
            }
        });

        vpnConnectInfo = new co.allconnected.lib.a_2(getActivity());
        serverList = vpnConnectInfo.getServers();

        // Read only here, so a later change to vpnManager shows up only after initView runs again.
        selectedServer = containerActivity.vpnManager;

        rv_vpn_server.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_vpn_server.setAdapter(new VpnServerAdapter());
    }

    @Override
    public void onNightMode() {

    }

    /**
     * Row 0 is the auto-connect entry and row n shows serverList.get(n - 1), so the adapter always
     * has one row more than the list.
     */
    public class VpnServerAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VpnServerHolder(LayoutInflater.from(getContext()).inflate(R.layout.vpn_server_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VpnServerHolder vpnServerHolder = (VpnServerHolder) holder;
            // Holders are recycled, and row 0 may have hidden this icon, so it is made visible
            // again before every bind.
            vpnServerHolder.iv_server_item_signal.setVisibility(View.VISIBLE);

            if (position == 0) {
                vpnServerHolder.tv_server_item_name.setText(R.string.vpn_server_auto_connect);
                if (selectedServer == null) {
                    vpnServerHolder.iv_server_item_signal.setImageResource(R.drawable.vpn_checkbox_icon);
                } else {
                    vpnServerHolder.iv_server_item_signal.setVisibility(View.GONE);
                }
            } else {
                // An entry that is null, or whose a is null, gets empty text and no icon.
                if (serverList.get(position - 1) != null && serverList.get(position - 1).a != null) {
                    String country = getCountryName(serverList.get(position - 1).a.a);
                    vpnServerHolder.tv_server_item_name.setText(country);

                    // Values 1 to 4 pick the matching signal icon, and any other value (for
                    // example 0 or 7) falls back to vpn_signal_4.
                    switch (serverList.get(position - 1).b) {
                        case 1:
                            vpnServerHolder.iv_server_item_signal.setImageResource(R.drawable.vpn_signal_1);
                            break;
                        case 2:
                            vpnServerHolder.iv_server_item_signal.setImageResource(R.drawable.vpn_signal_2);
                            break;
                        case 3:
                            vpnServerHolder.iv_server_item_signal.setImageResource(R.drawable.vpn_signal_3);
                            break;
                        case 4:
                            vpnServerHolder.iv_server_item_signal.setImageResource(R.drawable.vpn_signal_4);
                            break;
                        default:
                            vpnServerHolder.iv_server_item_signal.setImageResource(R.drawable.vpn_signal_4);
                            break;
                    }

                    // The chosen server is matched by comparing toString() text, and a match
                    // replaces the signal icon with the checkbox.
                    if (selectedServer != null &&
                            TextUtils.equals(serverList.get(position - 1).a.toString(), selectedServer.toString())) {
                        vpnServerHolder.iv_server_item_signal.setImageResource(R.drawable.vpn_checkbox_icon);
                    }
                } else {
                    vpnServerHolder.tv_server_item_name.setText("");
                    vpnServerHolder.iv_server_item_signal.setImageDrawable(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows at all, not even auto connect, while an empty list shows
            // just the auto row (size 0 + 1 = 1).
            return serverList != null ? serverList.size() + 1 : 0;
        }
    }

    public class VpnServerHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_server_item_name)
        TextView tv_server_item_name;
        @Bind(R.id.iv_server_item_signal)
        ImageView iv_server_item_signal;


        public VpnServerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Does nothing once the activity is gone or finishing, so no choice is written
                    // to a dying screen.
                    if (containerActivity != null && !containerActivity.isFinishing()) {
                        // The "server" event parameter is 1 for auto connect and 2 for a specific
                        // server.
                        int type = 1;
                        if (getAdapterPosition() > 0) {
                            containerActivity.vpnManager = serverList.get(getAdapterPosition() - 1).a;
                            type = 2;
                        } else {
                            containerActivity.vpnManager = null;
                        }

                        // Goes back before logging, so the previous screen reads the new
                        // vpnManager when it resumes.
                        getActivity().onBackPressed();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("server", String.valueOf(type));
                        Analytics.onEvent("lsbr_select_server", params);
                    }
                }
            });
        }
    }

    /**
     * Maps a country code to its display name. For example, "DE" gives the German country name in
     * the app's locale, and an unknown code such as "XX" comes back unchanged.
     */
    public static String getCountryName(String countryCode) {
        if (countryNames == null) {
            Map<String, String> map = new HashMap<>();
            // Sets the process default locale to the app language, because getDisplayCountry()
            // without an argument uses the default locale.
            Locale.setDefault(ChangeLanguageHelper.getLocale());
            Locale[] locales = Locale.getAvailableLocales();
            for (Locale locale : locales) {
                String code = locale.getCountry();
                if (code != null && code.length() != 0) {
                    // Locales that share a country code overwrite one another here, which is
                    // harmless since each gives the same name in the default locale.
                    map.put(code, locale.getDisplayCountry());
                }
            }
            countryNames = map;
        }
        String countryName = countryNames.get(countryCode);
        return countryName != null ? countryName : countryCode;
    }
}
