package com.elbebex.conn.sdk.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elbebex.conn.sdk.R;
import com.elbebex.conn.sdk.connect.magickey.database.AutoConnectStore;
import com.elbebex.conn.sdk.connect.query.cache.AccessPointKeyCache;
import com.elbebex.conn.sdk.connect.query.flow.ConnectCounter;
import com.elbebex.conn.sdk.connect.query.flow.ConnectQuery;
import com.elbebex.conn.sdk.connect.query.flow.SharedApConnector;
import com.elbebex.conn.sdk.connect.query.model.AccessPointKey;
import com.elbebex.conn.sdk.core.broadcast.ListenerRegistry;
import com.elbebex.conn.sdk.core.broadcast.MessageHandler;
import com.elbebex.conn.sdk.core.common.BLCallback;
import com.elbebex.conn.sdk.core.common.ToastUtils;
import com.elbebex.conn.sdk.core.model.WkAccessPoint;
import com.elbebex.conn.sdk.core.wifi.WifiConnector;
import com.elbebex.conn.sdk.core.wifi.WifiUtils;
import com.elbebex.conn.sdk.manager.ConnectDialogs;
import com.elbebex.conn.sdk.manager.JumpManager;
import com.elbebex.conn.sdk.ui.tips.ConnectTips;

import java.util.ArrayList;

import jallario.menu.dialog.AlertDialogBuilder;

/**
 * The connect page shared by ConnectFragment and ConnectFragment2: the scanned access points,
 * those with a key from the key query marked; a tap connects (with the key, or a typed password
 * that is shared), a tap on the connected one disconnects, a long press forgets a saved one.
 */
class ConnectPage extends BaseAdapter {
    interface Listener {
        void onConnected();
    }

    private final Context context;
    private final Listener listener;
    private final WifiManager wifiManager;
    private final WifiConnector connector;
    private ArrayList<WkAccessPoint> aps = new ArrayList<WkAccessPoint>();
    private String connectingSsid;
    private String connectedSsid;

    private final MessageHandler handler = new MessageHandler(new int[]{128001, 128005}) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 128001) {
                reload();
            } else {
                notifyDataSetChanged();
            }
        }
    };

    ConnectPage(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connector = new WifiConnector(context.getApplicationContext());
    }

    View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.wksdk_connect_main, container, false);
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onApClicked(aps.get(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                forget(aps.get(position));
                return true;
            }
        });
        ListenerRegistry.addListener(handler);
        reload();
        return view;
    }

    void destroy() {
        ListenerRegistry.removeListener(handler);
    }

    /**
     * Lists the scan, then asks the key server about it.
     */
    void reload() {
        aps = WifiUtils.getAccessPoints(context);
        notifyDataSetChanged();
        if (aps.isEmpty()) {
            return;
        }
        new ConnectQuery(context).query(aps, new BLCallback() {
            @Override
            public void run(int code, String msg, Object data) {
                notifyDataSetChanged();
                WkAccessPoint jump = JumpManager.takeJumpAccessPoint();
                if (jump != null && aps.contains(jump)) {
                    onApClicked(aps.get(aps.indexOf(jump)));
                }
            }
        }, System.currentTimeMillis(), "300", true);
    }

    void onMenuItem(int id) {
        if (id == 1005) {
            wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
        } else if (id == 1006) {
            ConnectDialogs.startDownload(context);
        }
    }

    private String currentSsid() {
        WifiInfo info = WifiUtils.getConnectionInfo(wifiManager);
        String ssid = info == null ? null : WifiUtils.removeDoubleQuotes(info.getSSID());
        return WifiUtils.isValidSsid(ssid) ? ssid : connectedSsid;
    }

    private void onApClicked(final WkAccessPoint ap) {
        if (ap.getSSID().equals(currentSsid())) {
            connector.disconnectFrom(WifiUtils.getCurrentConfiguration(context), new BLCallback() {
                @Override
                public void run(int code, String msg, Object data) {
                    if (code == 1) {
                        connectedSsid = null;
                    }
                    ConnectTips.showDisconnectResult(context, code, msg, data);
                    notifyDataSetChanged();
                }
            }, 10000);
            return;
        }
        AccessPointKey key = AccessPointKeyCache.getInstance().getKey(ap);
        if (key != null || ap.getSecurity() == 0) {
            connectingSsid = ap.getSSID();
            connector.connectToAccessPoint(ap, key == null ? null : key.getPassword(), connectCallback(ap), 15000);
            notifyDataSetChanged();
            return;
        }
        final EditText pwd = new EditText(context);
        pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        AlertDialogBuilder builder = new AlertDialogBuilder(context);
        builder.setTitle(ap.getSSID());
        builder.setView(pwd);
        builder.setPositiveButton(R.string.wifi_connect, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pwd.getText().length() == 0) {
                    ToastUtils.show(context, R.string.wifi_password_dialog_hint);
                    return;
                }
                connectingSsid = ap.getSSID();
                notifyDataSetChanged();
                new SharedApConnector(context).connectWithPassword(ap, pwd.getText().toString(), connectCallback(ap));
            }
        });
        builder.create().show();
    }

    private BLCallback connectCallback(final WkAccessPoint ap) {
        return new BLCallback() {
            @Override
            public void run(int code, String msg, Object data) {
                if (code == 3) {
                    return;
                }
                connectingSsid = null;
                if (code == 1) {
                    connectedSsid = ap.getSSID();
                    new AutoConnectStore(context).saveAccessPoint(ap);
                    ConnectCounter.incrementLocalConnectedCount();
                    if (listener != null) {
                        listener.onConnected();
                    }
                } else {
                    ConnectTips.showToast(context, code, msg, data);
                }
                notifyDataSetChanged();
            }
        };
    }

    private void forget(final WkAccessPoint ap) {
        connector.forget(WifiUtils.getConfiguration(context, ap), new BLCallback() {
            @Override
            public void run(int code, String msg, Object data) {
                if (code == 1) {
                    new AutoConnectStore(context).removeAccessPoint(ap);
                    if (ap.getSSID().equals(connectedSsid)) {
                        connectedSsid = null;
                    }
                } else {
                    ConnectTips.showToast(context, code, msg, data);
                }
                notifyDataSetChanged();
            }
        }, 0);
    }

    @Override
    public int getCount() {
        return aps.size();
    }

    @Override
    public Object getItem(int position) {
        return aps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.wksdk_connect_list_item, parent, false);
        WkAccessPoint ap = aps.get(position);
        ((TextView) view.findViewById(R.id.ssid)).setText(ap.getSSID());
        int state = 0;
        if (ap.getSSID().equals(connectingSsid)) {
            state = R.string.wifi_connecting;
        } else if (ap.getSSID().equals(currentSsid())) {
            state = R.string.wksdk_connet_list_item_connected;
        } else if (AccessPointKeyCache.getInstance().containsKey(ap)) {
            state = R.string.wksdk_connect_list_item_connect;
        } else if (ap.getSecurity() != 0) {
            state = R.string.key_not_found;
        }
        TextView stateView = (TextView) view.findViewById(R.id.tv_state);
        stateView.setText(state == 0 ? "" : context.getString(state));
        return view;
    }
}
