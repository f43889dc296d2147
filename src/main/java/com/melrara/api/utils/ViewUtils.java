/*
 * Helpers over an Android view hierarchy: fetching an activity window's root view, depth-first
 * searches by class, recursively setting enabled and selected state, checking that an Activity
 * context is not finishing, and a screen-coordinate hit test. The searches walk child indices in
 * order, and each nested ViewGroup is handled by a recursive call.
 */
package com.melrara.api.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewUtils {

    /**
     * 获取Activity窗口的根视图
     */
    public static ViewGroup getDecorRootView(Activity activity) {
        ViewGroup decorRootView = null;
        // Returns null when there is no activity or window.
        if (activity != null && activity.getWindow() != null) {
            decorRootView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        }
        return decorRootView;
    }

    /**
     * Depth-first pre-order search. The root is tested first, then each child, and then that
     * child's subtree before the next sibling, so the first match in that order is returned.
     */
    public static <T> T findViewByClass(View root, Class<T> clazz) {
        if (root != null && clazz != null) {
            if (root instanceof ViewGroup) {
                if(clazz.isInstance(root)){
                    return (T) root;
                }

                ViewGroup rootGroup = (ViewGroup)root;
                int count = rootGroup.getChildCount();

                for (int idx = 0; idx < count; ++idx) {
                    View child = rootGroup.getChildAt(idx);

                    if (clazz.isInstance(child)) {
                        return (T) child;
                    }

                    if (child instanceof ViewGroup) {
                        T result = findViewByClass((ViewGroup)child, clazz);
                        if (result != null) {
                            return result;
                        }
                    }
                }

                return null;
            } else {
                // A non-group root can only match itself.
                return clazz.isInstance(root) ? (T) root : null;
            }
        } else {
            return null;
        }
    }

    /**
     * A child ViewGroup is enabled once in this loop and again as the root of its recursive call.
     * Leaf children are set only in the loop.
     */
    public static void setEnabledRecursive(View v,boolean enabled){
        if(v == null) return;
        v.setEnabled(enabled);
        if(v instanceof ViewGroup){
            for(int i = 0;i <((ViewGroup) v).getChildCount();i++){
                View child = ((ViewGroup) v).getChildAt(i);
                if(child != null) {
                    child.setEnabled(enabled);
                    if (child instanceof ViewGroup) {
                        setEnabledRecursive((ViewGroup) child, enabled);
                    }
                }
            }
        }
    }
    /**
     * 确保上下文存活
     */
    public static boolean isContextAlive(Context context) {
        // The context must be an Activity. The cast throws ClassCastException for an application
        // or service context.
        return context != null && !((Activity) context).isFinishing();
    }

    public static boolean isViewActivityAlive(View view) {
        return view != null && view.getContext() != null && !((Activity)view.getContext()).isFinishing();
    }

    /**
     * Uses screen coordinates and measured size with inclusive edges. For example, a 50x40 view at
     * (100,200) accepts x from 100 to 150 and y from 200 to 240.
     */
    public static boolean isPointInView(View view,int x,int y){
        if(view == null){
            return false;
        }
        int[] location=new int[2];
        view.getLocationOnScreen(location);
        int left=location[0];
        int top=location[1];
        int right=left+view.getMeasuredWidth();
        int bottom=top+view.getMeasuredHeight();
        if(y>=top&&y<=bottom&&x>=left&&x<=right){
            return true;
        }
        return false;
    }

    /**
     * Null root or clazz gives null rather than an empty list. A ViewGroup root is not tested
     * itself, and a matching child is added without searching inside it, so matches nested in a
     * match are not returned.
     */
    public static <T> ArrayList<T> findAllViewsByClass(View root, Class<T> clazz) {
        if (root != null && clazz != null) {
            ArrayList<T> views = new ArrayList();
            if (root instanceof ViewGroup) {
                ViewGroup rootGroup = (ViewGroup)root;
                int count = rootGroup.getChildCount();

                for(int idx = 0; idx < count; ++idx) {
                    View child = rootGroup.getChildAt(idx);
                    if (clazz.isInstance(child)) {
                        views.add((T) child);
                    } else if (child instanceof ViewGroup) {
                        ArrayList<T> results = findAllViewsByClass((ViewGroup)child, clazz);
                        Iterator iterator = results.iterator();

                        while(iterator.hasNext()) {
                            T result = (T) iterator.next();
                            views.add(result);
                        }
                    }
                }

                return views;
            } else {
                if (clazz.isInstance(root)) {
                    views.add((T) root);
                }

                return views;
            }
        } else {
            return null;
        }
    }

    /**
     * 设置根视图并递归设置子视图的选中状态
     */
    public static void setSelectedRecursive(View v, boolean selected) {
        // Each nested ViewGroup becomes the root of its own recursive call, so it also receives
        // setSelected(selected). Leaf views only have their selected state set.
        if (v == null) return;
        v.setSelected(selected);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child != null) {
                    child.setSelected(selected);
                    if (child instanceof ViewGroup) {
                        setSelectedRecursive(child, selected);
                    }
                }
            }
        }
    }
}
