package com.melrara.browser.activity.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrara.browser.R;
import com.melrara.framework.download.db.DownloadTask;
import com.melrara.framework.download.mime.sniffer.MimeCategoryRegistry;
import com.melrara.framework.util.FileSizeUtils;
import com.melrara.framework.util.IntentFactory;
import com.melrara.framework.util.MimeTypes;
import com.melrara.framework.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of a file list page: icon, name, size (and APK version), a check box in select mode. A
 * tap opens the file by its type, or toggles it in select mode; a long press starts select mode.
 */
public class CommonFileInfoAdapter extends RecyclerView.Adapter<CommonFileInfoAdapter.FileViewHolder> {
    private final FileBasePage page;
    public ArrayList<FileInfo> fileInfos;

    public CommonFileInfoAdapter(FileBasePage page, ArrayList<FileInfo> fileInfos) {
        this.page = page;
        this.fileInfos = fileInfos;
    }

    @Override
    public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_info, parent, false));
    }

    @Override
    public void onBindViewHolder(final FileViewHolder holder, int position) {
        final FileInfo fileInfo = fileInfos.get(position);
        holder.name.setText(fileInfo.getName());
        String info = FileSizeUtils.formatSize(fileInfo.getSize());
        if (fileInfo.apkVersion != null && fileInfo.apkVersion.length() > 0) {
            info = fileInfo.apkVersion + "  " + info;
        }
        holder.info.setText(info);
        if (fileInfo.bitmap != null) {
            holder.icon.setImageBitmap(fileInfo.bitmap);
        } else if (fileInfo.iconBytes != null) {
            holder.icon.setImageBitmap(BitmapFactory.decodeByteArray(fileInfo.iconBytes, 0, fileInfo.iconBytes.length));
        } else {
            holder.icon.setImageResource(MimeCategoryRegistry.InstanceHolder.getInstance()
                    .findByFileName(null, fileInfo.getName()).getIcon());
        }
        holder.checkBox.setVisibility(page.isSelectMode() ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(fileInfo.isDeleteSelected());
        holder.itemView.setOnClickListener(v -> {
            if (page.isSelectMode()) {
                fileInfo.setDeleteSelected(!fileInfo.isDeleteSelected());
                page.refreshBottomBar();
                notifyItemChanged(holder.getAdapterPosition());
            } else {
                openFile(v.getContext(), fileInfo);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (!page.isSelectMode()) {
                fileInfo.setDeleteSelected(true);
                page.setSelectMode(true);
            }
            return true;
        });
    }

    private void openFile(Context context, FileInfo fileInfo) {
        if (!new File(fileInfo.getFilePath()).exists()) {
            ToastUtils.showToast(context, R.string.file_not_exists);
            return;
        }
        ArrayList<DownloadTask> siblings = new ArrayList<>();
        for (FileInfo file : fileInfos) {
            siblings.add(new DownloadTask(0, file.getName(), null, file.getFilePath(), false, file.getCreateTime()));
        }
        Intent intent = IntentFactory.createOpenFileIntent(context, fileInfo.getFilePath(),
                MimeTypes.getMimeType(fileInfo.getName().substring(fileInfo.getName().lastIndexOf('.') + 1)), siblings);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, R.string.file_manager_no_activity_open);
        }
    }

    @Override
    public int getItemCount() {
        return fileInfos == null ? 0 : fileInfos.size();
    }

    static final class FileViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView info;
        final CheckBox checkBox;

        FileViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.file_icon);
            name = (TextView) itemView.findViewById(R.id.file_name);
            info = (TextView) itemView.findViewById(R.id.file_info);
            checkBox = (CheckBox) itemView.findViewById(R.id.file_checkbox);
        }
    }
}
