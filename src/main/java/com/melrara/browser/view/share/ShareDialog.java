package com.melrara.browser.view.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrara.browser.utils.FileUriUtils;

/**
 * Shares the model through the system share sheet: the image file when the model holds one,
 * otherwise the title and the url as text.
 */
public class ShareDialog {
    private final Context context;
    private ShareModel model;
    private final String from;

    public ShareDialog(Context context, ShareModel model) {
        this(context, model, model.source);
    }

    public ShareDialog(Context context, ShareModel model, String from) {
        this.context = context;
        this.model = model;
        this.from = from;
    }

    public void updateModel(ShareModel model) {
        this.model = model;
    }

    public void show() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!TextUtils.isEmpty(model.imagePath)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileUriUtils.getFileUri(context, model.imagePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, model.title);
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(model.title) ? model.url : model.title + " " + model.url);
        }
        Intent chooser = Intent.createChooser(intent, model.title);
        chooser.putExtra("from", from);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
