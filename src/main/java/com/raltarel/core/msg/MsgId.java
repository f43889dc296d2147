package com.raltarel.core.msg;

/** Base of the message id tables; the framework's own ids. */
public class MsgId {
}
