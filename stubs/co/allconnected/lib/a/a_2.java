// Stand-in for the AllConnected VPN library's server/area profile (co.allconnected.lib), which
// cannot be had here: a is the country code, b the area.
package co.allconnected.lib.a;

public class a_2 {
    public String a;
    public String b;

    public a_2(String country, String area) {
        a = country;
        b = area;
    }

    @Override
    public String toString() {
        return a + "/" + b;
    }
}
