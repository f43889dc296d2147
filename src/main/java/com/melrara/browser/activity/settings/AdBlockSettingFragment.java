/*
 * Shows the ad-blocking settings: an enable switch, a result-display switch, the blocked-count and
 * saved-data statistics, and the host names the user blocked by hand. refreshSwitches loads both
 * switch states from preferences and installs handlers that write preferences and log analytics.
 * refreshCountText redraws the statistics when the view is created, when the fragment becomes
 * visible or unhidden, and on the ad-block update event. initView loads stored manual rules from
 * AdvManualRuleDao on a background task, merges them into manualRules and binds that same list to
 * RuleAdapter. Each row's cancel button deletes its rule from the DAO and from the list together.
 */
package com.melrara.browser.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.melrara.api.AppContext;
import com.melrara.api.task.TaskExecutor;
import com.melrara.api.utils.ResourceUtils;
import com.melrara.browser.R;
import com.melrara.browser.analytics.Analytics;
import com.melrara.browser.base.BaseFragment;
import com.melrara.browser.bean.AdvManualRule;
import com.melrara.browser.bean.EventInfo;
import com.melrara.browser.cache.AdvManualRuleDao;
import com.melrara.browser.utils.CommonUtils;
import com.melrara.browser.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.melrara.browser.constant.EventConstants;

/**
 * 广告拦截设置
 */
public class AdBlockSettingFragment extends BaseFragment {

    @Bind(R.id.adblock_enable)
    LSettingItem mEnableAdBlock;

    @Bind(R.id.adblock_result_show)
    LSettingItem mEnableResultShow;

    /**
     * Visible only while ad blocking is enabled; refreshResultContainer keeps it in step with the
     * preference.
     */
    @Bind(R.id.result_enable_container)
    LinearLayout mResultEnableContainer;

    @Bind(R.id.adb_count_text)
    TextView mCountText;

    @Bind(R.id.adb_saved_text)
    TextView mSavedTotalText;

    /**
     * Shown when the DAO holds at least one rule, and hidden again once the last rule is removed.
     */
    @Bind(R.id.ad_manual_rule_list_container)
    LinearLayout mManualRuleContainer;

    @Bind(R.id.ad_manual_listview)
    ListView listview;

    @Bind(R.id.adb_clear)
    TextView clearData;

    private RuleAdapter ruleAdapter = null;
    /**
     * Working list shared by reference with RuleAdapter after bindRules, so removing from it here
     * also removes the row from the adapter.
     */
    private List<AdvManualRule> manualRules = new ArrayList<>();

