package com.melrara.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrara.browser.R;

/**
 * A delete button that asks twice: the first click() opens it (it shows the confirm text), the
 * second runs the listener and closes it. close() puts it back without deleting.
 */
public class RemindDeleteButton extends TextView {

    public interface OnRemindDeleteListener {
        void onClick();
    }

    private OnRemindDeleteListener listener;
    private boolean open;
    private CharSequence closedText;

    public RemindDeleteButton(Context context) {
        this(context, null);
    }

    public RemindDeleteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        closedText = getText();
    }

    public void setOnRemindDeleteListener(OnRemindDeleteListener listener) {
        this.listener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void click() {
        if (!open) {
            open = true;
            setSelected(true);
            setText(R.string.remind_delete_confirm);
            return;
        }
        close();
        if (listener != null) {
            listener.onClick();
        }
    }

    public void close() {
        open = false;
        setSelected(false);
        setText(closedText);
    }
}
