/*
 * Drives the report flow for a news item or a comment through one shared instance. reportNews or
 * reportComment stores the target's ids, loads the reason list from settings into reasonItems and
 * shows the reason dialog. The reason dialog's edit action swaps to the free-text dialog, and that
 * dialog's back action swaps back. Submitting or cancelling either dialog reaches finishReport,
 * which dismisses both, queues a comment or news report task on the master executor and then calls
 * release. Both dialogs are built lazily with the context held at that moment and cached until
 * release, so each report after a release starts with fresh dialogs.
 */
package com.raltarel.feed.jubao;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.raltarel.core.android.BLSettings;
import com.raltarel.core.android.BLUtils;
import com.raltarel.core.msg.MsgApplication;
import com.raltarel.feed.R;
import com.raltarel.feed.model.DislikeItem;
import com.raltarel.feed.model.ReportInfo;
import com.raltarel.feed.model.ReportReasonItem;
import com.raltarel.feed.model.ReportReasonList;
import com.raltarel.feed.task.FeedReportTask;
import com.raltarel.feed.task.GetCommentReportReasonTask;
import com.raltarel.feed.task.ReportCommentTask;

import java.util.ArrayList;
import java.util.List;

public class WkFeedReportHelper {

    public Context context;
    public String newsId;
    public String channelId;
    public String userId;
    public int commentId;
    public String newsUrl;
    public View reportView;
    /**
     * The submit methods read each item's selected flag from this list, the same list handed to
     * the reason dialog. It is null after release.
     */
    public List<ReportReasonItem> reasonItems = new ArrayList<>();
    public boolean isNewsReport = false;

    public WkFeedReportDialog reportDialog;
    public WkFeedReportEditDialog reportEditDialog;

    /**
     * The holder's static field is created when the holder class is first used, giving one shared
     * instance to all callers of getInstance.
     */
    public static class InstanceHolder {

        public static WkFeedReportHelper instance = new WkFeedReportHelper();

        public static WkFeedReportHelper get() {
            return instance;
        }
    }

    public static WkFeedReportHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Afterwards reasonItems and context are null until the next report assigns them again. Ids
     * and newsUrl are kept.
     */
    public void release() {
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        // Dropping the references makes the next report build new dialogs with its own context and
        // mode.
        reportDialog = null;
        if (reportEditDialog != null && reportEditDialog.isShowing()) {
            reportEditDialog.dismiss();
        }
        reportEditDialog = null;
        reasonItems = null;
        reportView = null;
        context = null;
    }

    /**
     * 举报新闻详情
     * @param newsUrl 仅新闻详情举报时用到
     */
    public void reportNews(Context context, String newsId, String channelId,
            String newsUrl, View reportView) {
        // Set before getReportDialog, because the mode is read only when the reason dialog is
        // created.
        this.isNewsReport = true;
        this.context = context;
        this.newsId = newsId;
        this.channelId = channelId;
        this.newsUrl = newsUrl;
        this.reportView = reportView;
        // getReportDialog returns the cached dialog, so both calls reach the same instance.
        getReportDialog(context).setReportReason(loadNewsReasons());
        getReportDialog(context).show();
    }

    public void reportComment(Context context, String newsId,
            String channelId,
            String userId, int commentId) {
        this.isNewsReport = false;
        this.context = context;
        this.newsId = newsId;
        this.channelId = channelId;
        this.userId = userId;
        this.commentId = commentId;
        getReportDialog(context).setReportReason(loadCommentReasons());
        getReportDialog(context).show();
    }

    public static void testCode(Context context) {
        // Opens the news flow with literal ids and URL and no view, so FeedReportTask receives a
        // null view.
        WkFeedReportHelper.getInstance().reportNews(context, "di", "d", "url", null);
    }

    // 加载评论举报数据
    public final List<ReportReasonItem> loadCommentReasons() {
        // Built-in list passed as the fallback argument of the settings lookup below. Its ids 1,
        // 2, 4 and 8 are separate bits, which submitCommentReport combines.
        String jsonContent = "[{\n"
                + "\t\t\t\"id\": 1,\n"
                + "\t\t\t\"content\": \"淫秽,色情\"\n"
                + "\t\t}, {\n"
                + "\t\t\t\"id\": 2,\n"
                + "\t\t\t\"content\": \"违法信息\"\n"
                + "\t\t}, {\n"
                + "\t\t\t\"id\": 4,\n"
                + "\t\t\t\"content\": \"营销广告\"\n"
                + "\t\t}, {\n"
                + "\t\t\t\"id\": 8,\n"
                + "\t\t\t\"content\": \"恶意攻击谩骂\"\n"
                + "\t\t}]";

        String jsonList = com.raltarel.core.android.BLSettings.getStringValue(MsgApplication.getAppContext(),
                "feedsdk", "cmt_report_reason", jsonContent);
        // reasonItems is replaced only when the setting is non-empty. Otherwise it keeps its
        // current value: an empty list on first use or null after release. The check below then
        // starts GetCommentReportReasonTask.
        if (!TextUtils.isEmpty(jsonList)) {
            ReportReasonList dislikeList = new ReportReasonList(jsonList, "content");
            reasonItems = dislikeList.getContent();
        }

        if (reasonItems == null || reasonItems.size() == 0) {
            // The fetch runs on the executor. The list returned now is still null or empty, and
            // the dialog receives it as is.
            MsgApplication.getMasterExecutor().execute(new GetCommentReportReasonTask());
        }
        return reasonItems;
    }

