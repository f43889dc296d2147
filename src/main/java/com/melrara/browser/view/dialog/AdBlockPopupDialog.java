/*
 * Shows a drop-down popup for a web view with ad-blocking details: blocked ads on the current
 * page, the stored total, an on/off switch kept in settings, and a whitelist entry whose label
 * depends on the page URL. The base constructor inflates and binds the views and calls initView
 * before this constructor body runs, so initView can only use the settings and not the web view.
 * The constructor then stores the web view and calls updateView. Clicks on the whitelist entry and
 * on the fifth entry go to the listener as positions 3 and 4. The switch and the fifth entry close
 * the popup; the whitelist entry leaves it open.
 */
package com.melrara.browser.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.activity.settings.LSettingItem;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.preference.SettingsPreferences;
import com.melrara.browser.utils.AdFilterUtils;
import com.melrara.browser.webcore.MixedWebView;

import java.lang.ref.WeakReference;

public class AdBlockPopupDialog extends BasePopupWindow {

    public interface OnAdBlockPopupItemListener {
        void onAdBlockPopupItem(int position);
    }

    @Bind(R.id.tv_adblock_pop_1)
    TextView mPageAdvCounts;

    @Bind(R.id.tv_adblock_pop_2)
    TextView mTotalAdvCounts;

    @Bind(R.id.tv_adblock_pop_3)
    LSettingItem mAdBlockSwitch;

    @Bind(R.id.tv_adblock_pop_4)
    TextView mWhiteList;

    /**
     * Held weakly so the popup does not keep the web view alive. updateView dereferences it
     * without a null check, so the web view must still be reachable whenever updateView runs.
     */
    private WeakReference<MixedWebView> mWebView = null;

    /**
     * When null, clicks are still handled locally and nothing is forwarded.
     */
    public OnAdBlockPopupItemListener onAdBlockPopupItemListener;

    public void setOnAdBlockPopupItemListener(OnAdBlockPopupItemListener onAdBlockPopupItemListener) {
        this.onAdBlockPopupItemListener = onAdBlockPopupItemListener;
    }

    public AdBlockPopupDialog(Context context, MixedWebView webView) {
        super(context);

        // Must come before updateView, which reads it. During the super constructor this field is
        // still null.
        mWebView = new WeakReference<>(webView);

        updateView();

        // Set after super returns, so it only affects later show and dismiss calls, which dim the
        // host activity and restore it.
        isTranslucent = true;
    }

    public void updateView(){
        // The label is picked from isAdUrl on the current URL: the remove text when it returns
        // true, the add text otherwise.
        if(AdFilterUtils.isAdUrl(mWebView.get().getUrl())){
            mWhiteList.setText(R.string.adblock_pop_remove_whitelist);
        }else{
            mWhiteList.setText(R.string.adblock_pop_add_whitelist);
        }

        int raw = mWebView.get().getBlockedAdvCounts();
        // Counts are filled into format strings and rendered through Html.fromHtml, so the string
        // resources can carry markup such as bold numbers.
        String text = ResourceUtils.getFormattedString(R.string.adblock_pop_page_counts, raw);
        mPageAdvCounts.setText(Html.fromHtml(text));

        raw = SettingsPreferences.peekInstance().getAdBlockCount();
        text = ResourceUtils.getFormattedString(R.string.adblock_pop_total_counts, raw);
        mTotalAdvCounts.setText(Html.fromHtml(text));
    }

    @Override
    public void initView(View view) {
        // The switch mirrors the stored setting each time the popup is built.
        if(SettingsPreferences.peekInstance().isAdBlockEnabled()){
            mAdBlockSwitch.setCheckedState(true);
        }else{
            mAdBlockSwitch.setCheckedState(false);
        }

        mAdBlockSwitch.setmOnLSettingItemClick(new LSettingItem.OnLSettingItemClickListener() {
            @Override
            public void click(boolean state) {
                // state is the new switch value; the event records status "1" for on and "2" for
                // off.
                if(state){
                    SettingsPreferences.peekInstance().setAdBlockEnabled(true);
                    Analytics.trackEvent("lsbr_addressbar_adswitch", "status", "1");
                }else{
                    SettingsPreferences.peekInstance().setAdBlockEnabled(false);
                    Analytics.trackEvent("lsbr_addressbar_adswitch", "status", "2");
                }

                dismiss();
            }
        });
    }

    @Override
    public View getContentView(Context context) {
        return ResourceUtils.inflateView(R.layout.dialog_adv_block_popup);
    }

    public void show(View anchorView){
        // The base show only dims the background. The popup actually appears through
        // showAsDropDown, 10 px above the anchor's bottom edge, aligned with top and end gravity.
        super.show();
        showAsDropDown(anchorView, 0, -10, Gravity.TOP | Gravity.END);
    }

    /**
     * Positions 3 and 4 are fixed codes the listener receives. The fifth entry dismisses before
     * notifying.
     */
    @OnClick({R.id.tv_adblock_pop_4, R.id.tv_adblock_pop_5})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_adblock_pop_4:
                if(onAdBlockPopupItemListener != null){
                    onAdBlockPopupItemListener.onAdBlockPopupItem(3);
                }
                break;

            case R.id.tv_adblock_pop_5:
                dismiss();
                if(onAdBlockPopupItemListener != null){
                    onAdBlockPopupItemListener.onAdBlockPopupItem(4);
                }
                break;


        }
    }

}
