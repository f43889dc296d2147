// Stand-in for the AllConnected VPN library's connection-state listener (co.allconnected.lib),
// which cannot be had here.
package co.allconnected.lib;

public abstract class b_2 {
    /** -1 disconnected, 0 connecting, 1 connected. */
    public void onStateChanged(int state) {
    }
}
