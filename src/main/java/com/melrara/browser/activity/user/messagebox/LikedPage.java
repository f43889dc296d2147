/*
 * Shows the current user's "liked" messages as a paged list and acknowledges them to the server.
 * initView resets paging state and starts the first LoadTask. Each LoadTask posts a protobuf query
 * for ten entries at the shared offset, then blocks on one more HTTP lookup per entry for an
 * article image and title, and appends every entry to comments. onPostExecute copies everything
 * gathered so far into the adapter, or shows an error. Scrolling to the bottom raises offset by
 * ten and loads again. AckTask runs whenever the page is both resumed and visible. Every task goes
 * into tasks so onDestroy can cancel it.
 */
package com.melrara.browser.activity.user.messagebox;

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
import com.elbebex.browser.user.ApprovalQueryRequestOuterClass;
import com.elbebex.browser.user.ApprovalQueryResponseOuterClass;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LikedPage extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    @Bind(R.id.user_liked_listview)
    ListView user_liked_listview;

    @Bind(R.id.user_liked_empty)
    LinearLayout user_liked_empty;

    @Bind(R.id.user_liked_loading_progress)
    LinearLayout user_liked_loading_progress;

    @Bind(R.id.user_liked_first_load_error)
    LinearLayout user_liked_first_load_error;

    private UserLikedAdapter adapter;
    /**
     * Holds every entry from all loaded pages. The adapter gets a fresh clone of its items after
     * each successful page, so the list grows in page order.
     */
    private MessageBox comments;
    /**
     * Footer row under the list. It shows a loading text, an error text or a no-more text for the
     * pages after the first.
     */
    private View footerView;
    /**
     * Guards only loads started by scrolling. It is set when such a load starts and cleared in
     * onPostExecute.
     */
    private boolean loading;
    /**
     * Read by LoadTask in both onPreExecute and onPostExecute at the moment each runs. It picks
     * the full-screen loading and error views when true and the footer when false.
     */
    private boolean firstPage = false;
    /**
     * Set once a page comes back with zero entries. After that, a successful load shows the
     * no-more text and leaves the list as it is.
     */
    private boolean noMoreData = false;
    /**
     * Updated on every onScroll and compared in onScrollStateChanged to find out whether the last
     * row, the footer included, is on screen.
     */
    private int lastVisible;
    private int totalCount;
    /**
     * Static, so every LikedPage instance shares it; initView puts it back to 0. It is the start
     * index sent in the next query and moves in steps of ten.
     */
    private static int offset = 0;
    private TextView footerText;
    private TextView footerErrorText;

    /**
     * Every started LoadTask and AckTask is kept here so onDestroy can cancel the unfinished ones.
     */
    List<AsyncTask> tasks = new ArrayList<AsyncTask>();

    @Override
    public int getLayoutID() {
        return R.layout.fragment_user_liked_page;
    }

    @Override
    public void onNightMode() {

    }

    @Override
    public void initView(View contentView) {

        // The start index is shared with any earlier instance, so it is reset here or the first
        // query would begin where that instance stopped.
        offset = 0;
        noMoreData = false;
        comments = new MessageBox();

        // Must be set before execute, because onPreExecute runs inside execute on this thread and
        // reads the flag.
        firstPage = true;
        LoadTask task = new LoadTask();
        task.execute();
        tasks.add(task);

        user_liked_listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new UserLikedAdapter();
        user_liked_listview.setAdapter(adapter);
        user_liked_listview.setOnItemClickListener(this);
        user_liked_listview.setOnScrollListener(this);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // The footer is added to the list but hidden until a second page is requested. Because it
        // counts in totalItemCount, reaching the bottom means seeing the footer.
        footerView = layoutInflater.inflate(R.layout.fragment_user_commented_page_footer, null);
        user_liked_listview.addFooterView(footerView);
        footerView.setVisibility(View.GONE);

        footerText = (TextView) footerView.findViewById(R.id.comment_page_footer_text);
        footerErrorText = (TextView) footerView.findViewById(R.id.comment_page_footer_text_error);
    }

    /**
     * A tap on the full-screen error panel hides it and retries the load. offset is unchanged, so
     * the retry asks for the same start index.
     */
    @OnClick({R.id.user_liked_first_load_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_liked_first_load_error:
                user_liked_first_load_error.setVisibility(View.GONE);
                LoadTask task = new LoadTask();
                task.execute();
                tasks.add(task);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // 处理异步
        for (AsyncTask task : tasks) {
            // cancel(true) also interrupts the worker thread. fetchComments and sendAck look at
            // isCancelled only after each network reply, so a blocking post can still finish
            // first.
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                task.cancel(true);
            }
        }
        tasks.clear();
        // The list is dropped after cancelling, so no task can be added after this point.
        tasks = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On resume, the ack is sent only if this tab is the one the user can see.
        if (getUserVisibleHint()) {
            ackMessages();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This covers the other order: the tab becomes visible while the fragment is already
        // resumed. Each time either condition is met, one more AckTask is sent.
        if (isVisibleToUser && isResumed()) {
            ackMessages();
        }
    }

    private void ackMessages() {
        AckTask task = new AckTask();
        task.execute();
        tasks.add(task);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Rows open the comment screen only when their user_comment_exist view is visible. Rows
        // without a comment do nothing.
        View exit = view.findViewById(R.id.user_comment_exist);
        if (exit != null && exit.getVisibility() == View.VISIBLE) {
            MessageBox.MessageItem item = (MessageBox.MessageItem)adapter.getItem(position);
            // source is set in fetchComments only when the entry has a parent comment. Its fields
            // hold comment data under other names, and each setter below reads them back with the
            // same pairing used there (avatarUrl carries the external id that becomes the comment
            // id, type carries the approval count, and so on).
            if (item.source != null) {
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
                OpenHelper.openComment(getContext(), 0, feedItem, commentItem);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With 10 rows plus the footer, totalCount is 11. If firstVisibleItem is 3 and 8 rows are
        // visible, lastVisible is 11, so when scrolling stops the next page is requested.
        if (totalCount == lastVisible && scrollState == SCROLL_STATE_IDLE) {
            if (!loading) {
                loading = true;
                firstPage = false;
                // Moves to the next page of ten. A failed page moves the offset back in
                // onPostExecute.
                offset += 10;
                LoadTask task = new LoadTask();
                task.execute();
                tasks.add(task);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is one past the last visible position, so it equals totalItemCount only when the
        // final row (the footer) is on screen.
        lastVisible = firstVisibleItem + visibleItemCount;
        totalCount = totalItemCount;
    }

    /**
     * Runs fetchComments off the main thread. Its Integer result means 1 for success, 0 for any
     * failure and 2 for a cancelled run. A cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so code 2 never reaches the UI.
     */
    final class LoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return fetchComments();
        }

        @Override
        protected void onPreExecute() {
            // Shows the full-screen progress only for the first page. Later pages show the footer
            // with its loading text and hide any earlier error text.
            if (firstPage) {
                //首次载入显示loading
                user_liked_loading_progress.setVisibility(View.VISIBLE);
            } else {
                //后续载入底部footer设为loading
                footerView.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                footerErrorText.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(Object obj) {
            // doInBackground always returns an Integer here, so the unboxing comparison below
            // cannot see null.
            Integer code = (Integer)obj;
            // If the activity is gone or going, nothing is touched. In that case loading stays as
            // it was.
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            // Cleared before the result is handled, so a failed page can be retried by the next
            // scroll to the bottom.
            loading = false;
            if (firstPage) {
                //首次载入完成隐藏loading
                user_liked_loading_progress.setVisibility(View.GONE);
            }
            if (code == 1) {
                //成功获取
                if (firstPage) {
                    // The empty view is attached only after the first load succeeds, so an empty
                    // result shows user_liked_empty but a still-loading list does not.
                    user_liked_listview.setEmptyView(user_liked_empty);
                }
                if (noMoreData) {
                    //无更多数据，footer显示无更多文案
                    footerText.setText(ResourceUtils.getResources().getString(R.string.user_center_list_no_more));
                } else {
                    //footerView隐藏并刷新列表
                    footerView.setVisibility(View.GONE);
                    if (adapter.items.size() > 0) {
                        adapter.items.clear();
                    }
                    // The adapter gets a clone of every item gathered so far, not only the new
                    // page. Each refresh therefore rebuilds the whole list.
                    adapter.items = (ArrayList) comments.items.clone();
                    adapter.mContext = getContext();
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            } else {
                //获取失败，提示错误
                if (firstPage) {
                    //首次打开隐藏list显示reload
                    user_liked_listview.setVisibility(View.GONE);
                    // A failed first page hides the list and shows the tappable error panel.
                    // onClick retries from there.
                    user_liked_first_load_error.setVisibility(View.VISIBLE);
                } else {
                    //底部显示错误文案
                    footerText.setVisibility(View.GONE);
                    footerErrorText.setVisibility(View.VISIBLE);
                    // Step back so the next scroll requests the same page again.
                    offset -= 10;
                }
            }
        }

        /**
         * Fetches one page of ten entries starting at offset and appends them to comments. It
         * returns 1 for a parsed or empty reply, 0 for no reply, a failed response or a parse
         * exception, and 2 if cancelled after a network call.
         */
        private Integer fetchComments() {
            // 封包
            ApprovalQueryRequestOuterClass.ApprovalQueryRequest.Builder builder = ApprovalQueryRequestOuterClass.ApprovalQueryRequest.newBuilder();
            builder.setBizId("feeds");
            builder.setStart(offset);
            builder.setPageSize(10);
            // The user id is set on the shared server object before the request is wrapped, so
            // getRequest and getResponse use the current account.
            BrowserApp.getServer().setUHid(UserAccount.getUhid(BrowserApp.getAppContext()));
            byte[] body = builder.build().toByteArray();
            String url = "04203011";
            byte[] content = BrowserApp.getServer().getRequest(url, body);
            // A blocking POST with 30-second connect and read timeouts. A null or empty reply
            // falls through to return 0.
            byte[] res = WkHttp.post(LoginRequest.getLoginUrl(), content, 30000, 30000);
            if (res != null && res.length != 0) {
                if (isCancelled()) {
                    return 2;
                }
                PBResponse pbResponse = BrowserApp.getServer().getResponse(url, res, content);
                // Entries added before an exception stay in comments even though 0 is returned.
                if (pbResponse.isSuccess()) {
                    try {
                        byte[] serverData = pbResponse.getServerData();
                        if (serverData != null) {
                            ApprovalQueryResponseOuterClass.ApprovalQueryResponse resp = ApprovalQueryResponseOuterClass.ApprovalQueryResponse.parseFrom(serverData);
                            // Each entry becomes one MessageItem. The same comment text fills both
                            // extra and title, and the content id goes into summary, which is used
                            // for the lookup below.
                            int count = resp.getApprovalBaseInfoListCount();
                            for (int i = 0; i < count; i++) {
                                ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo item = resp.getApprovalBaseInfoList(i);
                                MessageBox.MessageItem messageItem = new MessageBox.MessageItem();
                                messageItem.extra = item.getCommentBaseInfo().getContent();
                                messageItem.nickname = item.getApprovalNick();
                                messageItem.avatarUrl = item.getApprovalHead();
                                messageItem.time = item.getCreateTime();
                                messageItem.articleId = item.getUhid();
                                messageItem.content = item.getContentSourceUrl();
                                messageItem.title = item.getCommentBaseInfo().getContent();
                                messageItem.summary = item.getContentId();
                                messageItem.commentType = item.getCommentBaseInfo().getStatus();
                                messageItem.code = 1;

                                // 挂评论的结构
                                if (item.getCommentBaseInfo().getParentComment() != null) {
                                    MessageBox.MessageSource source = new MessageBox.MessageSource();
                                    source.userId = item.getCommentBaseInfo().getContentId();
                                    source.avatarUrl = item.getCommentBaseInfo().getExternalId();
                                    source.nickname = item.getCommentBaseInfo().getContent();
                                    source.articleId = item.getCommentBaseInfo().getUhid();
                                    source.sourceName = item.getCommentBaseInfo().getCommentNick();
                                    source.imageUrl = item.getCommentBaseInfo().getCommentHead();
                                    source.time = item.getCommentBaseInfo().getCreateTime();
                                    source.type = item.getCommentBaseInfo().getApprovalCount();
                                    source.read = item.getCommentBaseInfo().getIsCurUhidApproval();
                                    messageItem.source = source;
                                }

                                // Checked once per entry before the extra lookup. Entries already
                                // added stay in comments when 2 is returned.
                                if (isCancelled()) {
                                    return 2;
                                } else {
                                    // 获取外链内容，查找图片和标题
                                    BLHttp blHttp = new BLHttp(FeedApp.getSingleton().getFeedUrl());
                                    // A second blocking request per entry, made on this same
                                    // background thread. It asks the feed service about the
                                    // content id kept in summary, so a page costs up to eleven
                                    // requests.
                                    final byte[] responseBytes = blHttp.post(LoginRequest.buildRequestBody(messageItem.summary));
                                    if (responseBytes != null && responseBytes.length > 0) {
                                        try {
                                            String respJson = new String(responseBytes, "UTF-8");
                                            final JSONObject recMsgObj = new JSONObject(respJson);
                                            BLLog.d(recMsgObj.toString());

                                            // Each field is read in its own try, so a missing
                                            // images array still lets the title be read, and the
                                            // other way round.
                                            try {
                                                if (recMsgObj.getJSONArray("images").length() > 0) {
                                                    messageItem.articleImageUrl = (String)((JSONObject)recMsgObj.getJSONArray("images").get(0)).get("url");
                                                }
                                            } catch (JSONException e) {
                                                BLLog.e(e);
                                            }

                                            try {
                                                // 返回文章标题
                                                JSONObject articleObj = recMsgObj.getJSONObject("item");
                                                if (articleObj != null) {
                                                    messageItem.articleTitle = articleObj.getString("title");
                                                }
                                            } catch (JSONException e) {
                                                BLLog.e(e);
                                            }
                                        } catch (JSONException e) {
                                            BLLog.e(e);
                                        } catch (UnsupportedEncodingException e) {
                                            BLLog.e(e);
                                        }
                                    }
                                    // The entry is added whether or not the lookup succeeded.
                                    // Without it, articleImageUrl and articleTitle stay unset and
                                    // the row shows its default image.
                                    comments.addItem(messageItem);
                                }
                            }
                            // An empty page marks the end of the data, but it still counts as a
                            // success (1), so onPostExecute shows the no-more footer.
                            if (count == 0) {
                                noMoreData = true;
                            }
                        }
                        // A null serverData also returns 1, adding nothing and leaving noMoreData
                        // unchanged.
                        return 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                } else {
                    return 0;
                }
            }
            return 0;
        }
    }

    /**
     * Sends one acknowledgement for this user's like messages. Its result is ignored, because
     * onPostExecute does nothing.
     */
    final class AckTask extends AsyncTask {
        @Override
        protected void onPostExecute(Object obj) {
        }

        @Override
        protected Object doInBackground(Object... params) {
            return sendAck();
        }

        private Integer sendAck() {
            // 封包
            MsgAckApiRequestOuterClass.MsgAckApiRequest.Builder builder = MsgAckApiRequestOuterClass.MsgAckApiRequest.newBuilder();
            // 请求来源
            builder.setBizId("feeds");
            // 用户的uhid
            builder.setUid(UserAccount.getUhid(BrowserApp.getAppContext()));
            // 1赞
            builder.setMsgType(1);
            // The ack version is Integer.MAX_VALUE, passed as a long.
            builder.setAckVersion(2147483647L);
            BrowserApp.getServer().setUHid(UserAccount.getUhid(BrowserApp.getAppContext()));
            byte[] body = builder.build().toByteArray();
            String url = "03103001";
            byte[] content = BrowserApp.getServer().getRequest(url, body);

            byte[] res = WkHttp.post(LoginRequest.getLoginUrl(), content, 30000, 30000);
            // As in fetchComments, no reply or an empty reply returns 0 without touching the red
            // dot.
            if (res != null && res.length != 0) {
                if (isCancelled()) {
                    return 2;
                }
                PBResponse pbResponse = BrowserApp.getServer().getResponse(url, res, content);
                if (pbResponse.isSuccess()) {
                    try {
                        byte[] serverData = pbResponse.getServerData();
                        if (serverData != null) {
                            MsgAckApiResponseOuterClass.MsgAckApiResponse resp = MsgAckApiResponseOuterClass.MsgAckApiResponse.parseFrom(serverData);
                            // The red-dot count under key "1" is cleared only when the server's
                            // reply code is 1. Any other code still returns 1 below.
                            if (resp.getCode() == 1) {
                                // clear red dot
                                RedDotManager instance = RedDotManager.getInstance();
                                instance.clearCount(getContext(), "1");
                            }
                        }
                        return 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return 0;
                } else {
                    return 0;
                }
            }
            return 0;
        }
    }

}
