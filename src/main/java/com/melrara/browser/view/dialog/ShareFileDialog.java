package com.melrara.browser.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.share.ShareHelper;
import com.melrara.browser.activity.filemanager.share.model.ShareTarget;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that can receive the selected files; tapping one sends the files to it.
 */
public class ShareFileDialog extends Dialog {
    private final Activity activity;
    private final List<ShareTarget> targets;
    private final List<FileInfo> files;
    private final String mimeTypeKey;
    public ListView listView;

    public ShareFileDialog(Activity activity, List<ShareTarget> targets, boolean cancelOnTouchOutside,
                           List<FileInfo> files, String mimeTypeKey) {
        super(activity);
        this.activity = activity;
        this.targets = targets;
        this.files = files;
        this.mimeTypeKey = mimeTypeKey;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(getContext());
        List<String> labels = new ArrayList<>();
        for (ShareTarget target : targets) {
            labels.add(target.label);
        }
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            List<String> paths = new ArrayList<>();
            for (FileInfo file : files) {
                paths.add(file.getFilePath());
            }
            ShareHelper.share(activity, targets.get(position), paths, mimeTypeKey);
            dismiss();
        });
        setContentView(listView);
    }
}
