package com.velnodor.event.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class HeaderProto {
    public interface HeaderMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Event header. No field of it is read or written by the event code, so it carries none;
     * fields found on the wire are skipped.
     */
    public static final class HeaderMessage extends GeneratedMessageLite<HeaderMessage, HeaderMessage.HeaderMessageBuilder> implements HeaderMessageOrBuilder {
        private static final HeaderMessage DEFAULT_INSTANCE = new HeaderMessage();
        private static volatile Parser<HeaderMessage> PARSER;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private HeaderMessage() {
        }

        public static HeaderMessage getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<HeaderMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
        }

        @Override
        public final int getSerializedSize() {
            memoizedSerializedSize = 0;
            return 0;
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new HeaderMessage();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new HeaderMessageBuilder();
                case VISIT:
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0 || !input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (HeaderMessage.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class HeaderMessageBuilder extends GeneratedMessageLite.Builder<HeaderMessage, HeaderMessageBuilder> implements HeaderMessageOrBuilder {
            private HeaderMessageBuilder() {
                super(DEFAULT_INSTANCE);
            }
        }
    }
}