    /**
     * Runs from initView and again on every onResume, so switch states and the clear button colour
     * are re-read from preferences each time the page returns.
     */
    private void refreshSwitches() {
        mEnableAdBlock.setCheckedState(mPreferences.isAdBlockEnabled());
        refreshResultContainer();

        // Analytics key "auto" is "0" when the switch is turned on and "1" when it is turned off.
        // Either way the result container is shown or hidden afterwards to match.
        mEnableAdBlock.setmOnLSettingItemClick(isChecked -> {
            Map<String, String> map = new HashMap<>();
            if (isChecked) {
                map.put("auto", "0");
                Analytics.logEventWithMap("lsbr_ad_auto", map);
                mPreferences.setAdBlockEnabled(true);
                mEnableAdBlock.setCheckedState(true);
            } else {
                map.put("auto", "1");
                Analytics.logEventWithMap("lsbr_ad_auto", map);
                mPreferences.setAdBlockEnabled(false);
            }

            refreshResultContainer();
        });

        mEnableResultShow.setCheckedState(mPreferences.isAdResultShow());
        // Writes the checked state straight to the "AdResultShow" preference, then logs "result"
        // with the same inverted coding: checked gives "0", unchecked gives "1".
        mEnableResultShow.setmOnLSettingItemClick(isChecked -> {
            mPreferences.putBoolean2("AdResultShow", isChecked);
            Map<String, String> map = new HashMap<>();
            if (isChecked) {
                map.put("result", "0");
            } else {
                map.put("result", "1");
            }
            Analytics.logEventWithMap("lsbr_ad_result", map);
        });
        int savedCount = mPreferences.getAdBlockCount();
        long savedDataSize = mPreferences.getAdBlockData();
        // Both stored totals must be positive for the active colour. For example, count 5 with
        // data size 0 still shows the lighter colour.
        if(savedCount>0&&savedDataSize>0){
            clearData.setTextColor(ContextCompat.getColor(AppContext.getInstance().context,R.color.blue_0285F0));
        }else{
            clearData.setTextColor(ContextCompat.getColor(AppContext.getInstance().context,R.color.blue_9ED3FF));
        }
    }
    /**
     * Reads the preference rather than the switch, so it must run after the preference has been
     * written.
     */
    private void refreshResultContainer() {

        if (mPreferences.isAdBlockEnabled()) {
            mResultEnableContainer.setVisibility(View.VISIBLE);
        } else {
            mResultEnableContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_adblock_setting;
    }

    @Override
    public void initView(View view) {
        refreshSwitches();
        ruleAdapter = new RuleAdapter();
        listview.setAdapter(ruleAdapter);
        // The initial visibility comes from a synchronous DAO count, before the background query
        // below has filled the list.
        if (AdvManualRuleDao.getInstance().count() > 0) {
            mManualRuleContainer.setVisibility(View.VISIBLE);
        } else {
            mManualRuleContainer.setVisibility(View.GONE);
        }

        // 获取已有的自定义拦截
        TaskExecutor.getInstance().execute(new TaskExecutor.TaskCallback() {
            @Override
            public final Object doInBackground() {
                // The query runs off the main thread; its result reaches onPostExecute as an
                // untyped Object and is cast back to a rule list there.
                return AdvManualRuleDao.getInstance().queryAll();
            }

            @Override
            public final void onPostExecute(Object result) {
                super.onPostExecute(result);
                // 将内存中的规则与已有的新增规则进行比较，不存在的加入进来
                List<AdvManualRule> addedRules = (List<AdvManualRule>) result;
                if (addedRules != null) {
                    for (int i = 0; i < addedRules.size(); i++) {
                        boolean exist = false;
                        for (int j = 0; j < manualRules.size(); j++) {
                            // Host names are compared ignoring case, so two rules differing only
                            // in letter case count as one. The first rule already in the list is
                            // kept.
                            if (manualRules.get(j).getHostName().equalsIgnoreCase(addedRules.get(i).getHostName())) {
                                exist = true;
                                break;
                            }
                        }

                        if (!exist) {
                            manualRules.add(addedRules.get(i));
                        }
                    }

                    // Binds even when the query returned an empty list, which resets the adapter
                    // and the list height.
                    ruleAdapter.bindRules(manualRules, getContext());
                }
            }
        });
    }

    @Override
    public void onNightMode() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Refreshes the statistics when a pager makes this page visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshCountText();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshCountText();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSwitches();
    }

    /**
     * Covers fragments shown or hidden with transactions, which do not go through onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshCountText();
        }
    }

    @OnClick(R.id.adb_clear)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adb_clear:
                int count = mPreferences.getAdBlockCount();
                long dataSize = mPreferences.getAdBlockData();

                // The dialog opens if either total is positive. With both at zero, a tap does
                // nothing.
                if (count > 0 || dataSize > 0) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
                    builder.setTitle(getString(R.string.reset_adblock_count));
                    builder.setGravity(Gravity.CENTER);
                    builder.setCanceledOnTouchOutside(false);
                    builder.setConfirmButton(R.string.adblock_cleardata, new CustomDialog.OnDialogConfirmClickListener() {
                        @Override
                        public void confirm(CustomDialog dialog) {
                            Analytics.logEvent("lsbr_ad_clear");
                            clearData.setTextColor(ContextCompat.getColor(AppContext.getInstance().context,R.color.blue_9ED3FF));
                            // Resets the count to 0 and passes -1L to addAdBlockData, then redraws
                            // the text from the stored values, so the screen shows whatever the
                            // preferences now hold.
                            mPreferences.setAdBlockCount(0);
                            mPreferences.addAdBlockData(-1L);
                            refreshCountText();
                            dialog.dismiss();
                        }
                    });
                    builder.setCancleButton(R.string.base_cancel, new CustomDialog.OnDialogCancelClickListener() {
                        @Override
                        public void cancle(CustomDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
        }
    }

    /**
     * 刷新计数数据
     */
    final void refreshCountText() {
        // Reads both totals fresh from preferences, so repeated calls from the different lifecycle
        // hooks always show the latest stored numbers.
        int count = mPreferences.getAdBlockCount();
        long dataSize = mPreferences.getAdBlockData();
        // formatFileSize returns the number and its unit as separate strings; elements 0 and 1 are
        // joined with no space between them.
        String[] dataArray = CommonUtils.formatFileSize(dataSize);
        // The count is placed directly before the localized suffix string, with no separator
        // added.
        mCountText.setText(count + ResourceUtils.getResources().getString(R.string.adb_count_text_end));
        mSavedTotalText.setText(dataArray[0] + dataArray[1]);
    }

