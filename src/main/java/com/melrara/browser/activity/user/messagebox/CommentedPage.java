/*
 * Fragment listing the comments tied to the signed-in user, loaded ten at a time by background
 * tasks that post protobuf requests through the app's server wrapper and then fetch each commented
 * article's title and first image as JSON. initView resets the paging state and starts the first
 * load; scrolling to the bottom while idle starts the next page, and tapping the first-load error
 * view retries. Every page's results pile up in one MessageBox, and after a successful load the
 * adapter gets a fresh copy of the whole list. When the page is resumed and visible, a separate
 * acknowledge task is sent, and its success clears a red-dot count.
 */
package com.melrara.browser.activity.user.messagebox;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.raltarel.core.BLHttp;
import com.raltarel.core.BLLog;
import com.raltarel.feed.FeedApp;
import com.raltarel.feed.comment.model.CommentItem;
import com.raltarel.feed.model.FeedItem;
import com.raltarel.feed.ui.componets.OpenHelper;
import com.elbebex.browser.user.CommentBaseInfoOuterClass;
import com.elbebex.browser.user.CommentQueryRequestOuterClass;
import com.elbebex.browser.user.CommentQueryResponseOuterClass;
import com.elbebex.browser.user.MsgAckApiRequestOuterClass;
import com.elbebex.browser.user.MsgAckApiResponseOuterClass;
import com.elbebex.core.WkHttp;
import com.elbebex.core.protobuf.PBResponse;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.activity.user.LoginRequest;
import com.melrara.browser.activity.user.RedDotManager;
import com.melrara.browser.activity.user.UserAccount;
import com.melrara.browser.base.BaseFragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentedPage extends BaseFragment implements AbsListView.OnScrollListener, AdapterView
        .OnItemClickListener {
    @Bind(R.id.user_commented_listview)
    ListView user_commented_listview;

    @Bind(R.id.user_commented_empty)
    LinearLayout user_commented_empty;

    @Bind(R.id.user_commented_loading_progress)
    LinearLayout user_commented_loading_progress;

    @Bind(R.id.user_comment_first_load_error)
    LinearLayout user_comment_first_load_error;

    /**
     * Set only by the scroll-triggered load and cleared in onPostExecute, so scrolling cannot
     * queue a second page while one is in flight.
     */
    private boolean loading;
    /**
     * Tells the load callbacks whether to drive the full-page progress and error views (first
     * page) or the list footer (later pages).
     */
    private boolean firstPage = false;
    /**
     * Set once a page comes back with zero comments; after that a successful load shows the "no
     * more" footer text instead of refreshing the adapter.
     */
    private boolean reachedEnd = false;

    private MessageAdapter adapter;

    /**
     * Offset of the page being requested, sent as the query's start. It is static, so it is shared
     * by every instance of this class; initView resets it to 0.
     */
    private static int start = 0;

    private View footerView;
    private TextView footerText;
    private TextView footerErrorText;

    /**
     * Accumulates items from every page loaded so far; the adapter is given a clone of its list.
     */
    private MessageBox commentList;

    /**
     * Every task started here is recorded so onDestroy can cancel the ones still running.
     */
    List<AsyncTask> tasks = new ArrayList();

    @Override
    public int getLayoutID() {
        return R.layout.fragment_user_commented_page;
    }

    @Override
    public void initView(View view) {
        // Paging state is reset before the first load so a recreated view starts again from offset
        // 0.
        commentList = new MessageBox();
        start = 0;
        reachedEnd = false;
        firstPage = true;
        LoadCommentsTask loadTask = new LoadCommentsTask();
        loadTask.execute();
        tasks.add(loadTask);
        user_commented_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter = new MessageAdapter();
        user_commented_listview.setAdapter(adapter);
        user_commented_listview.setOnItemClickListener(this);
        user_commented_listview.setOnScrollListener(this);

        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_commented_page_footer, null);
        user_commented_listview.addFooterView(footerView);
        // The footer is attached hidden; onPreExecute shows it only for loads after the first
        // page.
        footerView.setVisibility(View.GONE);
        footerText = (TextView) footerView.findViewById(R.id.comment_page_footer_text);
        footerErrorText = (TextView) footerView.findViewById(R.id.comment_page_footer_text_error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, this sends the acknowledgement whichever happens last,
        // resume or becoming visible, and only when both hold.
        if (getUserVisibleHint()) {
            sendAck();
        }
    }

    @Override
    public void onDestroy() {
        // AsyncTask.cancel(true) interrupts running work; the request methods also check
        // isCancelled and return 2, and AsyncTask skips onPostExecute for a cancelled task, so its
        // UI updates are not run.
        Iterator iterator = this.tasks.iterator();
        while (iterator.hasNext()) {
            AsyncTask asyncTask = (AsyncTask) iterator.next();
            if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                asyncTask.cancel(true);
            }
        }

        this.tasks.clear();
        this.tasks = null;
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && this.isResumed()) {
            sendAck();
        }
    }

    private void sendAck() {
        AckTask task = new AckTask();
        task.execute();
        tasks.add(task);
    }

    @Override
    public void onNightMode() {

    }

    @OnClick({R.id.user_comment_first_load_error})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.user_comment_first_load_error) {
            // Hiding the error view before starting the task lets onPreExecute show the progress
            // view again, since firstPage is still true after a failed first load.
            user_comment_first_load_error.setVisibility(View.GONE);
            LoadCommentsTask loadTask = new LoadCommentsTask();
            loadTask.execute();
            tasks.add(loadTask);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The click opens a comment only when the row's user_comment_exist view is visible and the
        // item has a parent comment in its source.
        View errorView = view.findViewById(R.id.user_comment_exist);
        if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
            MessageBox.MessageItem item = (MessageBox.MessageItem) adapter.getItem(position);
            if (item.source != null) {
                // The parent comment's details were stored in MessageSource fields under these
                // names by requestComments, and are copied back here into the CommentItem given to
                // openComment; for example the CommentItem id comes from source.avatarUrl, which
                // holds the parent's external id.
                FeedItem feedItem = new FeedItem();
                feedItem.setID(item.source.userId);
                CommentItem commentItem = new CommentItem();
                commentItem.setCmtId(item.source.avatarUrl);
                commentItem.setContent(item.source.nickname);
                commentItem.setUserId(item.source.articleId);
                commentItem.setUserName(item.source.sourceName);
                commentItem.setUserAvatar(item.source.imageUrl);
                commentItem.setDate(item.source.time);
                commentItem.setLikeCount(item.source.type);
                commentItem.setLiked(item.source.read);
                OpenHelper.openComment(this.getContext(), 0, feedItem, commentItem);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The list's last row, including the footer, is on screen. For example, firstVisibleItem 5
        // and visibleItemCount 6 give lastVisible 11; with 11 rows in total the next page loads
        // once scrolling stops.
        if (totalCount == lastVisible && scrollState == SCROLL_STATE_IDLE) {
            if (!loading) {
                loading = true;
                firstPage = false;
                // Moves to the next ten comments; a failed load subtracts 10 again in
                // onPostExecute, so the following scroll asks for the same page.
                start += 10;

                LoadCommentsTask loadTask = new LoadCommentsTask();
                loadTask.execute();
                tasks.add(loadTask);
            }
        }
    }

    /**
     * Both are written by onScroll and read by onScrollStateChanged, which only receives the
     * scroll state.
     */
    private int lastVisible;
    private int totalCount;

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisible = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    /**
     * Tells the server the user's comment messages were seen. The result (1 on success, 0 on
     * failure, 2 if cancelled after the post) is not used by onPostExecute.
     */
    final class AckTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return requestAck();
        }

        private Integer requestAck() {
            MsgAckApiRequestOuterClass.MsgAckApiRequest.Builder builder =
                    MsgAckApiRequestOuterClass.MsgAckApiRequest.newBuilder();
            builder.setBizId("feeds");
            builder.setUid(UserAccount.getUhid(BrowserApp.getAppContext()));
            builder.setMsgType(2);
            builder.setAckVersion(2147483647L);
            // The user id is set on the wrapper before getRequest builds the request body.
            BrowserApp.getServerWrapper().setUHid(UserAccount.getUhid(BrowserApp.getAppContext()));
            byte[] b = builder.build().toByteArray();
            byte[] bytes = BrowserApp.getServerWrapper().getRequest("03103001", b);
            // 30-second connect and read timeouts; a null or empty reply falls through to return
            // 0.
            b = WkHttp.post(LoginRequest.getLoginUrl(), bytes, 30000, 30000);
            if (b != null && b.length != 0) {
                if (this.isCancelled()) {
                    return 2;
                }

                // The request bytes are passed along with the reply, so the same request must be
                // given to getResponse.
                PBResponse response = BrowserApp.getServerWrapper().getResponse("03103001", b, bytes);
                if (response.isSuccess()) {
                    try {
                        b = response.getServerData();
                        if (b != null) {
                            MsgAckApiResponseOuterClass.MsgAckApiResponse messageAckApiResponse =
                                    MsgAckApiResponseOuterClass.MsgAckApiResponse.parseFrom(b);
                            // Only a response code of 1 clears the red-dot count for key "2"; any
                            // other parsed code still returns 1.
                            if (messageAckApiResponse.getCode() == 1) {
                                RedDotManager.getInstance().clearCount(getContext(), "2");
                            }
                        }
                        return 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return 0;
                    }
                }
            }

            return 0;
        }

        @Override
        protected final void onPostExecute(Object result) {

        }
    }

    /**
     * Loads one page of comments. doInBackground returns 1 on success, 0 on any failure and 2 if
     * cancelled; the pre- and post-execute callbacks switch between the first-page views and the
     * footer depending on firstPage.
     */
    final class LoadCommentsTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return requestComments();
        }

        @Override
        protected final void onPostExecute(Object result) {
            Integer requestStatus = (Integer)result;
            // The result is only applied while the activity is still live, since the bound views
            // may be gone otherwise; loading stays true when this check fails.
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                loading = false;
                if (firstPage) {
                    user_commented_loading_progress.setVisibility(View.GONE);
                }
                if (requestStatus == 1) {
                    if (firstPage) {
                        // Set only after the first successful load, so the empty view does not
                        // appear while the first request is still running.
                        user_commented_listview.setEmptyView(user_commented_empty);
                    }

                    // A zero-count page leaves the adapter as it was, since it already holds every
                    // earlier item.
                    if (reachedEnd) {
                        footerText.setText(ResourceUtils.getResources().getString(R.string.user_center_list_no_more));
                    } else {
                        footerView.setVisibility(View.GONE);
                        Context context = getContext();
                        if (adapter.items.size() > 0) {
                            adapter.items.clear();
                        }
                        // The adapter gets a copy, so background additions to commentList do not
                        // change the list being shown until the next refresh.
                        adapter.items = (ArrayList) commentList.items.clone();
                        adapter.context = context;
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }
                } else if (firstPage) {
                    user_commented_listview.setVisibility(View.GONE);
                    user_comment_first_load_error.setVisibility(View.VISIBLE);
                } else {
                    start -= 10;
                    footerText.setVisibility(View.GONE);
                    footerErrorText.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected final void onPreExecute() {
            if (firstPage) {
                user_commented_loading_progress.setVisibility(View.VISIBLE);
            } else {
                footerView.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                footerErrorText.setVisibility(View.GONE);
            }
        }

        /**
         * Posts a query for ten comments starting at the static start offset, turns each returned
         * comment into a MessageItem, fetches its article's title and first image, and appends it
         * to commentList. A count of zero marks the end of the list.
         */
        private Integer requestComments() {
            CommentQueryRequestOuterClass.CommentQueryRequest.Builder builder = CommentQueryRequestOuterClass
                    .CommentQueryRequest.newBuilder();
            builder.setBizId("feeds");
            builder.setCommentId(0);
            builder.setContentId("");
            builder.setStart(start);
            builder.setPageSize(10);
            builder.setPrimaryId(0);
            BrowserApp.getServerWrapper().setUHid(UserAccount.getUhid(BrowserApp.getAppContext()));
            byte[] b = builder.build().toByteArray();

            byte[] bytes = BrowserApp.getServerWrapper().getRequest("04208011", b);
            b = WkHttp.post(LoginRequest.getLoginUrl(), bytes, 30000, 30000);
            if (b != null && b.length != 0) {
                if (this.isCancelled()) {
                    return 2;
                }

                PBResponse response = BrowserApp.getServerWrapper().getResponse("04208011", b, bytes);
                if (response.isSuccess()) {
                    try {
                        b = response.getServerData();
                        // A successful reply with no data counts as success but adds nothing and
                        // does not set reachedEnd.
                        if (b == null) {
                            return 1;
                        }

                        CommentQueryResponseOuterClass.CommentQueryResponse messageAckApiResponse =
                                CommentQueryResponseOuterClass.CommentQueryResponse.parseFrom(b);
                        int count = messageAckApiResponse.getCommentBaseInfoListCount();
                        List<CommentBaseInfoOuterClass.CommentBaseInfo> list =
                                messageAckApiResponse.getCommentBaseInfoListList();

                        for (int i = 0; i < count; i++) {
                            MessageBox.MessageItem item = new MessageBox.MessageItem();
                            CommentBaseInfoOuterClass.CommentBaseInfo baseInfo = list.get(i);
                            item.extra = baseInfo.getContent();
                            item.nickname = baseInfo.getCommentNick();
                            item.articleId = baseInfo.getUhid();
                            item.avatarUrl = baseInfo.getCommentHead();
                            item.time = baseInfo.getCreateTime();
                            // Fields are stored under the MessageItem names shown here, for
                            // example the content id goes into summary, which is used below to
                            // fetch the article.
                            item.content = baseInfo.getContentSourceUrl();
                            item.title = baseInfo.getParentComment() == null ? null :
                                    baseInfo.getParentComment().getContent();
                            item.commentType = baseInfo.getStatus();
                            item.summary = baseInfo.getContentId();
                            item.code = 2;

                            // Only comments with a parent get a source; onItemClick opens nothing
                            // for items without one.
                            if (baseInfo.getParentComment() != null) {
                                MessageBox.MessageSource messageSource = new MessageBox.MessageSource();
                                messageSource.userId = baseInfo.getParentComment().getContentId();
                                messageSource.avatarUrl = baseInfo.getParentComment().getExternalId();
                                messageSource.nickname = baseInfo.getParentComment().getContent();
                                messageSource.articleId = baseInfo.getParentComment().getUhid();
                                messageSource.sourceName = baseInfo.getParentComment().getCommentNick();
                                messageSource.imageUrl = baseInfo.getParentComment().getCommentHead();
                                messageSource.time = baseInfo.getParentComment().getCreateTime();
                                messageSource.type = baseInfo.getParentComment().getApprovalCount();
                                messageSource.read = baseInfo.getParentComment().getIsCurUhidApproval();
                                item.source = messageSource;
                            }

                            // Checked before each article fetch, since that is a network call made
                            // once per comment. Items already added stay in commentList.
                            if (this.isCancelled()) {
                                return 2;
                            }

                            // Fetch the commented article's title and first image
                            BLHttp http = new BLHttp(FeedApp.getSingleton().getFeedUrl());
                            // The request body is built from the comment's content id stored in
                            // summary.
                            b = http.post(LoginRequest.buildRequestBody(item.summary));
                            if (b != null && b.length > 0) {
                                try {
                                    JSONObject json = new JSONObject(new String(b, "UTF-8"));
                                    BLLog.d(json.toString());

                                    // The image lookup has its own catch so a missing or malformed
                                    // images array still lets the title be read.
                                    try {
                                        if (json.getJSONArray("images").length() > 0) {
                                            item.articleImageUrl = (String)((JSONObject)json.getJSONArray("images")
                                                    .get(0)).get("url");
                                        }
                                    } catch (JSONException e) {
                                        BLLog.e(e);
                                    }

                                    // org.json throws when the "item" key is absent; the outer
                                    // catch logs that and the item is still added without a title.
                                    JSONObject itemJson = json.getJSONObject("item");
                                    if (itemJson != null) {
                                        item.articleTitle = itemJson.getString("title");
                                    }
                                } catch (JSONException e) {
                                    BLLog.e(e);
                                } catch (UnsupportedEncodingException e) {
                                    BLLog.e(e);
                                }
                            }
                            // An item is added even when the article request returns nothing or
                            // its JSON fails to parse; only its image and title stay unset.
                            commentList.addItem(item);
                        }

                        if (count == 0) {
                            reachedEnd = true;
                        }

                        return 1;
                    } catch (Exception e) {
                        // Parse or mapping errors end here and fall through to return 0, which
                        // onPostExecute treats as a failed page.
                        e.printStackTrace();
                    }
                } else {
                    BLLog.e("pbError:" + response.getCode());
                }

                return 0;
            }

            return 0;
        }
    }
}
