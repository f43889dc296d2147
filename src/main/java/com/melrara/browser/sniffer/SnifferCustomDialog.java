/*
 * Dialog that lists sniffed resources of three types (video, audio, text) and lets the user
 * download or play each one. A Builder creates the instance and sets its context and title, and
 * static helpers set the item list, clear the callbacks or reset the margin. initView fills the
 * title, applies the margin and attaches a DialogAdapter when items exist. Each row's buttons
 * dismiss the dialog and then either request storage permission through a GrantedDownloadCallback
 * or start the video player with the row's URL.
 */
package com.melrara.browser.sniffer;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseDialog;
import com.melrara.browser.utils.PermissionUtils;
import com.melrara.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Sniffer custom dialog.
 */
public class SnifferCustomDialog extends BaseDialog {
  /**
   * Set by the Builder and used by GrantedDownloadCallback for its dialogs and toasts; the row
   * click handlers use getContext() and getActivity() instead.
   */
  public Context context;

  /**
   * The type Builder.
   */
  public static final class Builder {
    /**
     * Instantiates a new Builder.
     *
     * @param context the context
     */
    public Builder(Context context) {
      // The dialog is created at once, so the public dialog field is usable right after
      // construction.
      dialog = new SnifferCustomDialog();
      dialog.context = context;
    }

    /**
     * The Dialog.
     */
    public SnifferCustomDialog dialog;

    /**
     * Sets title.
     *
     * @param title the title
     * @return the builder
     */
    public final Builder setTitle(String title) {
      // The title takes effect only if it is set before initView runs.
      dialog.title = title;
      return this;
    }
  }

  @Bind(R.id.ll_root_view)
  LinearLayout ll_root_view;

  @Bind(R.id.ll_content_container)
  LinearLayout ll_content_container;

  @Bind(R.id.tv_dialog_title)
  TextView tv_dialog_title;

  @Bind(R.id.rv_dialog)
  RecyclerView recyclerView;

  private RecyclerView.Adapter adapter;

  private String title;
  private String description;
  /**
   * -1 keeps the layout's own margins. Any value of 0 or more is written to the root view's left,
   * right and bottom margins in initView; for example, resetMargin sets 0, which removes them.
   */
  private int margin = -1;
  /**
   * The Items.
   */
  List<SniffedResource> items = new ArrayList<>();

  private DialogCallback callback = null;
  private DialogListener listener = null;

  /**
   * The interface Dialog callback.
   */
  public interface DialogCallback {
  }

  /**
   * The interface Dialog listener.
   */
  public interface DialogListener {
  }

  /**
   * The dialog keeps the caller's list itself, not a copy; set it before initView so that rows are
   * shown.
   */
  public static void setItems(SnifferCustomDialog dialog, List<SniffedResource> items) {
    dialog.items = items;
  }

  public static void clearCallback(SnifferCustomDialog dialog) {
    dialog.callback = null;
    dialog.listener = null;
  }

  /**
   * This sets 0 rather than -1, so initView still writes the margins, with the value zero.
   */
  public static void resetMargin(SnifferCustomDialog dialog) {
    dialog.margin = 0;
  }

  @Override
  public int getLayoutID() {
    return R.layout.dialog_sniffer_layout;
  }

