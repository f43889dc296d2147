/*
 * Shows a popup list of the pages behind or ahead of the current entry in a web view's
 * back/forward history, and navigates to an entry when its row is tapped. The constructor reads
 * the history list, then initViewWithData sizes the list, attaches the adapter and fills it
 * through updateAdapter. show later measures the rows to place the popup just above the anchor.
 * backOrForward decides which entries are listed and in what order, and onItemClick reverses that
 * mapping to turn a row position into a step count for goBackOrForward.
 */
package com.melrara.browser.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.elbebex.webviewsdk.webview_compats.IWebBackForwardList;
import com.elbebex.webviewsdk.webview_compats.IWebHistoryItem;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.BrowserApp;
import com.melrara.browser.R;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.webcore.MixedWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HistoryStackPopup extends BasePopupWindow implements AdapterView.OnItemClickListener {

    /**
     * Held weakly so the popup does not keep the web view alive; onItemClick assumes it is still
     * reachable when a row is tapped.
     */
    private WeakReference<MixedWebView> mWebView = null;
    private IWebBackForwardList historyList = null;
    @Bind(R.id.history_stack_view)
    ListView mListView;
    private HistoryItemAdapter historyItemAdaptor;
    /**
     * Rows in display order: oldest first for back, newest first for forward.
     */
    private List<IWebHistoryItem> mHistoryList = new ArrayList<>();
    /**
     * 0 back, otherwise forward
     */
    private int backOrForward;

    private Context mContext;
    /** 每屏幕最多浏览历史条数 */
    private final int maxItemCountInHeight = 10;
    private final  int itemHeight = 40;

    public HistoryStackPopup(Context mContext, MixedWebView webView, int backOrForward) {
        super(mContext);
        isTranslucent = true;
        this.mContext = mContext;
        mWebView = new WeakReference<>(webView);
        this.backOrForward = backOrForward;
        // Must run before initViewWithData, which reads historyList. initViewWithData also uses
        // mListView directly, so that bound field must already be set by this point.
        historyList = mWebView.get().webView.copyBackForwardList();

        initViewWithData();
    }

    /**
     * getDpi() * 400 / 160 below converts 400 dp to pixels; for example, 480 dpi gives 1200 px.
     */
    private int getDpi() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) BrowserApp.getInstance().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
    }

    public void initViewWithData() {
        historyItemAdaptor = new HistoryItemAdapter();
        LinearLayout.LayoutParams params;
        // Row count: for back it is the current index (entries 0 to index-1); for forward it is
        // the number of entries after the current one, e.g. size 6 and index 2 give 3.
        int historySize = historyList.getCurrentIndex();
        if (backOrForward != 0) {
            historySize = historyList.getSize() - historySize - 1;
        }
        // Up to ten rows, the list wraps its content; beyond that it is capped at 400 dp and
        // scrolls.
        if (historySize <= maxItemCountInHeight) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getDpi() * 400 / 160);
        }
        mListView.setLayoutParams(params);
        mListView.setAdapter(historyItemAdaptor);
        mListView.setOnItemClickListener(this);
        updateAdapter();
    }

    @Override
    public View getContentView(Context context) {
        return ResourceUtils.inflateView(R.layout.history_stack_popup);
    }

    @Override
    public void initView(View contentView) {

    }

    /**
     * Appends entries to mHistoryList without clearing it first. Back lists indexes 0 up to
     * current-1 in ascending order; forward lists indexes from the last down to current+1, so the
     * newest forward page is the first row. A null history or a negative index leaves the list
     * unchanged.
     */
    private void updateAdapter() {
        if (historyList == null || historyList.getSize() < 0 || historyList.getCurrentIndex() < 0) {
            return;
        }
        int currentIndex = historyList.getCurrentIndex();
        if (backOrForward == 0) {
            for (int i = 0; i < currentIndex; i++) {
                IWebHistoryItem item = historyList.getItemAtIndex(i);
                mHistoryList.add(item);
            }
        } else {
            for (int i = historyList.getSize() - 1; i >= currentIndex+1; i--) {
                IWebHistoryItem item = historyList.getItemAtIndex(i);
                mHistoryList.add(item);
            }
        }
        historyItemAdaptor.setDatas(mHistoryList, mContext);
    }

    /**
     * y is chosen so the popup's bottom edge meets the anchor's top; x is 0. For up to ten rows
     * the height is each row measured unconstrained plus one divider per row. Above ten it uses
     * the same 400 dp cap as initViewWithData, so the two must change together.
     */
    private int[] calculatePopWindowPos(final View anchorView, final View windowLayout) {
        final int[] popupPos = new int[2];
        int[] anchorPos = new int[2];
        anchorView.getLocationOnScreen(anchorPos);
        int currentIndex = historyList.getCurrentIndex();
        if (backOrForward != 0) {
            currentIndex = historyList.getSize() - currentIndex - 1;
        }
        int windowHeight;
        if (currentIndex <= maxItemCountInHeight) {
            windowHeight = 0;
            for (int i = 0; i < currentIndex; i++) {
                // A fresh row (null convertView) is inflated only for measuring and is never
                // attached to the list.
                View view = historyItemAdaptor.getView(i,null,mListView);
                view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                windowHeight += view.getMeasuredHeight();
            }
            windowHeight += (mListView.getDividerHeight() * currentIndex);
        } else {
            windowHeight = getDpi()*400/160;
        }
        popupPos[0] = 0;
        popupPos[1] = anchorPos[1] - windowHeight;
        return popupPos;
    }

    public void show(View parent) {
        super.show();
        int[] pos = calculatePopWindowPos(parent, mListView);
        showAtLocation(parent, Gravity.TOP, pos[0], pos[1]);
    }

    /**
     * Back: row p is history index p, so with current index 3, row 1 gives step -2. Forward: with
     * size 6 and index 2 the rows are indexes 5, 4, 3, so row 1 gives step 3 - 1 = 2 and absolute
     * index 2 + 2 = 4.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int location;
        if (backOrForward == 0) {
            location = position - historyList.getCurrentIndex();
        } else {
            // forward items are listed from the newest down
            location = mHistoryList.size() - position;
            position = historyList.getCurrentIndex()+location;
        }
        IWebHistoryItem item = historyList.getItemAtIndex(position);
        MixedWebView web = mWebView.get();
        web.webView.goBackOrForward(location);
        web.pendingUrl = null;
        mWebView.get().resetMediaState();
        EventBusUtils.postEvent(EventConstants.EVT_FUNCTION_QUICK_BACKORFORWARD, null, item, null);
        dismiss();

    }

    /**
     * setDatas keeps a reference to the given list rather than a copy, so the adapter shows
     * whatever mHistoryList holds.
     */
    public class HistoryItemAdapter extends BaseAdapter  {
        private List<IWebHistoryItem> mItems;
        private Context mCtx ;

        public void setDatas(List<IWebHistoryItem> items, Context ctx) {
            mItems = items;
            mCtx = ctx ;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            if (mItems == null) {
                return null;
            }
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            if (mItems == null) {
                return 0;
            }
            return mItems.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold hold = new ViewHold();
            if (convertView == null) {
                convertView = View.inflate(mCtx, R.layout.history_stack_item, null);
                hold.title = (TextView) convertView.findViewById(R.id.favorite_title);
                hold.image = (ImageView) convertView.findViewById(R.id.favicon_imgview);
                convertView.findViewById(R.id.favicon).setVisibility(View.GONE);
                hold.image.setVisibility(View.VISIBLE);
                convertView.setTag(hold);
            } else {
                hold = (ViewHold) convertView.getTag();
            }
            IWebHistoryItem itemV1 = mItems.get(position);
            // The built-in home page shows the home title string instead of its URL; other pages
            // show their title, or the original URL when the title is empty.
            if (itemV1.getOriginalUrl().equalsIgnoreCase("file:///android_asset/page/home.html")) {
                hold.title.setText(ResourceUtils.getResources().getString(R.string.tab_home_title));
            } else  {
                if (!TextUtils.isEmpty(itemV1.getTitle())) {
                    hold.title.setText(itemV1.getTitle());
                } else {
                    hold.title.setText(itemV1.getOriginalUrl());
                }
            }
            // Falls back to the default icon when there is no favicon, so a recycled row never
            // keeps the previous page's icon.
            if (itemV1.getFavicon() != null) {
                hold.image.setImageBitmap(itemV1.getFavicon());
            } else {
                hold.image.setImageResource(R.drawable.app_web_browser);
            }

            return convertView;
        }

        public void HistoryItemAdapter() {

        }



        class ViewHold {
            private ImageView image;
            private TextView title;
        }
    }

}
