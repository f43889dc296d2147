// Stand-in for the AllConnected VPN library's server list entry (co.allconnected.lib), which
// cannot be had here: a is the profile, b the signal (1-4).
package co.allconnected.lib.a;

public class b_2 {
    public a_2 a;
    public int b;

    public b_2(a_2 profile, int signal) {
        a = profile;
        b = signal;
    }
}