    // 加载新闻举报数据
    public final List<ReportReasonItem> loadNewsReasons() {
        // Reset first, so an empty setting yields an empty list rather than the previous report's
        // reasons.
        reasonItems = new ArrayList<>();
        String jsonContent = "[{\"id\":-201,\"text\":\"标题夸张\"},{\"id\":-202,"
                + "\"text\":\"低俗色情\"},"
                + "{\"id\":-203,\"text\":\"错别字多\"},"
                + "{\"id\":-204,\"text\":\"旧闻重复\"},"
                + "{\"id\":-205,\"text\":\"广告软文\"},"
                + "{\"id\":-206,\"text\":\"内容不实\"},"
                + "{\"id\":-207,\"text\":\"涉嫌违法犯罪\"},"
                + "{\"id\":-208,\"text\":\"侵权（抄袭、侵犯名誉等）\"}]";

        String jsonList = com.raltarel.core.android.BLSettings
                .getStringValue(MsgApplication.getAppContext(), "feedsdk", "report.items.1", jsonContent);
        if (!TextUtils.isEmpty(jsonList)) {
            // The default list here names its text field text, and text is passed as the second
            // argument, whereas the comment list uses content.
            ReportReasonList dislikeList = new ReportReasonList(jsonList, "text");
            reasonItems = dislikeList.getContent();
        }
        return reasonItems;
    }

    public final WkFeedReportDialog getReportDialog(final Context context) {
        if (reportDialog == null) {
            reportDialog = new WkFeedReportDialog(context);
            // Only in news mode does the view returned by the reason dialog's getInput get this
            // label.
            if (isNewsReport) {
                reportDialog.getInput().setText(R.string.araapp_feed_report_edit);
            }
            // Cancel and submit both finish the report, so cancelling still sends any reasons
            // already selected or text already typed.
            reportDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finishReport();
                }
            });

            reportDialog.setSubmitListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishReport();
                }
            });

            reportDialog.setReportEditListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the field context, because the listener runs later. hide keeps the
                    // reason dialog instance so the back action can show it again.
                    getReportDialog(WkFeedReportHelper.this.context).hide();
                    getReportEditDialog(WkFeedReportHelper.this.context).show();
                }
            });
        }
        return reportDialog;
    }

    public final WkFeedReportEditDialog getReportEditDialog(final Context context) {
        if (reportEditDialog == null) {
            reportEditDialog = new WkFeedReportEditDialog(context);
            reportEditDialog.setSubmitListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finishReport();
                }
            });
            reportEditDialog.setBackListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Mirrors the edit action. The typed text stays in the hidden edit dialog and
                    // is read at submit time.
                    getReportEditDialog(WkFeedReportHelper.this.context).hide();
                    getReportDialog(WkFeedReportHelper.this.context).show();
                }
            });

            reportEditDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    finishReport();
                }
            });
        }
        return reportEditDialog;
    }

    public final void finishReport() {
        // Either dialog may already be hidden or never built, hence the checks. release comes last
        // because the submit methods still read context, ids and reasonItems.
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
        if (reportEditDialog != null && reportEditDialog.isShowing()) {
            reportEditDialog.dismiss();
        }

        if (!isNewsReport) {
            submitCommentReport();
        } else {
            submitNewsReport();
        }

        release();
    }

    public final void submitCommentReport() {
        int reasonId = 0;
        if (reasonItems != null && reasonItems.size() > 0) {
            for (ReportReasonItem item : reasonItems) {
                if (item.selected) {
                    // Combines selected ids with XOR. With the default ids, each a separate bit,
                    // this acts as a bit mask: choosing 1 and 8 gives 9.
                    reasonId = reasonId ^ item.id;
                }
            }
        }
        // Builds the edit dialog if it was never opened, in which case its input is empty. context
        // is still set here because release runs only after this method.
        String customText = getReportEditDialog(context).getInput();

        // Nothing is queued or shown when no reason is selected and no text was typed, such as a
        // cancel with nothing chosen.
        if (reasonId == 0 && TextUtils.isEmpty(customText)) {
            return;
        }
        MsgApplication.getMasterExecutor()
                .execute(
                        new ReportCommentTask(newsId, channelId, userId, commentId,
                                reasonId, customText));
        BLUtils.show(context, R.string.araapp_feed_news_comment_report_submit);
    }

    public final void submitNewsReport() {
        List<DislikeItem> dislikeItems = new ArrayList<>();

        if (reasonItems != null && reasonItems.size() > 0) {
            for (ReportReasonItem item : reasonItems) {
                if (item.selected) {
                    DislikeItem info = new DislikeItem();
                    // Ids become strings, so -203 becomes "-203", and the reason's content text is
                    // copied alongside.
                    info.setId("" + item.id);
                    info.setText(item.content);
                    dislikeItems.add(info);
                }
            }
        }
        String customText = getReportEditDialog(context).getInput();

        // Same rule as for comments: without selected reasons or text, nothing is sent.
        if (dislikeItems.size() <= 0 && TextUtils.isEmpty(customText)) {
            return;
        }

        ReportInfo reportInfo = new ReportInfo();
        reportInfo.newsId = this.newsId;
        reportInfo.reasons = dislikeItems;
        reportInfo.customReason = customText;
        reportInfo.reportTime = System.currentTimeMillis();
        reportInfo.rptNewsId = newsId;
        // The news URL, set only by reportNews, goes in a one-element array, and reportView,
        // possibly null, is handed to the task.
        reportInfo.url = new String[]{newsUrl};
        MsgApplication.getMasterExecutor().execute(new FeedReportTask(reportInfo, reportView));

        BLUtils.show(context, R.string.araapp_feed_news_comment_report_submit);
    }
}
