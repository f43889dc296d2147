/*
 * Defines ProtoRecord, a protobuf-lite message of eleven string fields (numbers 1–4 and 6–12) and
 * a string-to-string map at field 5, with its encoding, decoding and merge logic. writeTo and
 * getSerializedSize walk the fields in ascending number order under the same empty-string tests,
 * so the reported size matches the bytes written and an empty string never reaches the wire. The
 * GeneratedMessageLite runtime drives everything else through dynamicMethod: creating instances
 * and builders, merging, parsing from a CodedInputStream, freezing and handing out the parser. One
 * immutable DEFAULT_INSTANCE, built at class load, seeds the builder, the parser and
 * getDefaultInstance.
 */
package com.melrara.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.Map;

/**
 * Holder for the message types; it declares no state of its own.
 */
public final class Messages {

    /**
     * Adds no accessors to MessageLiteOrBuilder; both the message and its builder implement it.
     */
    public interface RecordOrBuilder extends
            MessageLiteOrBuilder {
    }

    public  static final class ProtoRecord extends
            GeneratedMessageLite<ProtoRecord, ProtoRecord.Builder> implements
            RecordOrBuilder {
        /**
         * Private, so instances come only from the static initializer and the NEW_MUTABLE_INSTANCE
         * branch of dynamicMethod.
         */
        private ProtoRecord() {
        }

        /**
         * Read and written only in the VISIT branch, where a merge ORs the other message's bits
         * into this one.
         */
        private int bitField;

        /** Field 1. */
        public java.lang.String platform_ = "";

        /** Field 2. */
        public java.lang.String version_ = "";

        /** Field 3. */
        public java.lang.String deviceId_ = "";

        /** Field 4. */
        public java.lang.String userId_ = "";

        /** Field 6. */
        private java.lang.String token_ = "";

        /** Field 7. */
        private java.lang.String sessionId_ = "";

        /** Default entry of the string map in field 5. */
        static final class ExtrasDefaultEntryHolder {
            /**
             * Codec for one map entry whose key and value are strings defaulting to "". It writes
             * each pair as its own length-delimited record under field 5, sizes that record and
             * parses it back, so writeTo, getSerializedSize and the stream parser all go through
             * this one instance. Because it sits in a nested holder class, it is created on first
             * use.
             */
            static final MapEntryLite<
                    java.lang.String, java.lang.String> defaultEntry =
                    MapEntryLite
                            .newDefaultInstance(
                                    WireFormat.FieldType.STRING,
                                    "",
                                    WireFormat.FieldType.STRING,
                                    "");
        }

        /** Field 5. */
        private MapFieldLite<
                java.lang.String, java.lang.String> extras_ =
                MapFieldLite.emptyMapField();

        /** Field 9. */
        private java.lang.String signature_ = "";

        /** Field 8. */
        private java.lang.String timestamp_ = "";

        /** Field 10. */
        private java.lang.String nonce_ = "";

        /** Field 11. */
        private java.lang.String locale_ = "";

        /** Field 12. */
        private java.lang.String model_ = "";

        /**
         * Shared frozen instance in which every string is "" and the map is empty.
         */
        public static ProtoRecord getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Goes through the GET_PARSER branch of dynamicMethod, which builds the parser lazily.
         */
        public static Parser<ProtoRecord> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * A string field is emitted as tag, length and UTF-8 bytes only when non-empty, so "" and
         * a never-set field decode the same. The fields and conditions here have to stay in step
         * with getSerializedSize.
         */
        @Override
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (!platform_.isEmpty()) {
                output.writeString(1, platform_);
            }
            if (!version_.isEmpty()) {
                output.writeString(2, version_);
            }
            if (!deviceId_.isEmpty()) {
                output.writeString(3, deviceId_);
            }
            if (!userId_.isEmpty()) {
                output.writeString(4, userId_);
            }
            // Each map pair becomes a separate field-5 record whose body holds the key as field 1
            // and the value as field 2, written in the map's iteration order; an empty map writes
            // nothing.
            for (Map.Entry<java.lang.String, java.lang.String> entry
                    : extras_.entrySet()) {
                ExtrasDefaultEntryHolder.defaultEntry.serializeTo(
                        output, 5, entry.getKey(), entry.getValue());
            }
            if (!token_.isEmpty()) {
                output.writeString(6, token_);
            }
            if (!sessionId_.isEmpty()) {
                output.writeString(7, sessionId_);
            }
            if (!timestamp_.isEmpty()) {
                output.writeString(8, timestamp_);
            }
            if (!signature_.isEmpty()) {
                output.writeString(9, signature_);
            }
            if (!nonce_.isEmpty()) {
                output.writeString(10, nonce_);
            }
            if (!locale_.isEmpty()) {
                output.writeString(11, locale_);
            }
            if (!model_.isEmpty()) {
                output.writeString(12, model_);
            }
        }

