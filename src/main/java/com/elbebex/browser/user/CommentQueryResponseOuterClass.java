/*
 * Defines a protocol-buffer lite message whose only field, number 4, is a repeated list of
 * CommentBaseInfo entries, together with its builder and a read-only accessor interface. Parsing
 * starts in the static parseFrom overloads, which pass the bytes and the default instance to the
 * library. The library then calls dynamicMethod with MERGE_FROM_STREAM to fill a fresh instance
 * one tag at a time. Writing goes the other way through writeTo and getSerializedSize, which both
 * walk the list and emit each entry as field 4. Changes go through Builder, whose public methods
 * call copyOnWrite and then the message's private mutators, and those copy the list to a mutable
 * one before the first change.
 */
package com.elbebex.browser.user;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.elbebex.browser.user.CommentBaseInfoOuterClass.CommentBaseInfo;
import com.elbebex.browser.user.CommentBaseInfoOuterClass.CommentBaseInfoOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public final class CommentQueryResponseOuterClass {
    private CommentQueryResponseOuterClass() {
    }

    /**
     * There are no extensions to register, so the body is empty and the registry passed in is left
     * unchanged.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
    }

    public static final class CommentQueryResponse extends GeneratedMessageLite<CommentQueryResponse, CommentQueryResponse.Builder> implements CommentQueryResponseOrBuilder {
        /**
         * This field number is used by writeTo and getSerializedSize. With the length-delimited
         * wire type it gives tag 34, the value checked during parsing.
         */
        public static final int COMMENTBASEINFOLIST_FIELD_NUMBER = 4;
        /**
         * Every parseFrom and newBuilder call starts from this shared instance, which the static
         * block below freezes.
         */
        private static final CommentQueryResponse DEFAULT_INSTANCE = new CommentQueryResponse();
        /**
         * Declared volatile so the double-checked locking in GET_PARSER publishes a fully
         * constructed parser to other threads.
         */
        private static volatile Parser<CommentQueryResponse> PARSER;
        /**
         * Starts as the shared empty immutable list and is replaced by a mutable copy on the first
         * change.
         */
        private Internal.ProtobufList<CommentBaseInfo> commentBaseInfoList_ = emptyProtobufList();

        private CommentQueryResponse() {
        }

        static {
            // Freezing the default instance's list forces every mutator to copy before writing, so
            // the shared empty list is never altered.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Returns the backing list itself, which rejects modification once the message has been
         * made immutable.
         */
        public final List<CommentBaseInfo> getCommentBaseInfoListList() {
            return this.commentBaseInfoList_;
        }

        public final List<? extends CommentBaseInfoOrBuilder> getCommentBaseInfoListOrBuilderList() {
            return this.commentBaseInfoList_;
        }

        public final int getCommentBaseInfoListCount() {
            return this.commentBaseInfoList_.size();
        }

        public final CommentBaseInfo getCommentBaseInfoList(int index) {
            return this.commentBaseInfoList_.get(index);
        }

        public final CommentBaseInfoOrBuilder getCommentBaseInfoListOrBuilder(int i) {
            return this.commentBaseInfoList_.get(i);
        }

        /**
         * Every in-place change calls this first. If the list is frozen, either the shared empty
         * one or one frozen after parsing or building, it is swapped for a modifiable copy so any
         * instance still holding the old list is unaffected.
         */
        private void ensureCommentBaseInfoListIsMutable() {
            if (!this.commentBaseInfoList_.isModifiable()) {
                this.commentBaseInfoList_ = GeneratedMessageLite.mutableCopy(this.commentBaseInfoList_);
            }
        }

        /**
         * Nulls are rejected before the list is touched, so the list never holds null. The index
         * must be in 0..size-1 or the list's set throws.
         */
        private void setCommentBaseInfoList(int index, CommentBaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureCommentBaseInfoListIsMutable();
            this.commentBaseInfoList_.set(index, value);
        }

        /**
         * The value is built at call time, so later edits to builderForValue do not reach the
         * stored entry.
         */
        private void setCommentBaseInfoList(int index, CommentBaseInfo.Builder builderForValue) {
            ensureCommentBaseInfoListIsMutable();
            this.commentBaseInfoList_.set(index, builderForValue.build());
        }

        private void addCommentBaseInfoList(CommentBaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureCommentBaseInfoListIsMutable();
            this.commentBaseInfoList_.add(value);
        }

        /**
         * The index may range over 0..size. An index equal to size appends at the end.
         */
        private void addCommentBaseInfoList(int index, CommentBaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureCommentBaseInfoListIsMutable();
            this.commentBaseInfoList_.add(index, value);
        }

        private void addCommentBaseInfoList(CommentBaseInfo.Builder builderForValue) {
            ensureCommentBaseInfoListIsMutable();
            this.commentBaseInfoList_.add(builderForValue.build());
        }

        private void addCommentBaseInfoList(int index, CommentBaseInfo.Builder builderForValue) {
            ensureCommentBaseInfoListIsMutable();
            this.commentBaseInfoList_.add(index, builderForValue.build());
        }

        private void addAllCommentBaseInfoList(Iterable<? extends CommentBaseInfo> values) {
            ensureCommentBaseInfoListIsMutable();
            // Appends each element of values in iteration order after the entries already present.
            com.google.protobuf.AbstractMessageLite.addAll(values, this.commentBaseInfoList_);
        }

        private void clearCommentBaseInfoList() {
            // Resets to the shared empty list instead of clearing in place, so a list another
            // instance still references is not emptied.
            this.commentBaseInfoList_ = emptyProtobufList();
        }

        private void removeCommentBaseInfoList(int index) {
            ensureCommentBaseInfoListIsMutable();
            this.commentBaseInfoList_.remove(index);
        }

        /**
         * Writes each entry as field 4 with a length prefix, in list order. An empty list writes
         * nothing, so an empty message is zero bytes long.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.commentBaseInfoList_.size(); i++) {
                output.writeMessage(4, this.commentBaseInfoList_.get(i));
            }
        }

        public final int getSerializedSize() {
            // A value of -1 means the size has not been computed yet. After the first full walk
            // the result is cached here and returned directly.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.commentBaseInfoList_.size(); i++) {
                // Each entry costs a tag byte, a varint length and its body. A 10-byte entry adds
                // 1 + 1 + 10 = 12, and a 200-byte entry adds 1 + 2 + 200 = 203.
                size += CodedOutputStream.computeMessageSize(4, this.commentBaseInfoList_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static CommentQueryResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CommentQueryResponse parseFrom(ByteString data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CommentQueryResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CommentQueryResponse parseFrom(byte[] data, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CommentQueryResponse parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CommentQueryResponse parseFrom(InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * be read one after another from the same stream.
         */
        public static CommentQueryResponse parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CommentQueryResponse parseDelimitedFrom(InputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static CommentQueryResponse parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CommentQueryResponse parseFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(CommentQueryResponse prototype) {
            // Starts from the empty default and merges prototype into it, so the builder begins
            // with the prototype's entries. Later builder changes do not alter prototype.
            return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        /**
         * This is the single entry point the lite runtime calls to create, freeze, merge, parse
         * and look up the parser. Cases that break out of the switch fall through to return
         * DEFAULT_INSTANCE.
         */
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new CommentQueryResponse();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the list so any later mutator has to copy it before writing.
                    this.commentBaseInfoList_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    // Lets the visitor combine this list with the list of the other message in
                    // arg1, and keeps whatever list the visitor returns.
                    this.commentBaseInfoList_ = ((GeneratedMessageLite.Visitor) arg0).visitList(this.commentBaseInfoList_, ((CommentQueryResponse) arg1).commentBaseInfoList_);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of input, which sends control to the
                            // done flag below and ends the loop.
                            int tag = input.readTag();
                            if (tag != 0) {
                                // 34 is field 4 with wire type 2, since (4 << 3) | 2 = 34. Any
                                // other tag is not a comment entry.
                                if (tag != 34) {
                                    // Unknown field: stop when it cannot be skipped
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    continue;
                                }
                                // This repeats the copy-before-change rule of
                                // ensureCommentBaseInfoListIsMutable, because parsing may begin on
                                // an instance whose list is still the frozen empty one.
                                if (!this.commentBaseInfoList_.isModifiable()) {
                                    this.commentBaseInfoList_ = GeneratedMessageLite.mutableCopy(this.commentBaseInfoList_);
                                }
                                // Each occurrence of field 4 appends one entry, so repeated tags
                                // accumulate in wire order.
                                this.commentBaseInfoList_.add(input.readMessage(CommentBaseInfo.parser(), extensionRegistry));
                                continue;
                            }
                            done = true;
                        } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                            // Parse errors are wrapped in RuntimeException because dynamicMethod
                            // declares no checked exceptions. setUnfinishedMessage attaches the
                            // partly filled instance to the error.
                            throw new RuntimeException(invalidProtocolBufferException.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are first turned into
                            // InvalidProtocolBufferException, keeping the original message text,
                            // so every read failure carries the same exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // The first check skips the lock once the parser exists. The second check,
                    // inside the lock, stops two racing threads from each creating a parser.
                    if (PARSER == null) {
                        synchronized (CommentQueryResponse.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        public static CommentQueryResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<CommentQueryResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * The builder keeps a working message in instance. Each mutator calls copyOnWrite before
         * delegating, so a message already returned by build() is not changed by later builder
         * calls.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<CommentQueryResponse, Builder> implements CommentQueryResponseOrBuilder {
            private Builder() {
                super(CommentQueryResponse.DEFAULT_INSTANCE);
            }

            public final List<CommentBaseInfo> getCommentBaseInfoListList() {
                // Wraps the list in an unmodifiable view so callers cannot change the builder's
                // entries except through its mutators.
                return Collections.unmodifiableList(((CommentQueryResponse) this.instance).getCommentBaseInfoListList());
            }

            public final int getCommentBaseInfoListCount() {
                return ((CommentQueryResponse) this.instance).getCommentBaseInfoListCount();
            }

            public final CommentBaseInfo getCommentBaseInfoList(int index) {
                return ((CommentQueryResponse) this.instance).getCommentBaseInfoList(index);
            }

            public final Builder setCommentBaseInfoList(int index, CommentBaseInfo value) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).setCommentBaseInfoList(index, value);
                return this;
            }

            public final Builder setCommentBaseInfoList(int index, CommentBaseInfo.Builder builderForValue) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).setCommentBaseInfoList(index, builderForValue);
                return this;
            }

            public final Builder addCommentBaseInfoList(CommentBaseInfo value) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).addCommentBaseInfoList(value);
                return this;
            }

            public final Builder addCommentBaseInfoList(int index, CommentBaseInfo value) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).addCommentBaseInfoList(index, value);
                return this;
            }

            public final Builder addCommentBaseInfoList(CommentBaseInfo.Builder builderForValue) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).addCommentBaseInfoList(builderForValue);
                return this;
            }

            public final Builder addCommentBaseInfoList(int index, CommentBaseInfo.Builder builderForValue) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).addCommentBaseInfoList(index, builderForValue);
                return this;
            }

            public final Builder addAllCommentBaseInfoList(Iterable<? extends CommentBaseInfo> values) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).addAllCommentBaseInfoList(values);
                return this;
            }

            public final Builder clearCommentBaseInfoList() {
                // Even clearing goes through copyOnWrite first, so a message built earlier keeps
                // its entries.
                copyOnWrite();
                ((CommentQueryResponse) this.instance).clearCommentBaseInfoList();
                return this;
            }

            public final Builder removeCommentBaseInfoList(int index) {
                copyOnWrite();
                ((CommentQueryResponse) this.instance).removeCommentBaseInfoList(index);
                return this;
            }
        }
    }

    /**
     * Both the message and its builder implement this read-only view, so code that only reads
     * entries can accept either one.
     */
    public interface CommentQueryResponseOrBuilder extends MessageLiteOrBuilder {
        CommentBaseInfo getCommentBaseInfoList(int i);

        int getCommentBaseInfoListCount();

        List<CommentBaseInfo> getCommentBaseInfoListList();
    }
}
