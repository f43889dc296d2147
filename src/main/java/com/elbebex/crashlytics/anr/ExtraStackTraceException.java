package com.elbebex.crashlytics.anr;

/**
 * An ANR: the main thread's stack trace, with the traces of the other threads as extra text.
 */
public class ExtraStackTraceException extends Exception {
    private final String extraStackTrace;

    public ExtraStackTraceException(String message, StackTraceElement[] mainStack, String extraStackTrace) {
        super(message);
        setStackTrace(mainStack);
        this.extraStackTrace = extraStackTrace;
    }

    public String getExtraStackTrace() {
        return extraStackTrace;
    }
}
