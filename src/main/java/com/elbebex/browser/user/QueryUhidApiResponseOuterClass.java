/*
 * Defines a protobuf-lite message with a single string field, number 1, called uhid, together with
 * its Builder and a read-only interface that both implement. Built messages are read through
 * getters. Changes go through Builder, which calls copyOnWrite before it uses the message's
 * private setters. Decoding goes through static parseFrom overloads that hand DEFAULT_INSTANCE to
 * GeneratedMessageLite helpers, and the library drives creation, merging, stream parsing and
 * parser lookup through dynamicMethod. An empty uhid is never written, so an empty value and an
 * absent field both encode as zero bytes.
 */
package com.elbebex.browser.user;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder class only; the private constructor stops it from being instantiated.
 */
public final class QueryUhidApiResponseOuterClass {
    private QueryUhidApiResponseOuterClass() {
    }

    /**
     * No extensions are declared in this file, so this adds nothing to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static final class QueryUhidApiResponse extends GeneratedMessageLite<QueryUhidApiResponse, QueryUhidApiResponse.Builder> implements QueryUhidApiResponseOrBuilder {
        /**
         * Shared default with uhid "", used as the starting point for builders, parsers and
         * clearUhid.
         */
        private static final QueryUhidApiResponse DEFAULT_INSTANCE = new QueryUhidApiResponse();
        /**
         * Created lazily in the GET_PARSER branch; volatile so that other threads see the parser
         * once it is published.
         */
        private static volatile Parser<QueryUhidApiResponse> PARSER;
        public static final int UHID_FIELD_NUMBER = 1;
        /**
         * Never null, because both setters reject null and the start value is "", so the isEmpty
         * checks in writeTo and getSerializedSize always have a string to test.
         */
        private String uhid_ = "";

        static {
            // Freezes the default so that builders must copy it before their first change instead
            // of editing the shared object.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private QueryUhidApiResponse() {
        }

        @Override // com.elbebex.browser.user.QueryUhidApiResponseOuterClass.QueryUhidApiResponseOrBuilder
        public final String getUhid() {
            return this.uhid_;
        }

        @Override // com.elbebex.browser.user.QueryUhidApiResponseOuterClass.QueryUhidApiResponseOrBuilder
        public final ByteString getUhidBytes() {
            // Encodes on every call, so a non-ASCII character adds more than one byte and size()
            // can exceed the String's length().
            return ByteString.copyFromUtf8(this.uhid_);
        }

        /**
         * Private so that only Builder, after copyOnWrite, can change a message; null throws,
         * while "" is accepted and later left out of the output.
         */
        private void setUhid(String value) {
            if (value != null) {
                this.uhid_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearUhid() {
            // Resets the field to "" by reading it from the default instance.
            this.uhid_ = getDefaultInstance().getUhid();
        }

        private void setUhidBytes(ByteString value) {
            if (value != null) {
                // The UTF-8 check runs before the assignment, so invalid bytes throw and leave the
                // previous uhid in place.
                checkByteStringIsUtf8(value);
                this.uhid_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override // com.google.protobuf.MessageLite
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Empty strings are skipped, so a message with uhid "" serializes to nothing.
            if (!this.uhid_.isEmpty()) {
                output.writeString(1, getUhid());
            }
        }

        @Override // com.google.protobuf.MessageLite
        public final int getSerializedSize() {
            // -1 means not yet computed. Example: uhid "abc" gives 1 tag byte + 1 length byte + 3
            // data bytes = 5, and that value is cached for later calls.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if (!this.uhid_.isEmpty()) {
                size2 = 0 + CodedOutputStream.computeStringSize(1, getUhid());
            }
            this.memoizedSerializedSize = size2;
            return size2;
        }

        public static QueryUhidApiResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Each parseFrom overload delegates the same way, using the default as a template;
            // malformed input surfaces as InvalidProtocolBufferException.
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static QueryUhidApiResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static QueryUhidApiResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, data);
        }

        public static QueryUhidApiResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static QueryUhidApiResponse parseFrom(InputStream input) throws IOException {
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static QueryUhidApiResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can share one stream.
         */
        public static QueryUhidApiResponse parseDelimitedFrom(InputStream input) throws IOException {
            return (QueryUhidApiResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static QueryUhidApiResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (QueryUhidApiResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static QueryUhidApiResponse parseFrom(CodedInputStream input) throws IOException {
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, input);
        }

        public static QueryUhidApiResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (QueryUhidApiResponse) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from the default, so a fresh builder holds uhid "".
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(QueryUhidApiResponse prototype) {
            // Copies the prototype into a fresh builder; the prototype's uhid takes effect only if
            // it is non-empty.
            return (Builder) ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override // com.google.protobuf.GeneratedMessageLite
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new QueryUhidApiResponse();
                case IS_INITIALIZED:
                    // Any non-null result means initialized; there are no required fields, so this
                    // branch always reports success.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze, since the only field is an immutable String.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    QueryUhidApiResponse other = (QueryUhidApiResponse) arg1;
                    // With the merge visitor, the other message's uhid replaces this one only when
                    // it is non-empty, so merging "" into "a" keeps "a".
                    this.uhid_ = visitor.visitString(!this.uhid_.isEmpty(), this.uhid_, !other.uhid_.isEmpty(), other.uhid_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    // Stops at end of input (tag 0) or when skipField returns false on an
                    // end-group tag.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag != 0) {
                                // tag 10: field 1 (uhid), length-delimited
                                if (tag == 10) {
                                    this.uhid_ = input.readStringRequireUtf8();
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped in a RuntimeException because dynamicMethod declares no
                            // checked exceptions; the partly filled message travels with the
                            // error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException so
                            // that callers see one error type carrying the partial message.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking: the second null test inside the lock stops two
                    // threads from each creating a parser.
                    if (PARSER == null) {
                        synchronized (QueryUhidApiResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static QueryUhidApiResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<QueryUhidApiResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<QueryUhidApiResponse, Builder> implements QueryUhidApiResponseOrBuilder {
            private Builder() {
                // Wraps the frozen default at first; copyOnWrite swaps in a private copy before
                // the first change.
                super(QueryUhidApiResponse.DEFAULT_INSTANCE);
            }

            @Override // com.elbebex.browser.user.QueryUhidApiResponseOuterClass.QueryUhidApiResponseOrBuilder
            public final String getUhid() {
                return ((QueryUhidApiResponse) this.instance).getUhid();
            }

            @Override // com.elbebex.browser.user.QueryUhidApiResponseOuterClass.QueryUhidApiResponseOrBuilder
            public final ByteString getUhidBytes() {
                return ((QueryUhidApiResponse) this.instance).getUhidBytes();
            }

            public final Builder setUhid(String value) {
                // Copying first means messages already returned by build() and the shared default
                // are never changed by this builder.
                copyOnWrite();
                ((QueryUhidApiResponse) this.instance).setUhid(value);
                return this;
            }

            public final Builder clearUhid() {
                copyOnWrite();
                ((QueryUhidApiResponse) this.instance).clearUhid();
                return this;
            }

            public final Builder setUhidBytes(ByteString value) {
                copyOnWrite();
                ((QueryUhidApiResponse) this.instance).setUhidBytes(value);
                return this;
            }
        }
    }

    /**
     * Shared by the message and its Builder, so code that only reads uhid can accept either one.
     */
    public interface QueryUhidApiResponseOrBuilder extends MessageLiteOrBuilder {
        String getUhid();

        ByteString getUhidBytes();
    }
}
