// Stand-in for the vivo push SDK (an outside vendor push service): only the members the app calls.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
