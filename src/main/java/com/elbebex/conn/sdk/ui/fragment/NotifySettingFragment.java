/*
 * Shows a notification setting screen with one switch and a disclaimer link. The switch starts
 * from the value stored in NearbyApPrefs, and a tap on its row flips it, logs an analytics event
 * and saves the new value. A tap on the disclaimer view logs an event and opens a web page inside
 * the host app.
 */
package com.elbebex.conn.sdk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.nearby.NearbyApPrefs;
import com.elbebex.conn.sdk.analytics.AnalyticsAgent;
import com.elbebex.conn.sdk.core.common.ToastUtils;

import jallario.menu.BaseFragment2;
import jallario.widget.Switch;

public class NotifySettingFragment extends BaseFragment2 {
	private View notifyRow;
	private Switch notifySwitch;
	private View serviceDeclareView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wksdk_fragment_setting, container,
				false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		notifyRow = view.findViewById(R.id.rl_notifySetting);
		notifySwitch = (Switch) view.findViewById(R.id.sw_notify);
		serviceDeclareView = view.findViewById(R.id.tv_serviceDeclare);
		// The saved preference decides the first state, so the screen matches the stored value
		// each time it is built.
		notifySwitch.setChecked(NearbyApPrefs.isNearbyNotifyEnabled(mContext));
		notifyRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleNotify();
			}
		});
		serviceDeclareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDisclaimer();
			}
		});
	}

	private void toggleNotify() {
		// The event is chosen from the state before the flip, so turning the switch off logs the
		// first event name.
		if (notifySwitch.isChecked()) {
			AnalyticsAgent.getInstance().onEvent("nbapoff");
		} else {
			AnalyticsAgent.getInstance().onEvent("nbapon");
		}
		notifySwitch.setChecked(!notifySwitch.isChecked());
		// The stored value is read back from the switch after the flip, so the preference and the
		// switch always agree.
		NearbyApPrefs.setNearbyNotifyEnabled(getActivity(),
				notifySwitch.isChecked());
	}

	private void openDisclaimer() {
		AnalyticsAgent.getInstance().onEvent("declar");
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Limiting the intent to the host package keeps the view intent inside this app.
		intent.setPackage(mContext.getPackageName());
		intent.setData(Uri.parse("https://sdk.example/app_h5/connect_sdk/disclaimer/"));
		ToastUtils.startActivitySafely(mContext,
				intent);
	}
}
