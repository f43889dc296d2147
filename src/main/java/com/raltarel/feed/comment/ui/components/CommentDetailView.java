/*
 * Shows one comment with its replies in a paged list, with a reply toolbar at the bottom and
 * full-size editor, loading and error overlays stacked above it. load() stores the feed and
 * comment and calls reload(), which clears the adapter and starts background tasks for reply page
 * 1 and the reply count. Each task reports back through msgHandler with one of the MSG_ID values,
 * and handleEvent routes the result into onReplyListLoaded or updateCommentCount. The fields page,
 * loading, isEnd and listState are shared by scroll paging, the footer retry click and the footer
 * cell's binding, so each change to them is followed by an adapter refresh. Submitting, deleting
 * and liking change the list and counters at once, before their background tasks run.
 */
package com.raltarel.feed.comment.ui.components;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.account.Account;
import com.raltarel.core.account.BLAccountManager;
import com.raltarel.core.android.BLDensity;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.ui.AlertDialog;
import com.raltarel.core.ui.widget.ActionTopBarView;
import com.raltarel.feed.R;
import com.raltarel.feed.Utils;
import com.raltarel.feed.comment.ICommentListener;
import com.raltarel.feed.comment.ICommentToolBarListener;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.comment.model.CommentLoadingItem;
import com.raltarel.feed.comment.model.CommentReplyItem;
import com.raltarel.feed.comment.model.CommentReplyListItem;
import com.raltarel.feed.comment.model.CommentSegmentItem;
import com.raltarel.feed.comment.task.CommentLikeTask;
import com.raltarel.feed.comment.task.CommentReplyCountTask;
import com.raltarel.feed.comment.task.CommentReplyDeleteTask;
import com.raltarel.feed.comment.task.CommentReplyListTask;
import com.raltarel.feed.comment.task.CommentReplySubmitTask;
import com.raltarel.feed.comment.ui.cells.CommentBaseCell;
import com.raltarel.feed.comment.ui.cells.CommentCell;
import com.raltarel.feed.comment.ui.cells.CommentLoadingCell;
import com.raltarel.feed.comment.ui.cells.CommentReplyEmptyCell;
import com.raltarel.feed.comment.ui.cells.CommentReplyHeaderCell;
import com.raltarel.feed.comment.ui.cells.CommentReplySegmentCell;
import com.raltarel.feed.comment.ui.cells.ICommentCell;
import com.raltarel.feed.comment.ui.cells.ICommentCellChild;
import com.raltarel.feed.jubao.WkFeedReportHelper;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.componets.DetailErrorView;
import com.raltarel.feed.ui.componets.DetailLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CommentDetailView extends FrameLayout {
    /**
     * Message ids passed to the background tasks with the handler name. handleEvent acts on the
     * reply-list, reply-count, submit and account-change ids. It has no branch for the like or
     * delete ids.
     */
    private static final int MSG_ID_LIKE = 58202012;
    private static final int MSG_ID_CHANGE_ACCOUNT = 58202017;
    private static final int MSG_ID_REPLY_LIST = 58202018;
    private static final int MSG_ID_REPLY_COUNT = 58202020;
    private static final int MSG_ID_SUBMIT = 58202022;
    private static final int MSG_ID_REPLY_DELETE = 58202023;

    // states shown by the loading cell at the end of the list
    private static final int LOADING_STATE_LOADING = 0;
    /**
     * Retry is the only state the footer click acts on. bindItem picks it when no load is running
     * and the list has not reached its end.
     */
    private static final int LOADING_STATE_RETRY = 1;
    /**
     * bindItem checks isEnd first, so this state wins over the other two.
     */
    private static final int LOADING_STATE_END = 4;

    /**
     * Set only by load(). reload(), paging and all the task helpers read these fields, so load()
     * must run before any of them.
     */
    private FeedItem feedItem;
    private CommentItem commentItem;
    private DetailLoadingView loadingView;
    private DetailErrorView errorView;
    private ActionTopBarView topBar;
    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private CommentReplyToolBar toolBar;

    /**
     * Full-screen overlay for writing a reply. It starts hidden and is toggled through
     * commentListener.
     */
    private CommentReplyEditView editView;

    /**
     * Last page that returned at least one reply. Load-more asks for page + 1; footer retry asks
     * for page + 1 again.
     */
    private int page = 0;
    /**
     * True while a reply-list task is running. It blocks new scroll or retry loads, and bindItem
     * uses it to pick the footer state.
     */
    private boolean loading;
    /**
     * Updated only from a non-null reply-list result whose arg2 is 1, and reset by reload().
     */
    private boolean isEnd;
    private static final int LIST_STATE_HAS_DATA = 1;
    private static final int LIST_STATE_EMPTY = 0;
    /**
     * -1 until the first reply-list result arrives. After that it is LIST_STATE_EMPTY when the
     * last result was null and LIST_STATE_HAS_DATA otherwise. Scroll paging stops while it is
     * EMPTY.
     */
    private int listState = -1;

    public CommentDetailView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Starts over from page 1: the error overlay is hidden and the loading overlay shown, the
     * flags are reset and both lists are emptied. Then the page-1 and reply-count tasks start. The
     * page field is not reset here; it changes only when a page with replies comes back.
     */
    private void reload() {
        Utils.setViewVisibale(errorView, GONE);
        Utils.setViewVisibale(loadingView, VISIBLE);
        loadingView.startAnimation();

        loading = true;
        isEnd = false;
        listState = -1;
        // Swapping in fresh lists drops the replies and hot replies of a previous comment before
        // new results arrive.
        adapter.setHotList(new ArrayList<CommentReplyItem>(), true);
        adapter.setReplyList(new ArrayList<CommentReplyItem>(), true);
        loadReplyList(feedItem, commentItem, 1);
        requestReplyCount(feedItem, commentItem);
        // The toolbar's like state is taken from the current comment, so it is right for a newly
        // loaded comment.
        toolBar.updateLike(commentItem.isLiked());
    }

    /**
     * Builds the view tree. A vertical LinearLayout holds the reply list above the toolbar. The
     * editor, loading and error overlays are then added to this FrameLayout in that order, so each
     * later view draws on top of the earlier ones.
     */
    private void initView(Context context) {

        setBackgroundResource(R.color.araapp_framework_white_color);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        addView(linearLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.araapp_feed_vertical_recycler_view, null);

        recyclerView.setVerticalScrollBarEnabled(true);
        recyclerView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // Scroll listener that loads the next page once the last adapter row is on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                BLLog.d("onScrollStateChanged:" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                BLLog.d("onScrolled:" + dx + " " + dy + " state:" + recyclerView.getScrollState());
                // No load starts while one is running, after the end is reached, or after the last
                // result was null.
                if (!loading && !isEnd && listState != LIST_STATE_EMPTY) {
                    LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int count = recyclerView.getAdapter().getItemCount();
                    int pos = ll.findLastVisibleItemPosition();
                    int itemCount = recyclerView.getChildCount();

                    // The last row is always the footer. For example, with no hot replies and 10
                    // replies, getItemCount is 1 + 10 + 1 + 1 = 13. Once position 12 is visible,
                    // page + 1 is requested.
                    if (pos == (count - 1) && itemCount > 0) {
                        BLLog.d("loadmore");
                        // Setting loading first stops later scroll events from starting the same
                        // page again. The refresh makes the footer rebind in its loading state.
                        loading = true;
                        loadReplyList(feedItem, commentItem, page + 1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        adapter = new ItemAdapter(context);
        recyclerView.setAdapter(adapter);

        // Height WRAP_CONTENT with weight 1 lets the list fill all the space the fixed-height
        // toolbar leaves.
        linearLayout.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));

        toolBar = new CommentReplyToolBar(context);
        toolBar.setListener(toolBarListener);
        linearLayout.addView(toolBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BLDensity.dp2px(45.0f)));

        editView = new CommentReplyEditView(context);
        // A tap on the overlay area outside its own controls closes the editor.
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentListener.hideCommentEditView();
            }
        });
        editView.setListener(commentListener);
        editView.setVisibility(GONE);
        addView(editView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        loadingView = new DetailLoadingView(context);
        addView(loadingView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The error overlay is added last, so it covers everything. Tapping it starts a full
        // reload().
        errorView = new DetailErrorView(context);
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        addView(errorView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only the account-change id is registered here. The task result ids arrive through the
        // handler name passed to each task.
        msgHandler.register(MSG_ID_CHANGE_ACCOUNT);
        Messager.addListener(msgHandler);
    }


    /**
     * Entry point: stores the comment being shown, makes sure msgHandler is listening, then resets
     * and loads everything through reload().
     */
    public void load(FeedItem item, CommentItem commentItem) {
        BLLog.d("load feedItem:%s, commentItem:%s", item, commentItem);
        this.feedItem = item;
        this.commentItem = commentItem;
        Messager.addListener(msgHandler);
        reload();
    }

    /**
     * Returns true when it used the back press to close an open editor, and false so the caller
     * can handle it otherwise.
     */
    public boolean onBackPressed() {
        if (editView.getVisibility() == View.VISIBLE) {
            commentListener.hideCommentEditView();
            return true;
        }
        return false;
    }

    /**
     * Unregisters msgHandler from Messager. Call this when the view is destroyed.
     */
    public void onDestroy() {
        Messager.removeListener(msgHandler);
    }

    /**
     * Links the editor overlay to this view: showing and hiding it, and turning its text into a
     * new reply.
     */
    private ICommentListener commentListener = new ICommentListener() {
        @Override
        public void showCommentEditView() {
            editView.show();
        }

        @Override
        public void inputComment() {
        }

        @Override
        public void hideCommentEditView() {
            editView.hide();
        }

        // Also runs from handleEvent for the submit id and for an account change with arg1 == 1,
        // so it checks login and content again each time.
        @Override
        public void submitComment() {
            // Users who are not logged in get the login flow and nothing is submitted. The text
            // stays in the editor.
            if (!BLAccountManager.getInstance().isLogin()) {
                BLAccountManager.getInstance().login(getContext());
                return;
            }

            String content = editView.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            Context context = editView.getContext();

            CommentReplyItem replyItem = new CommentReplyItem();
            // A random UUID serves as both the comment id and the reply id. This lets the local
            // row exist, and be deleted, before any server id is known.
            replyItem.setCmtId(UUID.randomUUID().toString());
            replyItem.setReplyId(replyItem.getCmtId());
            replyItem.setContent(content);
            replyItem.setSelf(true);

            Account account = BLAccountManager.getInstance().getAccount();
            replyItem.setUserId(account.getUserId());
            replyItem.setUserAvatar(account.getAvatar());
            replyItem.setUserName(account.getNickName());
            replyItem.setDate(System.currentTimeMillis());

            // When the editor has a quoted comment, it goes in as a one-item quote list, and its
            // id is sent with the submit task.
            CommentItem quoteComment = editView.getQuoteItem();
            if (quoteComment != null) {
                List<CommentItem> quoteReplys = new ArrayList<CommentItem>();
                quoteReplys.add(quoteComment);
                replyItem.setQuoteReplys(quoteReplys);
            }


            // An empty string stands for no quote.
            submitReply(feedItem, commentItem, replyItem, quoteComment != null ? quoteComment.getCmtId() : "", editView.isRepost());

            editView.hide(true);

            // The count, the list and the scroll position change right away, without waiting for
            // the submit result.
            updateCommentCount(toolBar.getCommentCount() + 1);
            adapter.addReplyTop(replyItem, true);
            scrollToFirstReply();
            BLUtils.show(context, R.string.araapp_feed_news_comment_success);
        }
    };


    /**
     * Scrolls so the first row of the all-replies section is at the top. That is where addReplyTop
     * puts a new reply.
     */
    private void scrollToFirstReply() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(adapter.getFirstReplyPos(), 0);
    }

    private ICommentToolBarListener toolBarListener = new ICommentToolBarListener() {

        @Override
        public void onChildClickListener(View v) {
            // The toolbar's input button opens the editor. Its like button flips the local state
            // and sends the like task.
            if (v.getId() == R.id.feed_cmt_toolbar_input) {
                commentListener.showCommentEditView();
            } else if (v.getId() == R.id.feed_cmt_toolbar_like) {
                toggleLike();
                likeComment(feedItem, commentItem);
            }
        }

    };

    /**
     * Flips the comment's liked flag. It redraws the header only when the header is attached as
     * child 0. Otherwise the header reads the new flag from commentItem the next time it binds.
     */
    private void toggleLike() {
        commentItem.setLiked(!commentItem.isLiked());
        View view = recyclerView.getChildAt(0);

        if (view instanceof CommentReplyHeaderCell) {
            CommentReplyHeaderCell cell = (CommentReplyHeaderCell) view;
            cell.updateLike();
        }
    }

    /**
     * Negative counts leave the toolbar as it is, but the title still changes and shows the
     * no-replies text.
     */
    private void updateCommentCount(int count) {
        if (count >= 0) {
            toolBar.updateCommentCount(count);
        }

        updateTitle(count);
    }

    /**
     * Does nothing until setTitleBar provides a bar. A count of 0 or less shows the no-replies
     * title; otherwise the count is formatted by Utils.convertCommentCount and the replies suffix
     * is added.
     */
    private void updateTitle(int count) {
        if (topBar != null) {
            if (count <= 0) {
                topBar.setTitle("暂无回复");
            } else {
                String countText = Utils.convertCommentCount(count);
                topBar.setTitle(countText + "条回复");
            }
        }
    }

    /**
     * Sends every message it receives to handleEvent as its what, arg1, arg2 and obj fields.
     */
    private MsgHandler msgHandler = new MsgHandler() {

        @Override
        public void handleMessage(Message msg) {
            handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    /**
     * For reply-list results, arg1 is the page number, arg2 == 1 marks the last page, and obj is
     * the CommentReplyListItem, or null when the load failed. For count results, arg1 is the
     * count.
     */
    public void handleEvent(int what, int arg1, int arg2, Object obj) {
        if (MSG_ID_REPLY_LIST == what) {
            // The first result of any kind ends the full-screen loading overlay.
            if (loadingView.getVisibility() == VISIBLE) {
                Utils.setViewVisibale(loadingView, GONE);
                loadingView.stopAnimation();
            }
            // A failed load leaves isEnd as it was, so the footer moves to retry, not end.
            if (obj == null) {
                onReplyListLoaded(arg1, null);
            } else {
                isEnd = arg2 == 1;
                onReplyListLoaded(arg1, (CommentReplyListItem) obj);
            }
        } else if (MSG_ID_REPLY_COUNT == what) {
            updateCommentCount(arg1);
        } else if (MSG_ID_SUBMIT == what) {
            commentListener.submitComment();
        } else if (MSG_ID_CHANGE_ACCOUNT == what && arg1 == 1) {
            commentListener.submitComment();
        }

    }

    /**
     * Row clicks. A comment or reply row opens the editor quoting that row's item. The footer row
     * retries a failed page.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof CommentCell) {
                commentListener.showCommentEditView();
                CommentCell commentCell = (CommentCell) v;
                CommentItem item = commentCell.getItem();
                // The quote is set after the editor is shown, so the next submit sends this item
                // as its quote.
                editView.setQuoteItem(item);
            } else if (v instanceof CommentLoadingCell) {
                CommentLoadingCell commentCell = (CommentLoadingCell) v;
                CommentLoadingItem item = (CommentLoadingItem) commentCell.getItem();
                // Retry only acts when the footer was showing the retry state and nothing is in
                // flight. It asks for page + 1 again because a failed page never advanced it.
                if (!loading && item.getState() == LOADING_STATE_RETRY) {
                    loading = true;
                    loadReplyList(feedItem, commentItem, page + 1);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Buttons inside rows: like, report and delete.
     */
    private ICommentCellChild cellChildListener = new ICommentCellChild() {
        @Override
        public void onCellChildClickListener(View v, ICommentCell cell) {

            // A like on the header cell likes the main comment. A like on any other row is sent as
            // a reply like for that row's item.
            if (v.getId() == R.id.feed_cmt_like) {
                if (cell instanceof CommentReplyHeaderCell) {
                    likeComment(feedItem, commentItem);
                } else {
                    likeReply(feedItem, commentItem, (CommentReplyItem) cell.getItem());
                }

            } else if (v.getId() == R.id.feed_cmt_report) {
                // Replies are reported with type 2 and anything else with type 1, through the two
                // helpers below.
                if (cell.getItem() instanceof CommentReplyItem) {
                    reportReply((CommentReplyItem) cell.getItem());
                } else {
                    reportComment2(cell.getItem());
                }
            } else if (v.getId() == R.id.feed_cmt_delete) {
                // Deleting always asks for confirmation first.
                showDeleteDialog((CommentReplyItem) cell.getItem());
            }
        }
    };

    private void reportComment2(CommentItem item) {
        WkFeedReportHelper.getInstance().reportComment(getContext(), feedItem.getID(), feedItem.getDocId(), item.getCmtId(), 1);
    }

    private void reportReply(CommentReplyItem item) {
        WkFeedReportHelper.getInstance().reportComment(getContext(), feedItem.getID(), feedItem.getDocId(), item.getCmtId(), 2);
    }

    /**
     * Confirm dismisses the dialog and calls deleteReply. Cancel only dismisses it.
     */
    private void showDeleteDialog(final CommentReplyItem replyItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.araapp_feed_download_dlg_title);
        builder.setMessage(R.string.appara_feed_comment_del_msg);
        builder.setPositiveButton(R.string.araapp_browser_download_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteReply(replyItem);
            }
        });
        builder.setNegativeButton(R.string.araapp_browser_download_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Optimistic delete: the count drops by one and the row is removed before the delete task
     * runs. Deleting with a count of 0 gives -1, which changes only the title.
     */
    public void deleteReply(CommentReplyItem item) {
        updateCommentCount(toolBar.getCommentCount() - 1);
        adapter.deleteReply(item);

        MsgApplication.getSlaveExecutor().execute(new CommentReplyDeleteTask(msgHandler.getName(), MSG_ID_REPLY_DELETE, feedItem, item));
    }

    private void likeComment(FeedItem feedItem, CommentItem commentItem) {
        MsgApplication.getSlaveExecutor().execute(new CommentLikeTask(msgHandler.getName(), MSG_ID_LIKE, feedItem, commentItem));
    }

    private void likeReply(FeedItem feedItem, CommentItem commentItem, CommentReplyItem item) {
        MsgApplication.getSlaveExecutor().execute(new CommentLikeTask(msgHandler.getName(), MSG_ID_LIKE, feedItem, commentItem, item));
    }

    /**
     * Reply pages run on the master executor. The other tasks here run on the slave executor.
     */
    private void loadReplyList(FeedItem feedItem, CommentItem commentItem, int page) {
        MsgApplication.getMasterExecutor().execute(new CommentReplyListTask(msgHandler.getName(), MSG_ID_REPLY_LIST, feedItem, commentItem, page));
    }

    private void requestReplyCount(FeedItem fi, CommentItem feedCommentItem) {
        MsgApplication.getSlaveExecutor().execute(new CommentReplyCountTask(msgHandler.getName(), MSG_ID_REPLY_COUNT, fi, feedCommentItem));
    }

    private void submitReply(FeedItem feedItem, CommentItem commentItem, CommentReplyItem replyItem,
                             String quoteItemId, boolean isRepost) {
        MsgApplication.getSlaveExecutor().execute(new CommentReplySubmitTask(msgHandler.getName(), MSG_ID_SUBMIT, feedItem, commentItem, replyItem, quoteItemId, isRepost));
    }

    /**
     * Runs on each reply-list result. It clears loading first, so the refresh that follows binds
     * the footer as retry or end.
     */
    private void onReplyListLoaded(int page, CommentReplyListItem item) {
        loading = false;
        // Only a page with at least one reply moves page forward. For example, if page 3 comes
        // back empty while page is 2, page stays 2, and the next scroll or retry asks for 3 again.
        if (item != null && item.getReplys() != null && item.getReplys().size() > 0) {
            this.page = page;
            // Page 1 replaces both lists, hot replies included. Later pages only add to the end of
            // the reply list.
            if (page == 1) {
                adapter.setHotList(item.getHotReplys(), true);
                adapter.setReplyList(item.getReplys(), true);
            } else if (page > 1) {
                adapter.addReplyListBottom(item.getReplys(), true);
            }
        } else {
            // With no new rows, a refresh is still needed so the footer rebinds with the new
            // flags.
            adapter.notifyDataSetChanged();
        }

        // An empty but non-null result still counts as data, so scroll paging stays on.
        if (item == null) {
            listState = LIST_STATE_EMPTY;
        } else {
            listState = LIST_STATE_HAS_DATA;
        }

        // A failed first page shows the tappable error overlay, which reloads.
        if (page == 1 && item == null) {
            Utils.setViewVisibale(errorView, VISIBLE);
        }
    }

    /**
     * Keeps the bar for later count updates and sets its title from the toolbar's current count.
     */
    public void setTitleBar(ActionTopBarView topBar) {
        this.topBar = topBar;
        updateTitle(toolBar.getCommentCount());
    }

    private static class ReplyViewHolder extends RecyclerView.ViewHolder {

        public ReplyViewHolder(View itemView) {
            super(itemView);
        }
    }


    // Rows: header, [hot segment, hot replies], [all segment, replies], loading/empty footer
    class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Both lists start empty. setHotList and setReplyList replace them with the lists they are
         * given, and later inserts and removals change those same list objects.
         */
        private List<CommentReplyItem> replies;
        private List<CommentReplyItem> hotReplies;
        private Context context;

        public ItemAdapter(Context context) {
            this.context = context;
            this.hotReplies = new ArrayList<CommentReplyItem>();
            this.replies = new ArrayList<CommentReplyItem>();
        }

        /**
         * View types come from getItemViewType: 1 header, 2 comment or reply row, 3 section title,
         * 4 empty cell, 5 loading footer. Any other value gives a plain CommentBaseCell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            BLLog.d("onCreateViewHolder viewType:" + viewType);

            View view = null;
            if (viewType == 1) {
                view = new CommentReplyHeaderCell(context);
            } else if (viewType == 2) {
                view = new CommentCell(context);
            } else if (viewType == 3) {
                view = new CommentReplySegmentCell(context);
            } else if (viewType == 4) {
                view = new CommentReplyEmptyCell(context);
            } else if (viewType == 5) {
                view = new CommentLoadingCell(context);
            } else {
                view = new CommentBaseCell(context);
            }

            // Cells built in code may have no layout params. Full width with wrapped height keeps
            // each row as wide as the list.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }

            return new ReplyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            BLLog.d("position:" + pos + " " + holder.itemView);
            bindItem(holder.itemView, pos);
        }

        /**
         * Fills a cell from getItem(pos). The footer ignores getItem and builds a new
         * CommentLoadingItem, whose state comes from isEnd and then loading at bind time.
         */
        private void bindItem(View view, int pos) {
            CommentDetailView.ItemAdapter adapter = CommentDetailView.this.adapter;
            Object itemObj = adapter.getItem(pos);

            if (view instanceof CommentReplyHeaderCell) {
                CommentReplyHeaderCell cell = (CommentReplyHeaderCell) view;
                CommentItem item = (CommentItem) itemObj;
                cell.updateItem(item);
                cell.setChildListener(cellChildListener);
            } else if (view instanceof CommentCell) {
                CommentCell cell = (CommentCell) view;
                CommentItem item = (CommentItem) itemObj;
                cell.updateItem(item);
                cell.setChildListener(cellChildListener);
            } else if (view instanceof CommentReplySegmentCell) {
                CommentReplySegmentCell cell = (CommentReplySegmentCell) view;
                CommentItem item = (CommentItem) itemObj;
                cell.updateItem(item);
            } else if (view instanceof CommentLoadingCell) {
                CommentLoadingCell cell = (CommentLoadingCell) view;
                CommentLoadingItem item = new CommentLoadingItem();
                item.setState(isEnd ? LOADING_STATE_END : loading ? LOADING_STATE_LOADING : LOADING_STATE_RETRY);
                cell.updateItem(item);
            }

            // Every row gets the shared click listener, which acts only on comment rows and the
            // loading footer.
            view.setOnClickListener(clickListener);
        }

        /**
         * Rows: position 0 is the header. With hot replies there is a hot title at 1 and hot rows
         * at 2 to hot+1, then the all title at hot+2, the replies, and the footer as the last row.
         * Example with 2 hot and 3 replies: 0 header, 1 title, 2-3 hot, 4 title, 5-7 replies, 8
         * footer.
         */
        @Override
        public int getItemViewType(int pos) {
            if (pos == 0) {
                return 1;
            }
            if (hotReplies.size() > 0) {
                if (pos < hotReplies.size() + 2) {
                    if (pos == 1) {
                        return 3;
                    }
                    return 2;
                } else {
                    if (replies.size() > 0) {
                        if (pos == hotReplies.size() + 2) {
                            return 3;

                        } else {
                            if (pos == getItemCount() - 1) {
                                return 5;
                            } else {
                                return 2;
                            }

                        }
                    } else {
                        // With hot replies but no replies, the one row after the hot section is
                        // always the empty cell.
                        return 4;
                    }
                }
            } else {
                if (replies.size() > 0) {
                    if (pos == 1) {
                        return 3;
                    }
                    if (pos == getItemCount() - 1) {
                        return 5;
                    }
                    return 2;
                } else {
                    // With no replies at all, position 1 is the last row. It is the empty cell
                    // once the end is reached, and the loading footer before that.
                    return isEnd ? 4 : 5;
                }
            }
        }

        /**
         * Header + (hot + 1 title, if any hot) + replies + (1 title, if any replies) + 1 final
         * row. For example, 2 hot and 3 replies give 1 + 3 + 3 + 1 + 1 = 9, and an empty list
         * gives 2.
         */
        @Override
        public int getItemCount() {
            int count = 1;
            int hotRepliesCount = hotReplies.size();
            if (hotRepliesCount > 0) {
                count += hotRepliesCount + 1;
            }
            count += replies.size();
            if (replies.size() > 0) {
                count += 1;
            }
            return count + 1;
        }

        /**
         * A null list is ignored and the current one kept. The notify flag controls whether a full
         * refresh follows.
         */
        public void setHotList(List<CommentReplyItem> list, boolean notify) {
            if (list != null) {
                this.hotReplies = list;
                if (notify) {
                    notifyDataSetChanged();
                }
            }
        }

        public void setReplyList(List<CommentReplyItem> list, boolean notify) {
            if (list != null) {
                this.replies = list;
                if (notify) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Inserts at index 0 of the reply list, which is the row getFirstReplyPos returns.
         */
        public void addReplyTop(CommentReplyItem item, boolean notify) {
            if (item != null) {
                replies.add(0, item);
                if (notify) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addReplyListTop(List<CommentReplyItem> list, boolean notify) {
            if (list != null) {
                replies.addAll(0, list);
                if (notify) {
                    notifyDataSetChanged();
                }
            }
        }

        public void addReplyListBottom(List<CommentReplyItem> list, boolean notify) {
            if (list != null) {
                replies.addAll(list);
                if (notify) {
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Removes the first element equal to item and always refreshes.
         */
        public void deleteReply(CommentReplyItem item) {
            if (item != null) {
                replies.remove(item);
                notifyDataSetChanged();
            }
        }

        /**
         * Position of the first all-replies row: 2 with no hot replies, or hot + 3 after the hot
         * title, hot rows and all title. With 2 hot that is 5, as in the example in
         * getItemViewType.
         */
        public int getFirstReplyPos() {
            if (hotReplies.size() > 0) {
                return (hotReplies.size() + 1) + 2;
            }

            return 2;
        }

        /**
         * Uses the same layout as getItemViewType. Title rows get a new CommentSegmentItem with
         * its title string each call. Reply index is pos - hot - 3, or pos - 2 when there are no
         * hot replies. With 2 hot, position 5 maps to replies[0].
         */
        public Object getItem(int pos) {
            if (pos == 0) {
                return commentItem;
            }
            if (hotReplies.size() > 0) {
                if (pos < hotReplies.size() + 2) {
                    if (pos == 1) {
                        CommentSegmentItem segmentItem = new CommentSegmentItem();
                        segmentItem.setTitle(CommentDetailView.this.getResources().getString(R.string.appara_feed_hot_comment));
                        return segmentItem;
                    }
                    return hotReplies.get(pos - 2);
                } else {
                    if (replies.size() > 0) {
                        if (pos == hotReplies.size() + 2) {
                            CommentSegmentItem segmentItem = new CommentSegmentItem();
                            segmentItem.setTitle(CommentDetailView.this.getResources().getString(R.string.appara_feed_all_comment));
                            return segmentItem;
                        } else {
                            // The last row is the footer or empty cell, which has no backing item,
                            // so it falls through to null.
                            if (pos < getItemCount() - 1) {
                                return replies.get(pos - hotReplies.size() - 3);
                            }
                        }
                    }
                }
            } else {
                if (replies.size() > 0) {
                    if (pos == 1) {
                        CommentSegmentItem segmentItem = new CommentSegmentItem();
                        segmentItem.setTitle(CommentDetailView.this.getResources().getString(R.string.appara_feed_all_comment));
                        return segmentItem;
                    }
                    if (pos < getItemCount() - 1) {
                        return replies.get(pos - 2);
                    }
                }
            }

            return null;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

    }
}