        /**
         * Sums the same fields under the same conditions as writeTo; any difference would make
         * length prefixes computed from this size disagree with the bytes written. For example,
         * platform_ = "ab" alone gives 1 tag byte + 1 length byte + 2 data bytes = 4.
         */
        @Override
        public final int getSerializedSize() {
            int size = memoizedSerializedSize;
            // A value of -1 in the inherited memoizedSerializedSize marks a size not yet computed.
            if (size != -1) return size;

            size = 0;
            if (!platform_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(1, platform_);
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, version_);
            }
            if (!deviceId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, deviceId_);
            }
            if (!userId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, userId_);
            }
            for (Map.Entry<java.lang.String, java.lang.String> entry
                    : extras_.entrySet()) {
                // computeMessageSize counts the field-5 tag and the entry's length prefix as well
                // as its body.
                size += ExtrasDefaultEntryHolder.defaultEntry
                        .computeMessageSize(5, entry.getKey(), entry.getValue());
            }
            if (!token_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(6, token_);
            }
            if (!sessionId_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(7, sessionId_);
            }
            if (!timestamp_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(8, timestamp_);
            }
            if (!signature_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(9, signature_);
            }
            if (!nonce_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(10, nonce_);
            }
            if (!locale_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(11, locale_);
            }
            if (!model_.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(12, model_);
            }
            // Cache the result so later calls return at the check above.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Declares only a constructor, which hands DEFAULT_INSTANCE to the base builder as its
         * starting message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProtoRecord, Builder> implements
                RecordOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }
        }

        /**
         * Entry point the lite runtime calls for each generic operation. What arg0 and arg1 hold
         * depends on method, and any method not handled below ends in
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // A fresh message with all defaults, used as the target for parsing and building.
                case NEW_MUTABLE_INSTANCE: {
                    return new ProtoRecord();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Only the map needs freezing because Java strings are already immutable; nothing
                // is produced, so it returns null.
                case MAKE_IMMUTABLE: {
                    extras_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Walks the fields against the other message. Each call passes whether this side
                // and the other side hold a non-empty value, along with both values, and the
                // visitor returns the value to keep. Under MergeFromVisitor a non-empty string in
                // other replaces this one and an empty one keeps this value, so "a" merged with ""
                // stays "a".
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ProtoRecord other = (ProtoRecord) arg1;
                    platform_ = visitor.visitString(
                            !platform_.isEmpty(), platform_,
                            !other.platform_.isEmpty(), other.platform_);
                    version_ = visitor.visitString(
                            !version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    deviceId_ = visitor.visitString(
                            !deviceId_.isEmpty(), deviceId_,
                            !other.deviceId_.isEmpty(), other.deviceId_);
                    userId_ = visitor.visitString(
                            !userId_.isEmpty(), userId_,
                            !other.userId_.isEmpty(), other.userId_);
                    extras_ = visitor.visitMap(
                            extras_, other.extras_);
                    token_ = visitor.visitString(
                            !token_.isEmpty(), token_,
                            !other.token_.isEmpty(), other.token_);
                    sessionId_ = visitor.visitString(
                            !sessionId_.isEmpty(), sessionId_,
                            !other.sessionId_.isEmpty(), other.sessionId_);
                    timestamp_ = visitor.visitString(
                            !timestamp_.isEmpty(), timestamp_,
                            !other.timestamp_.isEmpty(), other.timestamp_);
                    signature_ = visitor.visitString(
                            !signature_.isEmpty(), signature_,
                            !other.signature_.isEmpty(), other.signature_);
                    nonce_ = visitor.visitString(
                            !nonce_.isEmpty(), nonce_,
                            !other.nonce_.isEmpty(), other.nonce_);
                    locale_ = visitor.visitString(
                            !locale_.isEmpty(), locale_,
                            !other.locale_.isEmpty(), other.locale_);
                    model_ = visitor.visitString(
                            !model_.isEmpty(), model_,
                            !other.model_.isEmpty(), other.model_);
                    // Presence bits are combined only for a merge, not for other visitors.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                // Reads tags until readTag returns 0 at end of input or skipField reports an
                // end-group tag. Each tag is the field number shifted left 3 and ORed with wire
                // type 2, so 10 is field 1 (platform_), 42 is field 5 (one map entry) and 98 is
                // field 12 (model_). A field 1 sent as a varint arrives as tag 8 and is skipped by
                // default, unmatched tags are not stored, and a repeated string field keeps its
                // last value.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on bytes that are not valid UTF-8, which the catch below
                                    // wraps.
                                    java.lang.String s = input.readStringRequireUtf8();

                                    platform_ = s;
                                    break;
                                }
                                case 18: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    version_ = s;
                                    break;
                                }
                                case 26: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    deviceId_ = s;
                                    break;
                                }
                                case 34: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    userId_ = s;
                                    break;
                                }
                                case 42: {
                                    // The map may still be the shared empty map or a frozen one,
                                    // so it is copied before inserting. parseInto reads one entry
                                    // and puts it, so a repeated key keeps the later value.
                                    if (!extras_.isMutable()) {
                                        extras_ = extras_.mutableCopy();
                                    }
                                    ExtrasDefaultEntryHolder
                                            .defaultEntry.parseInto(
                                            extras_, input, extensionRegistry);
                                    break;
                                }
                                case 50: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    token_ = s;
                                    break;
                                }
                                case 58: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    sessionId_ = s;
                                    break;
                                }
                                case 66: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    timestamp_ = s;
                                    break;
                                }
                                case 74: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    signature_ = s;
                                    break;
                                }
                                case 82: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    nonce_ = s;
                                    break;
                                }
                                case 90: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    locale_ = s;
                                    break;
                                }
                                case 98: {
                                    java.lang.String s = input.readStringRequireUtf8();

                                    model_ = s;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors leave the loop as a RuntimeException that carries the
                            // partly filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are turned into InvalidProtocolBufferException
                            // with the same message before wrapping.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // MERGE_FROM_STREAM has no return, so once its loop ends control falls through to
                // here and it also returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER, so concurrent first calls
                    // create only one parser.
                    if (PARSER == null) {    synchronized (ProtoRecord.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final ProtoRecord DEFAULT_INSTANCE;
        static {
            // makeImmutable dispatches to MAKE_IMMUTABLE, freezing the default's empty map before
            // it is shared.
            DEFAULT_INSTANCE = new ProtoRecord();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Declared volatile so a thread that sees a non-null PARSER outside the lock also sees it
         * fully constructed.
         */
        private static volatile Parser<ProtoRecord> PARSER;

    }

}
