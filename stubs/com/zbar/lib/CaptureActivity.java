// Stand-in for the ZBar camera QR scanner (com.zbar.lib.CaptureActivity): no camera or decoder here.
// It says so on screen and returns RESULT_CANCELED to the caller.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("QR scanner not available");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
