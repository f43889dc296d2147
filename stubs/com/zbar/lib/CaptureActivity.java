// Stand-in for the ZBar camera QR-code scanner (com.zbar.lib.CaptureActivity): there is no camera
// here. It shows what it stands for and, like the scanner when the user backs out, returns
// RESULT_CANCELED to the activity that started it.
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setId(android.R.id.message);
        text.setText("QR scanner (camera stand-in)");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
