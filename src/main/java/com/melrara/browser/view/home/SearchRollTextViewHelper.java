/*
 * Holds a process-wide rotating list of search hint strings and a cursor into it. next advances
 * the cursor and posts the new string on the default EventBus. notifyDataSetChanged swaps the list
 * and resets the cursor to -1, meaning no string has been shown yet.
 */
package com.melrara.browser.view.home;

import com.melrara.framework.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchRollTextViewHelper {
    private static int curIndex = -1;
    private static List<String> textList = new ArrayList<>();

    /** 获取当前循环中的字符串 */
    public static String getCurrentText() {
        if (textList.size() > 0 && curIndex != -1) {
            // The index wraps with modulo; for example, cursor 7 over 3 strings gives position 1.
            return textList.get(curIndex % textList.size());
        }
        return "";
    }

    public static int getCurrentIndex() {
        // A cursor of -1 or 0 and an empty list all map to 0.
        if (curIndex <= 0 || textList.isEmpty()) return 0;
        return curIndex % textList.size();
    }

    public static void notifyDataSetChanged(List<String> data) {
        textList = data;
        curIndex = -1;
    }

    /** 下一个字符串 */
    public static void next() {
        try {
            // The first call after a reset moves the cursor from -1 to 0; an empty list makes the
            // modulo throw, so nothing is posted and the caught exception is only printed.
            curIndex++;
            String str = textList.get(curIndex % textList.size());
            EventBus.getDefault()
                    .post(new SearchRollTextView.SearchRollTextViewEvent(str));
            Logger.log("!=!", "next...." + curIndex + ",,,,str====" + str);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 销毁 */
    public static void destory() {
        curIndex = -1;
        textList = null;
    }
}
