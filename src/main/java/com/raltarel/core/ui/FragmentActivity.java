package com.raltarel.core.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.raltarel.core.BLLog;
import com.raltarel.core.BLMeasure;
import com.raltarel.core.ui.widget.ActionTopBarView;
import com.raltarel.framework.R;

import java.util.ArrayList;

/**
 * Holds a stack of framework Fragments under a top bar. Back first asks the top fragment
 * (menu id 88880001), then pops it, and finishes with the last one.
 */
public class FragmentActivity extends Activity implements IFragmentInterface {

    private final ArrayList<Fragment> mStack = new ArrayList<Fragment>();
    private BLMeasure mMeasure;
    private int mSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMeasure = new BLMeasure(getClass().getSimpleName());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ActionTopBarView topBar = new ActionTopBarView(this);
        topBar.setActionListener(getActionListener());
        root.addView(topBar);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        if (savedInstanceState != null) {
            mSeq = savedInstanceState.getInt("fragment_seq", 0);
            ArrayList<String> tags = savedInstanceState.getStringArrayList("fragment_tags");
            if (tags != null) {
                for (String tag : tags) {
                    android.app.Fragment restored = getFragmentManager().findFragmentByTag(tag);
                    if (restored instanceof Fragment) {
                        ((Fragment) restored).setContext(this);
                        ((Fragment) restored).setCustomTag(tag);
                        mStack.add((Fragment) restored);
                    }
                }
            }
        }
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                for (int i = mStack.size() - 1; i >= 0; i--) {
                    if (mStack.get(i).isRemoving() || !mStack.get(i).isAdded()) {
                        mStack.remove(i);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMeasure.start();
    }

    @Override
    protected void onPause() {
        mMeasure.end();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> tags = new ArrayList<String>();
        for (Fragment f : mStack) {
            tags.add(f.getTag());
        }
        outState.putStringArrayList("fragment_tags", tags);
        outState.putInt("fragment_seq", mSeq);
    }

    public void hideActionTopBar() {
        if (getActionTopBar() != null) {
            getActionTopBar().setVisibility(android.view.View.GONE);
        }
    }

    public long getDuration() {
        return mMeasure != null ? mMeasure.getDuration() : 0;
    }

    public long getSnapDuration() {
        return mMeasure != null ? mMeasure.getSnapDuration() : 0;
    }

    public void addFragment(Context context, String className, Bundle args) {
        addFragment(className, args);
    }

    public void addFragment(String className, Bundle args) {
        addFragment(className, args, true);
    }

    public void addFragment(String className, Bundle args, boolean multi) {
        add(className, args, null, multi);
    }

    public void addFragment(String className, Bundle args, int[] anims) {
        add(className, args, anims, true);
    }

    /** With multi false the fragment replaces the whole stack. */
    private void add(String className, Bundle args, int[] anims, boolean multi) {
        Fragment f = Fragment.instantiate(this, className, args);
        if (f == null) {
            BLLog.e("not a fragment: " + className);
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (!multi && mStack.size() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction rm = fm.beginTransaction();
            for (Fragment old : mStack) {
                rm.remove(old);
            }
            rm.commitAllowingStateLoss();
            mStack.clear();
        }
        f.setContext(this);
        String tag = className + "#" + (mSeq++);
        f.setCustomTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (anims != null && anims.length >= 4) {
            ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
        }
        Fragment top = lastFragment();
        if (top != null) {
            ft.hide(top);
            ft.addToBackStack(tag);
        }
        ft.add(R.id.fragment_container, f, tag);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        mStack.add(f);
    }

    public Fragment firstFragment() {
        return mStack.isEmpty() ? null : mStack.get(0);
    }

    public Fragment lastFragment() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    public Fragment preFragment(Fragment f) {
        int i = mStack.indexOf(f);
        return i > 0 ? mStack.get(i - 1) : null;
    }

    public int getCount() {
        return mStack.size();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        Fragment top = lastFragment();
        if (top != null && top.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onBackPressed() {
        Fragment top = lastFragment();
        if (top != null) {
            MenuItem back = new MenuBuilder(this).add(0, 88880001, 0, "");
            if (top.onOptionsItemSelected(back)) {
                return;
            }
        }
        if (mStack.size() > 1) {
            getFragmentManager().popBackStackImmediate();
            return;
        }
        finish();
    }
}
