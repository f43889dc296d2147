package com.elbebex.crashlytics.model;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The innermost cause of a throwable and the frame that threw it, plus the full stack trace.
 */
public class ThrowableInfo {
    public String exceptionClassName;
    public String exceptionMessage;
    public String throwFileName;
    public String throwClassName;
    public String throwMethodName;
    public int throwLineNumber = -1;
    public String stackTrace;

    public ThrowableInfo(Throwable throwable) {
        Throwable cause = throwable;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        exceptionClassName = cause.getClass().getName();
        exceptionMessage = cause.getMessage();
        StackTraceElement[] frames = cause.getStackTrace();
        if (frames != null && frames.length > 0) {
            throwFileName = frames[0].getFileName();
            throwClassName = frames[0].getClassName();
            throwMethodName = frames[0].getMethodName();
            throwLineNumber = frames[0].getLineNumber();
        }
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        stackTrace = sw.toString();
    }
}
