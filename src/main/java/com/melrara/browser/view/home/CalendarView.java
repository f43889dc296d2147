/*
 * A home-page card that shows the current tab item from TabItemProvider and opens its URL when
 * tapped. The constructor inflates the layout, binds the three text views, registers the click
 * handler and fills the card once. showAndUpdateContentView can be called again to refresh it.
 * Each refresh stores the item's URL and id in fields that the click handler reads later. The two
 * style methods only switch the text colour of the two labels.
 */
package com.melrara.browser.view.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrara.api.AppEnvironment;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.bean.TabItem;
import com.melrara.browser.constant.EventConstants;
import com.melrara.browser.service.TabItemProvider;
import com.melrara.browser.utils.EventBusUtils;
import com.melrara.browser.utils.DateUtils2;
import com.melrara.framework.logging.ExceptionLogger;

import java.util.HashMap;

public class CalendarView extends LinearLayout {
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.tv_icon)
    TextView tvIcon;
    /**
     * Maps item ids 2 to 5 to icon backgrounds. Id 1 uses an orange circle instead, and other ids
     * have no entry.
     */
    private SparseArray<Integer> resArr = new SparseArray<>();
    private final LayoutInflater inflater;
    /**
     * These hold the last non-null item's values. A click before any item has been shown posts a
     * null URL with block "0".
     */
    private int currentId;
    private String currentUrl;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_calendar, this);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, (int) context.getResources()
                .getDimension(R.dimen.dp_8), 0);
        // Uses this view as both target and source, so the ids are looked up in the layout
        // inflated just above. It must come after that inflate.
        ButterKnife.bind(this, this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at click time, so it follows the most recent refresh rather
                // than the item shown at construction.
                EventBusUtils.postEvent(EventConstants.EVT_PAGE_LOAD_URL, currentUrl, null, null);
                HashMap<String, String> params = new HashMap<>();
                params.put("block", String.valueOf(currentId));
                Analytics.track("lsbr_homepage_calender", params);
            }
        });
        resArr.put(2, R.drawable.iv_calendar_zhougong);
        resArr.put(3, R.drawable.iv_calendar_life);
        resArr.put(4, R.drawable.iv_calendar_today_history);
        resArr.put(5, R.drawable.iv_calendar_xiaohua);
        // This reads the bound fields and resArr, so it must run after the bind and the puts.
        showAndUpdateContentView();
    }

    public void showAndUpdateContentView() {
        TabItem currentItem;
        // Any exception from the provider or the text setters is logged and hides the card.
        try {
            currentItem = TabItemProvider.getCurrentItem();
            // A null item hides the card; a later non-null item shows it again.
            if (currentItem == null) {
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            currentUrl = currentItem.url;
            currentId = currentItem.id;
            // Id 1 shows a fixed "suitable" label with the item's name. The early return skips the
            // resArr lookup.
            if (currentItem.id == 1) {
                tvIcon.setText(R.string.suitable);
                tv1.setText(currentItem.name);
                tv2.setText(currentItem.desc);
                tvIcon.setBackgroundResource(R.drawable.orange_circle);
                return;
            } else {
                // Other ids replace the item name with today's date in a year-month-day pattern
                // and clear the icon text.
                tv1.setText(DateUtils2.format(System.currentTimeMillis(), "yyyy年M月d日"));
                tv2.setText(currentItem.desc);
                tvIcon.setText("");
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            setVisibility(GONE);
            return;
        }

        try {
            // For id 3 this loads the life drawable. For an id with no entry, such as 7, get
            // returns null and unboxing throws NullPointerException; the empty catch then leaves
            // the previous background in place.
            int resId = resArr.get(currentItem.id);
            tvIcon.setBackgroundResource(resId);
        } catch (Exception ignored) {
        }
    }

    public void setHomeDefaultStyle() {
        // Colours are resolved through the application context from AppEnvironment, not this
        // view's own context.
        tv1.setTextColor(ContextCompat.getColor(AppEnvironment.getInstance().context, R.color.white));
        tv2.setTextColor(ContextCompat.getColor(AppEnvironment.getInstance().context, R.color.white));
    }

    public void setHomeMinStyle() {
        tv1.setTextColor(ContextCompat.getColor(AppEnvironment.getInstance().context, R.color.base_text_color));
        tv2.setTextColor(ContextCompat.getColor(AppEnvironment.getInstance().context, R.color.base_text_color));
    }
}
