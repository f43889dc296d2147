/*
 * Full-screen viewer for a list of FileInfo images passed in the launching Intent, with a
 * ViewPager showing the large image and a horizontal thumbnail strip kept in step with it. Both a
 * thumbnail tap and a page change end in selectFile, which sets currentIndex and currentFile,
 * rewrites the position text, highlights the thumbnail and scrolls the strip, using scrollHandler
 * for a stepped scroll toward the screen centre. The toolbar buttons act on currentFile: detail,
 * save, share and delete. Delete removes the file from disk, from the list and from both adapters,
 * and closes the screen once the list is empty. A tap on the pager toggles the bars, and a drag
 * fades them and closes the screen.
 */
package com.melrara.browser.activity.filemanager.image.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.api.utils.ScreenUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.filemanager.FileDetailActivity;
import com.melrara.browser.activity.filemanager.FileInfo;
import com.melrara.browser.activity.filemanager.image.adapter.ImageScanAdaptor;
import com.melrara.browser.activity.filemanager.image.adapter.ImageScanViewPagerAdapter;
import com.melrara.browser.activity.filemanager.image.listener.ItemCallback;
import com.melrara.browser.activity.filemanager.image.loader.ImageLoader;
import com.melrara.browser.activity.filemanager.image.ui.SelectRecyclerView;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseActivity;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.ImageSaver;
import com.melrara.browser.view.dialog.CustomDialog;
import com.melrara.browser.view.share.ShareDialog;
import com.melrara.browser.view.share.ShareModel;
import com.melrara.framework.util.StatusBarHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.melrara.browser.constant.EventConstants;

public class ImageScanActivity extends BaseActivity implements ItemCallback {
    @Bind(R.id.view_bg)
    View mViewBg;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;
    @Bind(R.id.recycler_view)
    SelectRecyclerView mRecyclerView;
    @Bind(R.id.tv_info)
    TextView mInfoTv;
    @Bind(R.id.ll_bottom)
    View mBottomLl;
    @Bind(R.id.rl_top)
    View mTopLl;
    @Bind(R.id.iv_detail)
    View ivDetail;
    @Bind(R.id.ll_save)
    View llSave;
    @Bind(R.id.ll_delete)
    View llDelete;


    /**
     * Position of currentFile in fileList; selectFile keeps the two in step, and the delete flow
     * clamps it back into range.
     */
    int currentIndex;
    /**
     * Value of the "from" extra; "web" hides the detail and delete buttons and shows save.
     */
    private String fromSource;
    FileInfo currentFile;

    /**
     * Flipped on every pager tap; true while the window is full screen and both bars are slid out.
     */
    private boolean barsHidden;

    private LinearLayoutManager layoutManager;
    /**
     * Pixel distance between the selected thumbnail's centre and the screen centre when a stepped
     * scroll starts; one eighth of it is the step size.
     */
    private int centerDistance;
    private int screenCenterX;
    private float itemCenterX;
    /**
     * Width assumed for each thumbnail, used to turn a thumbnail's x position into its centre.
     */
    private int thumbWidth;
    /**
     * Holder of the highlighted thumbnail; it is null when that thumbnail was not laid out at
     * selection time.
     */
    private ImageScanAdaptor.ImageScanViewHolder currentHolder;

    List<FileInfo> fileList;
    ImageScanAdaptor thumbAdapter;
    ImageScanViewPagerAdapter pagerAdapter;

    private ShareDialog shareDialog;

