// Stand-in for AndroidFilePicker's screen (me.rosuh:AndroidFilePicker, not served here): lists the
// folder (the configured root, else external storage), opens sub-folders, and returns the tapped
// file's path in the result (extra "paths").
package me.rosuh.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.FilePickerConfig;
import me.rosuh.filepicker.config.FilePickerManager;

public class FilePickerActivity extends Activity {
    public ListView listView;
    public File current;
    private ArrayList<FileItemBeanImpl> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        FilePickerConfig config = FilePickerManager.INSTANCE.config;
        String root = config == null ? null : config.customRootPath;
        File dir = root == null ? Environment.getExternalStorageDirectory() : new File(root);
        showFolder(dir.isDirectory() ? dir : dir.getParentFile());
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FileItemBeanImpl item = items.get(position);
            if (item.isDir) {
                showFolder(new File(item.filePath));
            } else {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(item.filePath);
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
                finish();
            }
        });
    }

    private void showFolder(File dir) {
        current = dir;
        setTitle(dir.getAbsolutePath());
        File[] files = dir.listFiles();
        items = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(File::getName));
            for (File file : files) {
                items.add(new FileItemBeanImpl(file.getName(), file.getAbsolutePath(), file.isDirectory()));
            }
        }
        FilePickerConfig config = FilePickerManager.INSTANCE.config;
        if (config != null && config.selfFilter != null) {
            items = config.selfFilter.doFilter(items);
        }
        ArrayList<String> names = new ArrayList<>();
        for (FileItemBeanImpl item : items) {
            names.add(item.isDir ? item.fileName + "/" : item.fileName);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
