/*
 * Binds the developer-mode fragment's seven setting items and its exit button into a
 * DeveloperModeFragment by id, casting each view to its field's type. unbind nulls all eight
 * fields. Every lookup is required, so a layout without one of these ids makes bind fail with the
 * quoted field description in the error.
 */
package com.melrara.browser.activity.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melrara.browser.R;

public class DeveloperModeFragment$$ViewBinder<T extends DeveloperModeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair looks up the view and then casts it to the field's declared type, so a widget
        // of the wrong kind in the layout fails here.
        view = finder.findRequiredView(source, R.id.dev_inspect, "field 'mDevInspect'");
        target.mDevInspect = finder.castView(view, R.id.dev_inspect, "field 'mDevInspect'");
        view = finder.findRequiredView(source, R.id.dev_leak, "field 'mDevLeak'");
        target.mDevLeak = finder.castView(view, R.id.dev_leak, "field 'mDevLeak'");
        view = finder.findRequiredView(source, R.id.dev_load, "field 'mDevLoadTime'");
        target.mDevLoadTime = finder.castView(view, R.id.dev_load, "field 'mDevLoadTime'");
        view = finder.findRequiredView(source, R.id.dev_vpn, "field 'dev_vpn'");
        target.dev_vpn = finder.castView(view, R.id.dev_vpn, "field 'dev_vpn'");
        view = finder.findRequiredView(source, R.id.dev_dhid, "field 'mDevCopyDhid'");
        target.mDevCopyDhid = finder.castView(view, R.id.dev_dhid, "field 'mDevCopyDhid'");
        view = finder.findRequiredView(source, R.id.dev_mda_dhid, "field 'mDevMdaDhid'");
        target.mDevMdaDhid = finder.castView(view, R.id.dev_mda_dhid, "field 'mDevMdaDhid'");
        view = finder.findRequiredView(source, R.id.dev_log, "field 'dev_log'");
        target.dev_log = finder.castView(view, R.id.dev_log, "field 'dev_log'");
        view = finder.findRequiredView(source, R.id.exit_devmode, "field 'mDisableBtn'");
        target.mDisableBtn = finder.castView(view, R.id.exit_devmode, "field 'mDisableBtn'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same eight fields that bind sets, so the two lists must change together when a
        // view is added.
        target.mDevInspect = null;
        target.mDevLeak = null;
        target.mDevLoadTime = null;
        target.dev_vpn = null;
        target.mDevCopyDhid = null;
        target.mDevMdaDhid = null;
        target.dev_log = null;
        target.mDisableBtn = null;
    }
}
