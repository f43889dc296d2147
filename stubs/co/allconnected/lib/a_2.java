// Stand-in for the AllConnected VPN library's connection agent (co.allconnected.lib), which cannot
// be had here. It tunnels nothing: connect() goes to "connecting" (0), then "connected" (1) on the
// main looper; disconnect() goes to -1. Listeners hear each state.
package co.allconnected.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final List<b_2> listeners = new ArrayList<b_2>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = -1;
    private co.allconnected.lib.a.a_2 server;

    public a_2(Context context) {
    }

    public void addListener(b_2 listener) {
        listeners.add(listener);
    }

    public int getState() {
        return state;
    }

    public co.allconnected.lib.a.a_2 getServer() {
        return server;
    }

    /** Servers the stand-in offers: profile and signal 1-4. */
    public List<co.allconnected.lib.a.b_2> getServers() {
        List<co.allconnected.lib.a.b_2> list = new ArrayList<co.allconnected.lib.a.b_2>();
        list.add(new co.allconnected.lib.a.b_2(new co.allconnected.lib.a.a_2("US", "US West"), 4));
        list.add(new co.allconnected.lib.a.b_2(new co.allconnected.lib.a.a_2("JP", "Tokyo"), 3));
        list.add(new co.allconnected.lib.a.b_2(new co.allconnected.lib.a.a_2("DE", "Frankfurt"), 2));
        return list;
    }

    public void connect(co.allconnected.lib.a.a_2 target) {
        server = target;
        setState(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    setState(1);
                }
            }
        });
    }

    public void disconnect() {
        setState(-1);
    }

    private void setState(int s) {
        state = s;
        for (b_2 l : new ArrayList<b_2>(listeners)) {
            l.onStateChanged(s);
        }
    }
}
