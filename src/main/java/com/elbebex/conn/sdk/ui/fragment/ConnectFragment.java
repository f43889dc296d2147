package com.elbebex.conn.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The connect page of the stand-alone WkSDKConnectActivity.
 */
public class ConnectFragment extends Fragment {
    private ConnectPage page;
    private boolean connectMode = true;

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
    }

    public void enterSettingsMode(Activity activity) {
        connectMode = false;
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