    @Override
    public void onEvent(EventInfo event) {
        // EVT_FUNCTION_UPDATEADBLOCKINFO: 广告拦截统计数据有更新
        if (event.getId() == EventConstants.EVT_FUNCTION_UPDATEADBLOCKINFO) {
            // The event is handled before super.onEvent is called; all other event ids go only to
            // the base class.
            refreshCountText();
        }
        super.onEvent(event);
    }
    /**
     * Row view cache, stored as the tag of each inflated row so the child lookups happen once per
     * row view.
     */
    final class ViewHolder {
        TextView urlText;
        TextView cancelButton;
    }

    /**
     * Adapter over manualRules. It has no rows until bindRules supplies the list and the context
     * used to inflate rows.
     */
    public final class RuleAdapter extends BaseAdapter {
        private List<AdvManualRule> rules;
        private Context context;


        @Override
        public int getCount() {
            // A null list means bindRules has not run yet, so the list shows no rows instead of
            // failing.
            if (rules == null) {
                return 0;
            }
            return rules.size();
        }

        @Override
        public Object getItem(int position) {
            if (rules == null) {
                return null;
            }
            return rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A fresh row is inflated and tagged with its holder. A recycled row reuses the holder
            // found in its tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adv_manual_rule_item, null);
                holder.urlText = (TextView) convertView.findViewById(R.id.adv_rule_url);
                holder.cancelButton = (TextView) convertView.findViewById(R.id.cancel_block_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.urlText.setText(rules.get(position).getHostName());
            holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                // The listener keeps the position it was created for. After a removal, bindRules
                // rebinds and the rows get listeners with updated positions.
                private final int rulePosition = position;

                @Override
                public void onClick(View v) {
                    try {
                        String removeUrl = manualRules.get(rulePosition).getHostName();
                        if (!TextUtils.isEmpty(removeUrl)) {
                            // The list entry is removed only after the DAO reports the rule
                            // deleted, so the screen and storage stay matched when deletion fails.
                            boolean deleted = AdvManualRuleDao.getInstance().deleteByHostName(removeUrl);
                            if (deleted) {
                                manualRules.remove(rulePosition);
                                // A non-empty list is rebound to refresh rows and height. An empty
                                // list only hides the container.
                                if (manualRules != null && manualRules.size() > 0) {
                                    mManualRuleContainer.setVisibility(View.VISIBLE);
                                    ruleAdapter.bindRules(manualRules, getContext());
                                } else {
                                    mManualRuleContainer.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;

        }
        /**
         * Stores the list by reference, notifies the ListView, then sets its height to fit every
         * row.
         */
        public void bindRules(List<AdvManualRule> result, Context context) {
            this.rules = result;
            this.context = context;
            notifyDataSetChanged();

            // set listview height
            ListView listView = listview;
            ListAdapter adapter = listView.getAdapter();
            if (null == adapter) {
                return;
            }
            int totalHeight = 0;
            // Each row is built with no recycled view and measured with unlimited width and
            // height, to get its natural height.
            for (int i = 0, len = adapter.getCount(); i < len; i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Height is the rows plus the dividers between them. For example, 3 rows of 48 px with
            // a 2 px divider give 144 + 2 × 2 = 148 px.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }
}
