/*
 * Base for background jobs that post a result to a message target once their work is done. run
 * just calls doInBackground, and a subclass reports its result by calling onPostExecute. That call
 * sends the callback id, what, arg1 and obj through Messager, to the named handler when one was
 * given and by id alone otherwise.
 */
package com.raltarel.feed.task;

import com.raltarel.core.msg.Messager;

public abstract class BaseAsyncTask implements Runnable {

    /**
     * Stays null when the id-only constructor is used, which selects the unnamed send path in
     * onPostExecute.
     */
    protected String mHandlerName;
    protected int mCallbackId;

    public BaseAsyncTask(int callbackId) {
        this.mCallbackId = callbackId;

    }

    public BaseAsyncTask(String name, int callbackId) {
        this.mHandlerName = name;
        this.mCallbackId = callbackId;

    }

    protected abstract void doInBackground();

    protected void onPostExecute(int what, int arg1, Object obj) {
        if (this.mHandlerName == null) {
            Messager.sendRawObject(this.mCallbackId, what, arg1, obj);
        } else {
            Messager.sendRawObject(this.mHandlerName, this.mCallbackId, what, arg1, obj);
        }
    }

    /**
     * Nothing is sent automatically; if doInBackground never calls onPostExecute, no message goes
     * out.
     */
    public void run() {
        doInBackground();
    }
}
