/*
 * Defines a protobuf-lite message with six string fields and its builder. Serialization skips
 * empty strings, and parsing reads field numbers 1 to 6 back into the same slots.
 * GeneratedMessageLite routes the protocol work (building, parsing, merging, parser lookup)
 * through dynamicMethod. Instances are changed only through ItemBuilder, which copies before each
 * write so a built message is not altered; the shared DEFAULT_INSTANCE is frozen in the static
 * block.
 */
package com.melrara.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Container only; the message type lives in the nested Item.
 */
public final class HistoryProto {
    /**
     * Marker interface with no accessors; Item and its builder both implement it.
     */
    public interface HistoryOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Item extends GeneratedMessageLite<Item, com.melrara.proto.HistoryProto.Item.ItemBuilder> implements com.melrara.proto.HistoryProto.HistoryOrBuilder {
        /**
         * Shared empty message with all six strings "". It is made immutable in the static block,
         * so it can back every new builder.
         */
        private static final com.melrara.proto.HistoryProto.Item DEFAULT_INSTANCE = new com.melrara.proto.HistoryProto.Item();
        /**
         * Created lazily in GET_PARSER; volatile so that the double-checked lock there publishes a
         * fully built parser to other threads.
         */
        private static volatile Parser<com.melrara.proto.HistoryProto.Item> PARSER;
        private String title;
        private String url;
        private String author;
        private String source;
        private String tag;
        private String extra;

        /**
         * Fields start as "" rather than null, which writeTo, getSerializedSize and VISIT rely on
         * when they call isEmpty() without a null check.
         */
        private Item() {
            this.title = "";
            this.url = "";
            this.author = "";
            this.source = "";
            this.tag = "";
            this.extra = "";
        }

        /**
         * Writes fields in ascending number order and skips empty strings, so an all-empty Item
         * serializes to zero bytes and reads back with "" in every field.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.title.isEmpty()) {
                output.writeString(1, this.title);
            }

            if (!this.url.isEmpty()) {
                output.writeString(2, this.url);
            }

            if (!this.author.isEmpty()) {
                output.writeString(3, this.author);
            }

            if (!this.source.isEmpty()) {
                output.writeString(4, this.source);
            }

            if (!this.tag.isEmpty()) {
                output.writeString(5, this.tag);
            }

            if (!this.extra.isEmpty()) {
                output.writeString(6, this.extra);
            }

        }

        @Override
        public final int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation; after that the cached
            // value is returned as is, so the fields must not change after that call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.title.isEmpty()) {
                    // Each term counts the tag, the length prefix and the UTF-8 bytes: a title of
                    // "abc" adds 1 + 1 + 3 = 5 bytes.
                    size += CodedOutputStream.computeStringSize(1, this.title);
                }

                if (!this.url.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.url);
                }

                if (!this.author.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(3, this.author);
                }

                if (!this.source.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, this.source);
                }

                if (!this.tag.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(5, this.tag);
                }

                if (!this.extra.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(6, this.extra);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public static com.melrara.proto.HistoryProto.Item.ItemBuilder newBuilder() {
            // Starts from the frozen default, so every builder begins with all fields empty.
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            // GeneratedMessageLite calls this single entry point for each protocol operation,
            // choosing it through method; arg0 and arg1 carry that operation's inputs.
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new com.melrara.proto.HistoryProto.Item();
                case IS_INITIALIZED:
                    // A non-null result tells the runtime the message is initialized; no field
                    // here is required.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Strings are immutable, so there is nothing to freeze.
                    return null;
                case NEW_BUILDER:
                    return new com.melrara.proto.HistoryProto.Item.ItemBuilder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    com.melrara.proto.HistoryProto.Item other = (com.melrara.proto.HistoryProto.Item)arg1;
                    // Presence is passed as !isEmpty(), so an empty string counts as unset and the
                    // visitor decides which side's value to keep.
                    this.title = visitor.visitString(!this.title.isEmpty(), this.title, !other.title.isEmpty(), other.title);
                    this.url = visitor.visitString(!this.url.isEmpty(), this.url, !other.url.isEmpty(), other.url);
                    this.author = visitor.visitString(!this.author.isEmpty(), this.author, !other.author.isEmpty(), other.author);
                    this.source = visitor.visitString(!this.source.isEmpty(), this.source, !other.source.isEmpty(), other.source);
                    this.tag = visitor.visitString(!this.tag.isEmpty(), this.tag, !other.tag.isEmpty(), other.tag);
                    this.extra = visitor.visitString(!this.extra.isEmpty(), this.extra, !other.extra.isEmpty(), other.extra);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    // Reads tag varints until end of input, which is tag 0. Each tag is the field
                    // number shifted left by 3, ORed with wire type 2 for strings; for example,
                    // field 2 gives (2 << 3) | 2 = 18.
                    CodedInputStream input = (CodedInputStream)arg0;
                    boolean done = false;

                    while(!done) {
                        try {
                            int tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    break;
                                default:
                                    // Unknown fields are skipped so that newer data still parses;
                                    // skipField returns false on an end-group tag, which also ends
                                    // the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                case 10:
                                    // A later occurrence of the same field overwrites the earlier
                                    // one; readStringRequireUtf8 throws on invalid UTF-8 bytes.
                                    this.title = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.url = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    this.author = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.source = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.tag = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.extra = input.readStringRequireUtf8();
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so the parse error is
                            // wrapped with the partially filled message attached to it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // Parsing finished: falls through to return the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized read skips the lock once the
                    // parser exists, and the second check stops two threads from each creating
                    // one.
                    if (PARSER == null) {
                        synchronized(com.melrara.proto.HistoryProto.Item.class) {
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

        /**
         * Rejects null so that the never-null invariant behind the isEmpty() checks holds; callers
         * reach it only through ItemBuilder.
         */
        private void setTitle(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.title = value;
        }

        private void setUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.url = value;
        }

        private void setAuthor(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.author = value;
        }

        static {
            // Frozen once at class load, so a builder copies it before any write instead of
            // changing the shared default.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class ItemBuilder extends GeneratedMessageLite.Builder<com.melrara.proto.HistoryProto.Item, com.melrara.proto.HistoryProto.Item.ItemBuilder> implements com.melrara.proto.HistoryProto.HistoryOrBuilder {
            /**
             * Wraps DEFAULT_INSTANCE; the first setter call replaces it with a private mutable
             * copy.
             */
            private ItemBuilder() {
                super(DEFAULT_INSTANCE);
            }

            public final com.melrara.proto.HistoryProto.Item.ItemBuilder setTitle(String value) {
                // Copies the message when it is shared or already built, so the setter below never
                // changes an Item handed out earlier.
                this.copyOnWrite();
                this.instance.setTitle(value);
                return this;
            }

            public final com.melrara.proto.HistoryProto.Item.ItemBuilder setUrl(String value) {
                this.copyOnWrite();
                this.instance.setUrl(value);
                return this;
            }

            public final com.melrara.proto.HistoryProto.Item.ItemBuilder setAuthor(String value) {
                this.copyOnWrite();
                this.instance.setAuthor(value);
                return this;
            }

        }
    }
}
