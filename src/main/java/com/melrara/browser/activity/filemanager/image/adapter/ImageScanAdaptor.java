/*
 * Shows image files as small square thumbnails, each one eighth of the screen width. The thumbnail
 * at selectedPosition gets a highlighted background and a 1.15x scale. Http URLs load through
 * Glide and other paths through ImageLoader as local files. A tap passes the row's FileInfo to
 * clickListener. selectedPosition is read only at bind time, so changing it needs a notify call
 * before rows restyle.
 */
package com.melrara.browser.activity.filemanager.image.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.listener.ItemCallback;
import com.melrara.browser.utils.ImageLoader;
import com.melrara.browser.utils.UrlUtils;

import java.io.File;
import java.util.List;

public class ImageScanAdaptor extends RecyclerView.Adapter {
    public ItemCallback clickListener;
    public List<FileInfo> files;
    /**
     * Defaults to 0, so the first thumbnail is styled as selected until this is set.
     */
    public int selectedPosition;

    public class ImageScanViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageScanViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.iv_image);
        }

        public final void setSelectedStyle(boolean selected) {
            // Both branches set background and scale because recycled holders may still carry the
            // other style.
            if (selected) {
                this.itemView.setBackgroundResource(R.drawable.shape_image_scan_selected_bg);
                this.itemView.setScaleX(1.15f);
                this.itemView.setScaleY(1.15f);
                return;
            }
            this.itemView.setBackgroundResource(android.R.color.transparent);
            this.itemView.setScaleX(1.0f);
            this.itemView.setScaleY(1.0f);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ImageScanViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_image_scan_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final FileInfo fileInfo = this.files.get(position);
        ImageScanViewHolder imageScanViewHolder = (ImageScanViewHolder) viewHolder;
        String filePath = fileInfo.getFilePath();
        // Only http URLs go to Glide; any other path is opened as a local file.
        if (UrlUtils.isHttpUrl(filePath)) {
            ImageView imageView = imageScanViewHolder.imageView;
            Glide.with(imageView.getContext()).load(filePath).error(0).centerCrop().into(imageView);
        } else {
            ImageLoader.loadFile(imageScanViewHolder.imageView, new File(filePath), 0, true);
        }
        // The cast requires the image view's parent in layout_image_scan_item to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageScanViewHolder.imageView.getLayoutParams();
        int dimension = (int) ResourceUtils.getResources().getDimension(R.dimen.dp_2);
        // Width is one eighth of the screen minus both side margins, so each cell plus its margins
        // fills an eighth. Example: a 1080 px screen with dp_2 at 6 px gives 135 - 12 = 123 px
        // square, plus 6 px on each side. Integer division can leave up to 7 px of the screen
        // width unused.
        layoutParams.width = (ScreenUtils.getScreenWidth() / 8) - (dimension * 2);
        layoutParams.height = layoutParams.width;
        layoutParams.setMargins(dimension, dimension, dimension, dimension);
        boolean selected = false;
        if (this.selectedPosition == position) {
            selected = true;
        }
        imageScanViewHolder.setSelectedStyle(selected);
        // The listener is replaced on each bind, so it always carries the file this holder last
        // showed.
        imageScanViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ImageScanAdaptor.this.clickListener != null) {
                    ImageScanAdaptor.this.clickListener.accept(fileInfo);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.files == null ? 0 : this.files.size();
    }
}
