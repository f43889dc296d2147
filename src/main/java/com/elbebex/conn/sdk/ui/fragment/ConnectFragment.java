package com.elbebex.conn.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.ui.WkSDKConnectActivity;

/**
 * The connect page of the stand-alone WkSDKConnectActivity; in settings mode the activity's
 * settings fragment takes the place of the connect list.
 */
public class ConnectFragment extends Fragment {
    private ConnectPage page;
    private boolean connectMode = true;
    private android.support.v4.app.Fragment settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new ConnectPage(getActivity(), null);
        return page.createView(inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page.destroy();
    }

    public void enterConnectMode(Activity activity) {
        connectMode = true;
        if (settings != null) {
            ((WkSDKConnectActivity) activity).getSupportFragmentManager().beginTransaction().remove(settings).commitAllowingStateLoss();
            settings = null;
            getView().setVisibility(View.VISIBLE);
        }
        ((WkSDKConnectActivity) activity).setTopBarTitle(activity.getText(R.string.connect_actionbar_title), false);
    }

    public void enterSettingsMode(Activity activity, android.support.v4.app.Fragment settings) {
        connectMode = false;
        this.settings = settings;
        getView().setVisibility(View.GONE);
        ((WkSDKConnectActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, settings).commitAllowingStateLoss();
    }

    public boolean isConnectMode() {
        return connectMode;
    }

    public void onMenuItemClicked(int itemId) {
        if (page != null) {
            page.onMenuItem(itemId);
        }
    }

    public void refresh() {
        if (page != null) {
            page.reload();
        }
    }
}
