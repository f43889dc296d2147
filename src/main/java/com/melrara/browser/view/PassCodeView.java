package com.melrara.browser.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A numeric passcode field of four digits. With a stored password set, a full entry is compared
 * with it: a match finishes, anything else is an error. With no stored password a new code is
 * entered twice: the first entry is kept, the second must equal it.
 */
public class PassCodeView extends EditText {

    public interface OnPassCodeListener {
        void onInputChanged();

        void onInputFirstComplete();

        void onInputError();

        void onInputFinish(String input);
    }

    public static final int CODE_LENGTH = 4;

    private String password = "";
    private String firstCode = "";
    private OnPassCodeListener listener;

    public PassCodeView(Context context) {
        this(context, null);
    }

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                listener.onInputChanged();
                if (s.length() == CODE_LENGTH) {
                    onComplete(s.toString());
                }
            }
        });
    }

    public void setOnPassCodeListener(OnPassCodeListener listener) {
        this.listener = listener;
    }

    /**
     * The code a full entry is checked against; an empty one starts a new code entered twice.
     */
    public void setPassword(String password) {
        this.password = password == null ? "" : password;
        firstCode = "";
    }

    public String getFirstCode() {
        return firstCode;
    }

    /**
     * Forgets the typed digits and a first entry.
     */
    public void reset() {
        firstCode = "";
        setText("");
    }

    private void onComplete(String input) {
        setText("");
        if (!TextUtils.isEmpty(password)) {
            if (password.equals(input)) {
                listener.onInputFinish(input);
            } else {
                listener.onInputError();
            }
        } else if (TextUtils.isEmpty(firstCode)) {
            firstCode = input;
            listener.onInputFirstComplete();
        } else if (firstCode.equals(input)) {
            firstCode = "";
            listener.onInputFinish(input);
        } else {
            listener.onInputError();
        }
    }
}
