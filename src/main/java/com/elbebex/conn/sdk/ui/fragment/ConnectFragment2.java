package com.elbebex.conn.sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jallario.menu.BaseFragment2;

/**
 * The connect page inside WkSdkLSRootFrag.
 */
public class ConnectFragment2 extends BaseFragment2 {
    private ConnectPage page;
    private boolean onConnectPage = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new ConnectPage(getActivity(), new ConnectPage.Listener() {
            @Override
            public void onConnected() {
                Fragment parent = getParentFragment();
                if (parent instanceof WkSdkLSRootFrag) {
                    ((WkSdkLSRootFrag) parent).getSdkConnectListener().onConnected();
                }
            }
        });
        return page.createView(inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page.destroy();
    }

    @Override
    public void onSelected(Context context) {
        onConnectPage = true;
    }

    @Override
    public void onUnSelected(Context context) {
        onConnectPage = false;
    }

    public boolean isOnConnectPage() {
        return onConnectPage;
    }

    public void onMenuItemSelected(int itemId) {
        if (page != null) {
            page.onMenuItem(itemId);
        }
    }

    public void reload() {
        if (page != null) {
            page.reload();
        }
    }
}