    @SuppressLint("HandlerLeak")
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After unbind clears the field the loop does nothing and does not post itself again.
            if (mRecyclerView != null) {
                itemCenterX = currentHolder.itemView.getX() + thumbWidth / 2;
                float distance = itemCenterX - screenCenterX;
                //分8次完成滚动, 每次为距离的 1/8
                int offset = (int) Math.signum(distance) * Math.max(1, centerDistance / 8);
                if (Math.abs(distance) <= Math.abs(offset)) {
                    offset = (int) distance;
                    // Drops any queued step so the loop ends after this final exact scroll.
                    scrollHandler.removeCallbacksAndMessages(null);
                } else {
                    scrollHandler.sendEmptyMessageDelayed(0, 20);
                }
                mRecyclerView.scrollBy(offset, 0);
            }
        }
    };

    @Override
    public void accept(final Object o) {
        FileInfo selectedFile = (FileInfo) o;
        selectFile(selectedFile);
        mViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so fileList, currentFile and currentIndex are
        // already set for whatever super.onCreate triggers; current_index defaults to 0, and data
        // must be a List of FileInfo for the list to be used.
        Intent intent = getIntent();
        if (intent != null) {
            fromSource = intent.getStringExtra("from");
            currentIndex = intent.getIntExtra("current_index", 0);
            Serializable data = intent.getSerializableExtra("data");
            if (data instanceof List) {
                fileList = (List<FileInfo>) data;
                currentFile = fileList.get(currentIndex);
            }
        }
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(AppContext.getInstance().context, android.R.color.black));
        StatusBarHelper.applyStatusBarStyle(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_image_scan;
    }

    @Override
    public void initView(View view) {
        // The top bar's margin is raised by the status bar height so the bar sits below the status
        // bar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mTopLl.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight();
        if (fileList != null) {
            updateInfoText();
        }

        thumbAdapter = new ImageScanAdaptor();
        thumbAdapter.files = fileList;
        thumbAdapter.clickListener = this;
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(thumbAdapter);
        mRecyclerView.setLayoutFrozen(false);
        // One eighth of the screen per thumbnail; for example, a 1080 px wide screen with dp_2 at
        // 6 px gives 1080/8 = 135, minus 6, so 129.
        thumbWidth = (int) (ScreenUtils.getScreenWidth() / 8 - ResourceUtils.getResources().getDimension(R.dimen.dp_2));
        // Puts the current thumbnail about four slots from the left edge, which is roughly the
        // middle of eight; indexes below 4 clamp to the start.
        mRecyclerView.scrollToPosition(Math.max(0, currentIndex - 4));
        thumbAdapter.selectedPosition = currentIndex;
        // Posted so the strip has laid out and findViewHolderForAdapterPosition inside selectFile
        // can find the holder.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (fileList != null) {
                    selectFile(currentFile);
                }
            }
        });

        if (TextUtils.equals(fromSource, "web")) {
            ivDetail.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);
            llSave.setVisibility(View.VISIBLE);
        }

        // With zero or one image the thumbnail strip is hidden.
        if (fileList == null || fileList.size() <= 1) {
            mRecyclerView.setVisibility(View.GONE);
        }

        pagerAdapter = new ImageScanViewPagerAdapter();
        pagerAdapter.files = fileList;
        mViewPager.setAdapter(pagerAdapter);

        // The start page is set before the listener is added, so the first selection comes from
        // the posted selectFile above and not from onPageSelected.
        mViewPager.setCurrentItem(currentIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Does the same rough jump as in start-up, then posts selectFile so it runs after
                // the strip has laid out.
                final FileInfo selectedFile = fileList.get(position);
                mRecyclerView.scrollToPosition(Math.max(0, position - 4));
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        selectFile(selectedFile);
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter.listener = new ImageScanViewPagerAdapter.PageEventListener() {
            @Override
            public void onTap() {
                barsHidden = !barsHidden;
                ScreenUtils.setFullScreen(ImageScanActivity.this, barsHidden);
                if (barsHidden) {
                    try {
                        Window window = getWindow();
                        WindowManager.LayoutParams lp = window.getAttributes();
                        // On platform versions that lack this field, reading it throws
                        // NoSuchFieldError, which is caught so the bars still toggle.
                        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                        window.setAttributes(lp);
                    } catch (NoSuchFieldError e) {
                        //ignored all.
                    }

                    if (mBottomLl != null && mTopLl != null) {
                        // Over 160 ms, the bottom bar slides down by its own height and the top
                        // bar slides up by its height plus the status bar while fading out; the
                        // else branch plays the reverse.
                        ObjectAnimator bottomMoveAnim = ObjectAnimator.ofFloat(mBottomLl, "translationY", 0f, mBottomLl.getHeight());
                        bottomMoveAnim.setDuration(160);
                        bottomMoveAnim.start();

                        ObjectAnimator topMoveAnim = ObjectAnimator.ofFloat(mTopLl, "translationY", 0f, -mTopLl.getHeight() - ScreenUtils.getStatusBarHeight());
                        topMoveAnim.setDuration(160);
                        topMoveAnim.start();

                        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTopLl, "alpha", 1.0f, 0f);
                        alphaAnim.setDuration(160);
                        alphaAnim.start();
                    }
                } else {
                    if (mBottomLl != null && mTopLl != null) {
                        ObjectAnimator bottomMoveAnim = ObjectAnimator.ofFloat(mBottomLl, "translationY", mBottomLl.getHeight(), 0f);
                        bottomMoveAnim.setDuration(160);
                        bottomMoveAnim.start();

                        ObjectAnimator topMoveAnim = ObjectAnimator.ofFloat(mTopLl, "translationY", -mTopLl.getHeight() - ScreenUtils.getStatusBarHeight(), 0f);
                        topMoveAnim.setDuration(160);
                        topMoveAnim.start();

                        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mTopLl, "alpha", 0f, 1.0f);
                        alphaAnim.setDuration(160);
                        alphaAnim.start();
                    }
                }
            }

            @Override
            public void onDrag(float percent) {
                if (mBottomLl != null && mTopLl != null) {
                    // Bars fade as 1 - percent while the background stops at 0.5; for example,
                    // percent 0.7 gives bars at 0.3 and the background at 0.5.
                    mBottomLl.setAlpha(1 - percent);
                    mTopLl.setAlpha(1 - percent);
                    mViewBg.setAlpha(Math.max(1 - percent, 0.5f));
                }
            }

            @Override
            public void onDragStart() {
                // The screen closes as soon as a drag begins, not when the drag ends.
                finish();
            }

            @Override
            public void onDragEnd() {
                if (mBottomLl != null && mTopLl != null) {
                    mBottomLl.setAlpha(1f);
                    mTopLl.setAlpha(1f);
                    mViewBg.setAlpha(1f);
                }
            }
        };
    }

    @Override
    public void onNightMode() {

    }

    @OnClick({R.id.iv_back, R.id.ll_more, R.id.iv_detail, R.id.ll_save, R.id.ll_share, R.id.ll_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_more:
                // ll_more is bound but has no action.
                break;
            case R.id.iv_detail:
                Analytics.onEvent("lsbr_fileitem_detail");
                Intent intent = new Intent(ImageScanActivity.this, FileDetailActivity.class);
                // The detail screen receives a one-element list holding only the current file
                // under "file".
                ArrayList<FileInfo> dataSet = new ArrayList<>();
                dataSet.add(currentFile);
                intent.putExtra("file", dataSet);
                startActivity(intent);
                break;
            case R.id.ll_save:
                Analytics.onEvent("lsbr_image_save");
                ImageSaver.saveImage(ImageScanActivity.this, currentFile.getFilePath(), null, null);
                break;
            case R.id.ll_share:
                Analytics.onEvent("lsbr_image_share");
                ShareModel model = new ShareModel();
                // The dialog is built once and reused; each share passes a fresh model with the
                // current file's path through updateModel before showing it.
                if (shareDialog == null) {
                    model.imagePath = currentFile.getFilePath();
                    shareDialog = new ShareDialog(this, model, "share_image");
                }
                model.imagePath = currentFile.getFilePath();
                // 更新Dialog model
                shareDialog.updateModel(model);
                shareDialog.show();
                break;
            case R.id.ll_delete:
                Analytics.onEvent("lsbr_image_delete");
                new CustomDialog.Builder(this)
                        .setTitle(R.string.file_manager_delete_files_tips_title)
                        .setMessage(R.string.file_manager_delete_files_tips_content)
                        .setConfirmButtonColor(ContextCompat.getColor(AppContext.getInstance()
                                .context, R.color.red))
                        .setConfirmButton(R.string.file_manager_delete_files_tips_confirm_button, new CustomDialog.OnDialogConfirmClickListener() {
                            @Override
                            public void confirm(CustomDialog dialog) {
                                dialog.dismiss();

                                // currentFile is captured first so the same FileInfo is deleted,
                                // removed from the list, evicted and reported even though
                                // currentFile changes afterwards.
                                FileInfo deleted = currentFile;
                                String filePath = deleted.getFilePath();
                                File file = new File(filePath);
                                boolean deleteFlag = false;
                                if (file.exists()) {
                                    deleteFlag = file.delete();
                                }
                                // The media scanner is told only when the disk delete succeeded;
                                // the entry is removed from the list and both adapters either way.
                                if (deleteFlag) {
                                    // 通知系统文件已被删除, 更新图库.
                                    MediaScannerConnection.scanFile(BrowserApp.getAppContext(), new String[]{filePath}, null, null);
                                }

                                fileList.remove(deleted);
                                pagerAdapter.notifyDataSetChanged();
                                thumbAdapter.notifyDataSetChanged();

                                List<FileInfo> deleteFileList = new ArrayList<>();
                                deleteFileList.add(deleted);
                                // The deleted file is evicted from the image cache and broadcast
                                // as a one-element list on EVT_FUNCTION_DELETE_IMAGE.
                                ImageLoader.removeCached(deleteFileList);
                                EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_DELETE_IMAGE, null,
                                        deleteFileList, null);

                                if (fileList.size() > 0) {
                                    // 更新当前位置
                                    currentIndex = Math.max(0, Math.min(currentIndex, fileList.size() - 1));
                                    currentFile = fileList.get(currentIndex);
                                    // Posted so the strip rebinds after notifyDataSetChanged
                                    // before selectFile looks up the new holder.
                                    mRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            selectFile(currentFile);
                                        }
                                    });
                                } else {
                                    // 删完图片后，无图片，finish
                                    finish();
                                }
                            }
                        })
                        .setGravity(Gravity.CENTER)
                        .setCanceledOnTouchOutside(false)
                        .setCancleButton(R.string.base_cancel, null)
                        .create()
                        .show();
                break;
        }
    }

    private void updateInfoText() {
        // currentIndex is 0-based, so 1 is added for display; the resource string is parsed as
        // HTML.
        String text = getString(R.string.image_scan_info, currentIndex + 1, fileList.size());
        mInfoTv.setText(Html.fromHtml(text));
    }

    private void selectFile(FileInfo file) {
        // indexOf compares with FileInfo's equals and gives -1 when the file is not in the list.
        this.currentIndex = fileList.indexOf(file);
        this.currentFile = file;
        updateInfoText();
        this.thumbAdapter.selectedPosition = this.currentIndex;
        this.mRecyclerView.setCurrentIndex(this.currentIndex);

        // The old highlight is cleared before the new holder is looked up, so only one thumbnail
        // shows as selected.
        if (this.currentHolder != null) {
            this.currentHolder.setSelectedStyle(false);
        }
        this.currentHolder = (ImageScanAdaptor.ImageScanViewHolder)
                this.mRecyclerView.findViewHolderForAdapterPosition(this.currentIndex);
        if (this.currentHolder != null) {
            this.currentHolder.setSelectedStyle(true);

            //判断当前的位置
            if (this.currentIndex < 4) {
                this.mRecyclerView.scrollToPosition(0);
            } else if (this.currentIndex > this.thumbAdapter.getItemCount() - 4) {
                this.mRecyclerView.scrollToPosition(this.thumbAdapter.getItemCount() - 1);
            } else {
                itemCenterX = currentHolder.itemView.getX() + thumbWidth / 2;
                // screenCenterX is set only here, and the handler reads it on each step.
                screenCenterX = ScreenUtils.getScreenWidth() / 2;
                centerDistance = (int) Math.abs(itemCenterX - screenCenterX);
                // A step loop still running from an earlier selection is cancelled before the new
                // one starts.
                scrollHandler.removeCallbacksAndMessages(null);
                scrollHandler.sendEmptyMessage(0);
            }
        } else {
            // The thumbnail is not laid out, so the strip only jumps to about four slots before it
            // and no holder is highlighted in this call.
            this.mRecyclerView.scrollToPosition(Math.max(0, this.currentIndex - 4));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued scroll steps are dropped so the handler stops posting to itself once the activity
        // is destroyed.
        scrollHandler.removeCallbacksAndMessages(null);
    }
}
