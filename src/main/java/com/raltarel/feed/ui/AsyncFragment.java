/*
 * Base fragment that forwards each message delivered to its MsgHandler into handleEvent, which
 * subclasses implement. The handler is registered with Messager from onCreate until onDestroy.
 */
package com.raltarel.feed.ui;

import android.os.Bundle;
import android.os.Message;

import com.raltarel.core.msg.Messager;
import com.raltarel.core.msg.MsgHandler;
import com.raltarel.core.ui.Fragment;

abstract public class AsyncFragment extends Fragment {

    /**
     * The handler's name combines the class name with this instance's hashCode.
     */
    public MsgHandler mHandler = new MsgHandler(AsyncFragment.class.getName() + hashCode()) {

        @Override
        public void handleMessage(Message msg) {
            AsyncFragment.this.handleEvent(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    public MsgHandler getHandler() {
        return mHandler;
    }

    public abstract void handleEvent(int what, int arg1, int arg2, Object obj);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 侦听异步请求
        Messager.addListener(mHandler);
    }

    @Override
    public void onDestroy() {
        // 集合中删除
        Messager.removeListener(mHandler);
        super.onDestroy();

    }

}
