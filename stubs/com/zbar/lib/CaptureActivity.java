// Stand-in for the ZBar camera QR scanner (com.zbar.lib.CaptureActivity): no camera or decoder here.
// The text that the camera would read from a code is given as the system property "scan.text" (by a
// test, or by the start command's step scan=TEXT); the scanner hands it back to the caller as the
// result extra "result" with RESULT_OK. With nothing to read it says so and returns RESULT_CANCELED.
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String read = System.getProperty("scan.text");
        if (read != null && !read.isEmpty()) {
            setResult(RESULT_OK, new Intent().putExtra("result", read));
            finish();
            return;
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("无法扫描二维码");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
