/*
 * Hosts one fragment whose class name comes from the launching intent's "fragment" extra; the
 * remaining extras become that fragment's arguments. It shows a toast and finishes when the
 * intent, its extras or the fragment name is missing. Lifecycle events are reported to
 * ReportManager, tagged with the utm_source extra.
 */
package com.raltarel.feed.ui;

import android.content.Intent;
import android.os.Bundle;

import com.raltarel.core.android.BLUtils;
import com.raltarel.core.ui.FragmentActivity;
import com.raltarel.feed.R;
import com.raltarel.feed.report.ReportManager;

public class DetailActivity extends FragmentActivity {

    public String utmSource;
    /**
     * Stays -1 until addLayer sets it to one less than getCount().
     */
    public int maxLayer = -1;

    @Override
    public void finish() {
        super.finish();
        // The slide animation is set after finish so it applies to this exit transition.
        overridePendingTransition(R.anim.araapp_framework_slide_left_enter, R.anim.araapp_framework_slide_right_exit);
    }

    public void addLayer() {
        maxLayer = getCount() - 1;
    }

    public int getMaxLayer() {
        return maxLayer;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.araapp_framework_slide_right_enter, R.anim.araapp_framework_slide_left_exit);
        hideActionTopBar();
        Intent intent = getIntent();
        if (intent == null) {
            BLUtils.show(this, "Intent Invalid");
            finish();
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BLUtils.show(this, "Intent Invalid args");
            finish();
            return;
        }
        String fragmentClazz = bundle.getString("fragment");
        if (fragmentClazz == null || fragmentClazz.length() == 0) {
            BLUtils.show(this, "Intent Invalid fragment");
            finish();
            return;
        }
        // Removing the key keeps the class name out of the arguments the fragment receives.
        bundle.remove("fragment");
        addFragment(fragmentClazz, bundle, false);

        // The source defaults to "default". utmSource stays null when onCreate returned early,
        // which is why the resume, pause and destroy reports check it first.
        utmSource = bundle.getString("utm_source", "default");
        ReportManager.getSingleton().reportActivityCreate(this, utmSource);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (utmSource != null) {
            ReportManager.getSingleton().reportActivityResume(this, utmSource);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (utmSource != null) {
            ReportManager.getSingleton().reportActivityPause(this, utmSource, getSnapDuration());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (utmSource != null) {
            ReportManager.getSingleton().reportActivityDestory(this, utmSource, getDuration());
        }
    }
}
