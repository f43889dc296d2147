// Stand-in for the txt reader screen of HwTxtReader (com.github.bifan-wei:HwTxtReader, JitPack only,
// not served here): shows the text of a local file (extra FilePath) or of a content/file uri
// (extra data), with the file name as its title.
package com.bifan.txtreaderlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class HwTxtPlayActivity extends Activity {
    public TextView titleView;
    public TextView textView;

    public static void loadTxtFile(Context context, String filePath) {
        Intent intent = new Intent(context, HwTxtPlayActivity.class);
        intent.putExtra("FilePath", filePath);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.widget.LinearLayout root = new android.widget.LinearLayout(this);
        root.setOrientation(android.widget.LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        root.addView(titleView);
        ScrollView scroll = new ScrollView(this);
        textView = new TextView(this);
        scroll.addView(textView);
        root.addView(scroll);
        setContentView(root);

        String path = getIntent().getStringExtra("FilePath");
        String name = getIntent().getStringExtra("FileName");
        String data = getIntent().getStringExtra("data");
        Uri uri = !TextUtils.isEmpty(path) ? Uri.fromFile(new File(path))
                : !TextUtils.isEmpty(data) ? Uri.parse(data) : getIntent().getData();
        if (uri == null) {
            textView.setText("");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        titleView.setText(name);
        try (InputStream in = "file".equals(uri.getScheme()) || uri.getScheme() == null
                ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            textView.setText(out.toString("UTF-8"));
        } catch (Exception e) {
            textView.setText(e.toString());
        }
    }
}