  @Override
  public void initView(View parent) {
    // TextUtils.isEmpty treats null and "" alike, so either one hides the title view.
    if (!TextUtils.isEmpty(title)) {
      tv_dialog_title.setVisibility(View.VISIBLE);
      tv_dialog_title.setText(title);
    } else {
      tv_dialog_title.setVisibility(View.GONE);
    }
    tv_dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    // The casts assume the root view's parent is a FrameLayout; any other parent's layout params
    // would throw ClassCastException here.
    if (margin >= 0) {
      ((FrameLayout.LayoutParams) ll_root_view.getLayoutParams()).leftMargin = margin;
      ((FrameLayout.LayoutParams) ll_root_view.getLayoutParams()).rightMargin = margin;
      ((FrameLayout.LayoutParams) ll_root_view.getLayoutParams()).bottomMargin = margin;
    }
    // With a null or empty list no adapter is attached, and the RecyclerView keeps whatever
    // visibility the layout gives it.
    if (items != null && items.size() > 0) {
      recyclerView.setVisibility(View.VISIBLE);
      // The adapter constructor also writes items back to this dialog, replacing null with an
      // empty list.
      adapter = new DialogAdapter(this.items, callback);
      recyclerView.setAdapter(adapter);
      // Catching IndexOutOfBoundsException in onLayoutChildren keeps a layout pass from crashing
      // the dialog when the item count and the laid-out views disagree; that pass is simply
      // abandoned.
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
        {
          try {
            super.onLayoutChildren(recycler,state);
          } catch (IndexOutOfBoundsException e) {
          }
        }
      });
    }

    ll_content_container.setVisibility(View.VISIBLE);
    // Padding is zeroed only when the list is visible and a title or description sits above it.
    if (recyclerView.getVisibility() == View.VISIBLE &&
      (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description))) {
      recyclerView.setPadding(0, 0, 0, 0);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  /**
   * The type Dialog view holder.
   */
  class DialogViewHolder extends RecyclerView.ViewHolder {
    /**
     * Instantiates a new Dialog view holder.
     *
     * @param itemView the item view
     */
    public DialogViewHolder(View itemView) {
      // ButterKnife.bind must run before the next line reads operation_btn2, otherwise that field
      // would still be null.
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Saves the button's layout text so that a video row can restore it after an audio or text
      // row has reused this holder and changed the text to the download label.
      operation_btn2_label = operation_btn2.getText();
    }

    /**
     * The Iv dialog icon.
     */
    @Bind(R.id.resource_type_icon)
    ImageView iv_dialog_icon;

    /**
     * The Tv resource name.
     */
    @Bind(R.id.resource_name)
    TextView tv_resource_name;

    /**
     * The Tv resource url.
     */
    @Bind(R.id.resource_url)
    TextView tv_resource_url;

    /**
     * The Operation btn 1.
     */
    @Bind(R.id.resource_opbtn1)
    Button operation_btn1;
    /**
     * The Operation btn 2.
     */
    @Bind(R.id.resource_opbtn2)
    Button operation_btn2;
    /**
     * The label the layout gives operation btn 2.
     */
    CharSequence operation_btn2_label;
  }

  /**
   * The type Dialog adapter.
   */
  public class DialogAdapter extends RecyclerView.Adapter {

    private DialogCallback callback;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView adds the row view to the parent itself.
      return new DialogViewHolder(LayoutInflater.from(getContext())
          .inflate(R.layout.media_sniffer_item, parent, false));
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    /**
     * Instantiates a new Dialog adapter.
     *
     * @param items    the items
     * @param callback the callback
     */
    public DialogAdapter(List<SniffedResource> items, DialogCallback callback) {
      // The constructor writes to the enclosing dialog's items field, so the adapter and the
      // dialog share one list, and getItemCount never sees null.
      if (items != null)
        SnifferCustomDialog.this.items = items;
      else
        SnifferCustomDialog.this.items = new ArrayList<>();
      this.callback = callback;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      final DialogViewHolder dialog_holder = (DialogViewHolder) holder;
      if (dialog_holder == null)
        return;
      dialog_holder.tv_resource_name.setText(items.get(position).name);
      dialog_holder.tv_resource_url.setText(items.get(position).url);
      // Listeners are cleared first because holders are recycled; otherwise a row of a type other
      // than 1, 2 or 3, which sets no handler, would keep the previous row's listeners.
      dialog_holder.operation_btn1.setOnClickListener(null);
      dialog_holder.operation_btn2.setOnClickListener(null);
      // Type 1 rows show both buttons, with button 1 downloading and button 2 playing. Types 2 and
      // 3 hide button 1 and use button 2 for download. Any other type keeps the icon and texts the
      // recycled holder last had.
      if (items.get(position).type == 1) {
        dialog_holder.iv_dialog_icon.setImageResource(R.drawable.icon_video);
        // Button 1 is made visible explicitly because an audio or text row may have hidden it in
        // this recycled holder.
        dialog_holder.operation_btn1.setVisibility(View.VISIBLE);
        dialog_holder.operation_btn2.setText(dialog_holder.operation_btn2_label);
        dialog_holder.operation_btn1.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The dialog is dismissed before permission is requested, so it is gone whether
            // permission is granted or denied.
            dismiss();
            SniffedResource resource = items.get(position);
            if (resource == null)
              return;
            // Both external-storage permissions are requested together; only a grant reaches
            // GrantedDownloadCallback.onGranted.
            PermissionUtils.requestPermissionsWithCallback(getActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                new GrantedDownloadCallback(SnifferCustomDialog.this, resource));
          }
        });

        dialog_holder.operation_btn2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            try {
              dismiss();
              // The URL is read from the row's text view, which onBindViewHolder filled from
              // items.
              String file = dialog_holder.tv_resource_url.getText().toString();
              Analytics.onEvent("lsbr_sniff_play");
              Intent intent = new Intent();
              // The player is named only by a class-name string in this package, so renaming that
              // activity breaks this call without a compile error. Any exception, such as no
              // matching activity, becomes the play-failure toast.
              intent.setComponent(new ComponentName(getContext().getPackageName(), "com.melrara.browser.VideoPlay.VideoPlayerActivity"));
              intent.putExtra("file", file);
              getContext().startActivity(intent);
            } catch (Exception e) {
              ToastUtils.showToast(getActivity(), R.string.video_play_fail);
            }
          }
        });
      } else if (items.get(position).type == 2) {
        dialog_holder.iv_dialog_icon.setImageResource(R.drawable.icon_music);
        // INVISIBLE rather than GONE keeps button 1's space, so button 2 stays in the same place
        // as on video rows.
        dialog_holder.operation_btn1.setVisibility(View.INVISIBLE);
        dialog_holder.operation_btn2.setText(R.string.sniffer_dialog_download);
        dialog_holder.operation_btn2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dismiss();
            SniffedResource resource = items.get(position);
            if (resource == null)
              return;
            PermissionUtils.requestPermissionsWithCallback(getActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                new GrantedDownloadCallback(SnifferCustomDialog.this, resource));
          }
        });
      } else if (items.get(position).type == 3) {
        // Text rows behave like audio rows apart from the icon; GrantedDownloadCallback later maps
        // type 3 to "text/plain".
        dialog_holder.iv_dialog_icon.setImageResource(R.drawable.file_manager_detail_txt);
        dialog_holder.operation_btn1.setVisibility(View.INVISIBLE);
        dialog_holder.operation_btn2.setText(R.string.sniffer_dialog_download);
        dialog_holder.operation_btn2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dismiss();
            SniffedResource resource = items.get(position);
            if (resource == null)
              return;
            PermissionUtils.requestPermissionsWithCallback(getActivity(),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                new GrantedDownloadCallback(SnifferCustomDialog.this, resource));
          }
        });
      }
    }
  }
}
