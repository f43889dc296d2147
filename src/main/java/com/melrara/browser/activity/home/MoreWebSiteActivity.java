/*
 * Activity that hosts a single MoreWebSiteFragment in fl_container, tagged with its simple class
 * name. It finishes itself when an EVT_PAGE_LOAD_URL event arrives, so any page-load request
 * posted while it is open also closes it. Its view setup and night-mode hooks do nothing.
 */
package com.melrara.browser.activity.home;

import android.os.Bundle;
import android.view.View;

import com.melrara.browser.R;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.constant.EventConstants;

public class MoreWebSiteActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MoreWebSiteFragment settingFragment = new MoreWebSiteFragment();
		addFragment(R.id.fl_container, settingFragment, settingFragment.getClass()
		                                                               .getSimpleName());
	}

	@Override
	public void onEvent(EventInfo eventInfo) {
		super.onEvent(eventInfo);
		if (eventInfo.getId() == EventConstants.EVT_PAGE_LOAD_URL) {
			finish();
		}
	}

	@Override
	public void initView(View contentView) {

	}

	@Override
	public int getLayoutID() {
		return R.layout.activity_more_web_site;
	}

	@Override
	public void onNightMode() {

	}
}
