/*
 * Shows an editable list in a RecyclerView with an empty-state view, using a BaseEditAbleAdapter
 * that is assigned from outside through the public adapter field. Deletion goes through
 * showConfirmDialog, which asks the adapter to remove the selected items and, in the adapter's
 * confirm callback, notifies confirmListener and refreshes through updateList. exitEditMode resets
 * the adapter's editing flag and selection and then refreshes the same way. Results from another
 * activity reach the adapter through onActivityResult, while onResult and onRefreshDone forward to
 * the itemListener and editListener fields when those are set.
 */
package com.melrara.browser.activity.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ViewUtils;
import com.melrara.browser.R;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.view.dialog.CustomDialog;

import java.util.List;

public class BaseEditAbleFragment extends BaseFragment implements TextView.OnEditorActionListener, BookmarkActionCallback, RefreshListener {

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.ll_empty)
    LinearLayout mEmptyView;
    @Bind(R.id.tv_empty)
    TextView mEmptyTv;

    public BaseEditAbleAdapter adapter;
    ActionListener confirmListener;
    BookmarkActionCallback itemListener;
    RefreshListener editListener;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_list_view;
    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    public void showConfirmDialog(int title, int tip, int confirmButton) {
        // In edit mode with nothing selected, no dialog appears; outside edit mode the dialog
        // always appears. Either way adapter must already be set, since it is read here without a
        // check.
        if (adapter.editing && adapter.selectedIds.size() <= 0) return;

        new CustomDialog.Builder(getContext())
            .setTitle(title)
                .setMessage(tip)
                .setConfirmButtonColor(ContextCompat.getColor(AppContext.getInstance().context, R.color.red))
                .setConfirmButton(confirmButton, new CustomDialog.OnDialogConfirmClickListener() {
                    @Override
                    public void confirm(CustomDialog dialog) {
                        dialog.dismiss();
                        // The dialog is dismissed first, and the list is refreshed only from
                        // inside the adapter's confirm callback, so an adapter that never calls
                        // onConfirm leaves the list and empty view unchanged.
                        adapter.removeSelected(true, new BaseEditAbleAdapter.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                if (confirmListener != null) {
                                    confirmListener.onAction();
                                }
                                updateList(adapter.getItems());
                            }
                        });
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCanceledOnTouchOutside(false)
                .setCancleButton(R.string.base_cancel, null)
                .create()
                .show();
    }

    public void updateList(List items) {
        // Skips all work when ViewUtils.isViewActivityAlive reports false for the empty view.
        if (!ViewUtils.isViewActivityAlive(mEmptyView)) return;
        // A non-empty list replaces the adapter's data and hides the empty view; a null list, an
        // empty list or a null adapter falls through to the else branch.
        if (items != null && items.size() > 0 && adapter != null) {
            adapter.setData(items, getActivity());
            mEmptyView.setVisibility(View.GONE);
        } else {
            // The adapter's own list is cleared in place rather than replaced, so any caller
            // holding that same list object also sees it emptied. For example, an adapter holding
            // 3 items and a call with an empty list leaves 0 items and shows the empty view.
            if (adapter != null && adapter.items != null) {
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == FragmentActivity.RESULT_OK) {
            // Only RESULT_OK with a pos extra other than -1, plus both title and url present,
            // reaches the adapter. data is read without a null check, so an OK result must carry
            // an Intent.
            int i = data.getIntExtra("pos", -1);
            if (i != -1) {
                String title = data.getStringExtra("title");
                String url = data.getStringExtra("url");
                if (title != null && url != null) {
                    adapter.onItemChanged(i, title, url);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterForContextMenu(mRecyclerView);
        super.onDestroy();
    }

    @Override
    public final void onResult(int position, String title, String url) {
        if (itemListener != null) {
            itemListener.onResult(position, title, url);
        }
    }

    public final boolean isEditing() {
        // Having no adapter counts as not editing.
        return adapter != null && adapter.editing;
    }

    public final void exitEditMode() {
        if (adapter != null) {
            // The flag and selection are reset before onEditCancelled runs, so the hook sees the
            // cleared state. The view is then redrawn and the empty-view check is reapplied to the
            // current items.
            adapter.editing = false;
            adapter.selectedIds.clear();
            adapter.onEditCancelled();
            adapter.notifyDataSetChanged();
            updateList(adapter.getItems());
        }
    }

    @Override
    public final void onRefreshDone() {
        if (editListener != null) {
            editListener.onRefreshDone();
        }
    }

    public final boolean hasItems() {
        // False when no adapter is set, or when its list is null or empty.
        return adapter != null && adapter.getItemCount() > 0;
    }
}
