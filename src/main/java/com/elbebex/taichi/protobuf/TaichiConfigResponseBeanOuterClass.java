/*
 * Defines a protobuf-lite message, TaichiConfigResponseBean, with five scalar fields and a
 * repeated list of nested Config entries, each holding key, type, op and value, plus builders and
 * parsers for both types. Reading goes through the static parseFrom overloads into
 * GeneratedMessageLite, which asks dynamicMethod for a fresh mutable instance and then fills it
 * tag by tag in the MERGE_FROM_STREAM case. Writing goes through getSerializedSize and writeTo,
 * and both skip any field still at its default value. Each Builder wraps a working instance and
 * calls copyOnWrite before delegating to the private setters, so a message already returned by
 * build() is not changed by later builder calls. Each type keeps one immutable DEFAULT_INSTANCE,
 * made in a static block, that seeds builders, parsers and the clear methods.
 */
package com.elbebex.taichi.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for the message types with no state of its own; it cannot be instantiated, because its
 * only constructor is private.
 */
public final class TaichiConfigResponseBeanOuterClass {
    private TaichiConfigResponseBeanOuterClass() {
    }

    /**
     * Empty because neither message declares an extension field, so there is nothing to add to the
     * registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view that both the message and its Builder implement, so code that only reads
     * fields can accept either one.
     */
    public interface TaichiConfigResponseBeanOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>int64 version = 1;</code>
         */
        long getVersion();

        /**
         * <code>bool all = 2;</code>
         */
        boolean getAll();

        /**
         * <code>int64 expId = 3;</code>
         */
        long getExpId();

        /**
         * <code>int64 groupId = 4;</code>
         */
        long getGroupId();

        /**
         * <code>int64 bucketId = 5;</code>
         */
        long getBucketId();

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        java.util.List<TaichiConfigResponseBean.Config>
        getConfigsList();

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        TaichiConfigResponseBean.Config getConfigs(int index);

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        int getConfigsCount();
    }

    /**
     * <pre>
     * Protobuf type {@code TaichiConfigResponseBean}
     * </pre>
     */
    public static final class TaichiConfigResponseBean extends
            GeneratedMessageLite<
                    TaichiConfigResponseBean, TaichiConfigResponseBean.Builder> implements
            TaichiConfigResponseBeanOrBuilder {
        /**
         * Private so instances come only from the NEW_MUTABLE_INSTANCE case of dynamicMethod or
         * the static DEFAULT_INSTANCE. Scalar fields start at the Java defaults 0 and false and
         * configs_ at an empty list, which match the proto3 defaults that writeTo skips.
         */
        private TaichiConfigResponseBean() {
        }

        /**
         * Read-only accessors common to Config and Config.Builder; each string field is offered
         * both as a Java String and as its UTF-8 bytes.
         */
        public interface ConfigOrBuilder extends
                MessageLiteOrBuilder {

            /**
             * <code>string key = 1;</code>
             */
            String getKey();

            /**
             * <code>string key = 1;</code>
             */
            ByteString
            getKeyBytes();

            /**
             * <code>int32 type = 2;</code>
             */
            int getType();

            /**
             * <code>int32 op = 3;</code>
             */
            int getOp();

            /**
             * <code>string value = 4;</code>
             */
            String getValue();

            /**
             * <code>string value = 4;</code>
             */
            ByteString
            getValueBytes();
        }

        /**
         * <pre>
         * Protobuf type {@code TaichiConfigResponseBean.Config}
         * </pre>
         */
        public static final class Config extends
                GeneratedMessageLite<
                        Config, Config.Builder> implements
                ConfigOrBuilder {
            /**
             * Strings start empty rather than null, because writeTo, getSerializedSize and the
             * VISIT case call isEmpty() on them without any null check.
             */
            private Config() {
                key_ = "";
                value_ = "";
            }

            /**
             * Number of the key field on the wire. writeTo passes the literal 1 and the parser
             * matches tag 10 (1 << 3 | wire type 2 for length-delimited), so editing this constant
             * alone does not change the encoding.
             */
            public static final int KEY_FIELD_NUMBER = 1;
            /**
             * Never null: both setters refuse null and the parser only stores strings it has read.
             */
            private String key_;

            /**
             * <code>string key = 1;</code>
             */
            @Override
            public String getKey() {
                return key_;
            }

            /**
             * <code>string key = 1;</code>
             */
            @Override
            public ByteString
            getKeyBytes() {
                // Encodes a new UTF-8 ByteString on every call, so each call pays for a
                // conversion; an empty key gives an empty ByteString.
                return ByteString.copyFromUtf8(key_);
            }

            /**
             * <code>string key = 1;</code>
             */
            private void setKey(
                    String value) {
                // Refusing null keeps key_ non-null, which the isEmpty() checks in writeTo,
                // getSerializedSize and VISIT rely on.
                if (value == null) {
                    throw new NullPointerException();
                }

                key_ = value;
            }

            /**
             * <code>string key = 1;</code>
             */
            private void clearKey() {

                // Resets to the default instance's key, the empty string set in the constructor,
                // so the key is then left out of the encoding.
                key_ = getDefaultInstance().getKey();
            }

            /**
             * <code>string key = 1;</code>
             */
            private void setKeyBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 makes this throw before key_ is assigned, so a failed call leaves
                // the previous key in place.
                checkByteStringIsUtf8(value);
                key_ = value.toStringUtf8();

            }

            /**
             * Matched by parser tag 16, that is 2 << 3 with wire type 0 for a varint.
             */
            public static final int TYPE_FIELD_NUMBER = 2;
            private int type_;

            /**
             * <code>int32 type = 2;</code>
             */
            @Override
            public int getType() {
                return type_;
            }

            /**
             * <code>int32 type = 2;</code>
             */
            private void setType(int value) {

                type_ = value;
            }

            /**
             * <code>int32 type = 2;</code>
             */
            private void clearType() {

                // Zero is the proto3 default, so after clearing, type is omitted from the encoding
                // and reads back as 0.
                type_ = 0;
            }

            /**
             * Matched by parser tag 24, that is 3 << 3 with varint wire type 0.
             */
            public static final int OP_FIELD_NUMBER = 3;
            private int op_;

            /**
             * <code>int32 op = 3;</code>
             */
            @Override
            public int getOp() {
                return op_;
            }

            /**
             * <code>int32 op = 3;</code>
             */
            private void setOp(int value) {

                op_ = value;
            }

            /**
             * <code>int32 op = 3;</code>
             */
            private void clearOp() {

                op_ = 0;
            }

            /**
             * Matched by parser tag 34, that is 4 << 3 with length-delimited wire type 2.
             */
            public static final int VALUE_FIELD_NUMBER = 4;
            private String value_;

            /**
             * <code>string value = 4;</code>
             */
            @Override
            public String getValue() {
                return value_;
            }

            /**
             * <code>string value = 4;</code>
             */
            @Override
            public ByteString
            getValueBytes() {
                // Builds a fresh UTF-8 ByteString on each call, the same way getKeyBytes does for
                // the key.
                return ByteString.copyFromUtf8(value_);
            }

            /**
             * <code>string value = 4;</code>
             */
            private void setValue(
                    String value) {
                // Null is refused for the same reason as in setKey: isEmpty() is called on value_
                // without a null check.
                if (value == null) {
                    throw new NullPointerException();
                }

                value_ = value;
            }

            /**
             * <code>string value = 4;</code>
             */
            private void clearValue() {

                // Takes the empty string from the default instance, so the value field is omitted
                // on the next write.
                value_ = getDefaultInstance().getValue();
            }

            /**
             * <code>string value = 4;</code>
             */
            private void setValueBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 before value_ changes, so a failed call
                // keeps the old value.
                checkByteStringIsUtf8(value);
                value_ = value.toStringUtf8();

            }

            /**
             * Emits the fields in field-number order, leaving out any that are empty or zero, so a
             * Config with all defaults encodes to zero bytes.
             */
            @Override
            public void writeTo(CodedOutputStream output)
                    throws IOException {
                // Example: key "a" and type 3 write tag 10, length 1 and the byte for 'a', then
                // tag 16 and the varint 3, five bytes in all. A negative type or op takes ten
                // bytes, because int32 varints are sign-extended to 64 bits.
                if (!key_.isEmpty()) {
                    output.writeString(1, getKey());
                }
                if (type_ != 0) {
                    output.writeInt32(2, type_);
                }
                if (op_ != 0) {
                    output.writeInt32(3, op_);
                }
                if (!value_.isEmpty()) {
                    output.writeString(4, getValue());
                }
            }

            @Override
            public int getSerializedSize() {
                // A cached value other than -1 means the size was already computed for this
                // instance, so it is returned without walking the fields again.
                int size = memoizedSerializedSize;
                if (size != -1) return size;

                size = 0;
                // These conditions mirror writeTo exactly, so the computed size equals the bytes
                // writeTo emits; the two methods have to change together. For key "a" and type 3,
                // computeStringSize gives 1 tag + 1 length + 1 byte = 3 and computeInt32Size gives
                // 2, total 5.
                if (!key_.isEmpty()) {
                    size += CodedOutputStream
                            .computeStringSize(1, getKey());
                }
                if (type_ != 0) {
                    size += CodedOutputStream
                            .computeInt32Size(2, type_);
                }
                if (op_ != 0) {
                    size += CodedOutputStream
                            .computeInt32Size(3, op_);
                }
                if (!value_.isEmpty()) {
                    size += CodedOutputStream
                            .computeStringSize(4, getValue());
                }
                memoizedSerializedSize = size;
                return size;
            }

            /**
             * Every parse overload hands DEFAULT_INSTANCE to the library as prototype; the library
             * makes a new Config through NEW_MUTABLE_INSTANCE and fills it through
             * MERGE_FROM_STREAM. Malformed bytes raise InvalidProtocolBufferException, and empty
             * input yields a Config with all default fields.
             */
            public static Config parseFrom(
                    ByteString data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }

            /**
             * The registry is accepted, but Config's MERGE_FROM_STREAM never reads it, since
             * Config has neither nested messages nor extensions.
             */
            public static Config parseFrom(
                    ByteString data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static Config parseFrom(byte[] data)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data);
            }

            public static Config parseFrom(
                    byte[] data,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, data, extensionRegistry);
            }

            /**
             * Reads until the end of the stream, so the stream has to contain exactly one Config;
             * parseDelimitedFrom is the form for several messages in one stream.
             */
            public static Config parseFrom(InputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }

            public static Config parseFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Expects a varint length prefix ahead of the message bytes and reads only that many;
             * the library returns null when the stream is already at its end.
             */
            public static Config parseDelimitedFrom(InputStream input)
                    throws IOException {
                return parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static Config parseDelimitedFrom(
                    InputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return parseDelimitedFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Reads from the caller's stream until tag 0 or an end-group tag, leaving the stream
             * positioned after the consumed bytes.
             */
            public static Config parseFrom(
                    CodedInputStream input)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input);
            }

            public static Config parseFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                return GeneratedMessageLite.parseFrom(
                        DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Starts from the all-default Config; the cast is needed because toBuilder returns the
             * library's generic builder type.
             */
            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Copies each non-default field of prototype into the new builder through mergeFrom,
             * which runs the VISIT case with the library's merge visitor.
             */
            public static Builder newBuilder(Config prototype) {
                return ((Builder) DEFAULT_INSTANCE
                        .toBuilder()).mergeFrom(prototype);
            }

            /**
             * <pre>
             * Protobuf type {@code TaichiConfigResponseBean.Config}
             * </pre>
             */
            public static final class Builder extends
                    GeneratedMessageLite.Builder<
                            Config, Builder> implements
                    ConfigOrBuilder {
                // Construct using com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean.Config.newBuilder()
                private Builder() {
                    // Hands the shared default to the library builder, which obtains its working
                    // Config from it through dynamicMethod.
                    super(DEFAULT_INSTANCE);
                }


                /**
                 * <code>string key = 1;</code>
                 */
                @Override
                public String getKey() {
                    // Reads the working instance directly, so it reflects every change made
                    // through this builder so far.
                    return instance.getKey();
                }

                /**
                 * <code>string key = 1;</code>
                 */
                @Override
                public ByteString
                getKeyBytes() {
                    return instance.getKeyBytes();
                }

                /**
                 * <code>string key = 1;</code>
                 */
                public Builder setKey(
                        String value) {
                    // copyOnWrite has to run before the write: once build() has handed out the
                    // working instance, it gives the builder a new copy so the built Config stays
                    // unchanged.
                    copyOnWrite();
                    instance.setKey(value);
                    return this;
                }

                /**
                 * <code>string key = 1;</code>
                 */
                public Builder clearKey() {
                    // Same copy-then-delegate pattern as setKey; the key then reads back as the
                    // empty string.
                    copyOnWrite();
                    instance.clearKey();
                    return this;
                }

                /**
                 * <code>string key = 1;</code>
                 */
                public Builder setKeyBytes(
                        ByteString value) {
                    // Invalid UTF-8 or null throws from Config.setKeyBytes after copyOnWrite has
                    // run, with the key itself unchanged.
                    copyOnWrite();
                    instance.setKeyBytes(value);
                    return this;
                }

                /**
                 * <code>int32 type = 2;</code>
                 */
                @Override
                public int getType() {
                    return instance.getType();
                }

                /**
                 * <code>int32 type = 2;</code>
                 */
                public Builder setType(int value) {
                    // Any int is accepted; setting 0 has the same effect on the encoding as
                    // clearType, because writeTo skips zero.
                    copyOnWrite();
                    instance.setType(value);
                    return this;
                }

                /**
                 * <code>int32 type = 2;</code>
                 */
                public Builder clearType() {
                    copyOnWrite();
                    instance.clearType();
                    return this;
                }

                /**
                 * <code>int32 op = 3;</code>
                 */
                @Override
                public int getOp() {
                    return instance.getOp();
                }

                /**
                 * <code>int32 op = 3;</code>
                 */
                public Builder setOp(int value) {
                    // Any int is accepted, and 0 is indistinguishable on the wire from an unset
                    // op.
                    copyOnWrite();
                    instance.setOp(value);
                    return this;
                }

                /**
                 * <code>int32 op = 3;</code>
                 */
                public Builder clearOp() {
                    copyOnWrite();
                    instance.clearOp();
                    return this;
                }

                /**
                 * <code>string value = 4;</code>
                 */
                @Override
                public String getValue() {
                    // Reads the working instance, so it sees the latest setValue or clearValue
                    // made through this builder.
                    return instance.getValue();
                }

                /**
                 * <code>string value = 4;</code>
                 */
                @Override
                public ByteString
                getValueBytes() {
                    return instance.getValueBytes();
                }

                /**
                 * <code>string value = 4;</code>
                 */
                public Builder setValue(
                        String value) {
                    // A null argument throws NullPointerException from Config.setValue after
                    // copyOnWrite has already run, leaving the value as it was.
                    copyOnWrite();
                    instance.setValue(value);
                    return this;
                }

                /**
                 * <code>string value = 4;</code>
                 */
                public Builder clearValue() {
                    copyOnWrite();
                    instance.clearValue();
                    return this;
                }

                /**
                 * <code>string value = 4;</code>
                 */
                public Builder setValueBytes(
                        ByteString value) {
                    // Null or invalid UTF-8 throws from Config.setValueBytes and the previous
                    // value remains.
                    copyOnWrite();
                    instance.setValueBytes(value);
                    return this;
                }
            }

            /**
             * Single dispatch point the library calls for creation, builders, merging, parsing and
             * parser lookup; any operation not handled in the switch throws
             * UnsupportedOperationException.
             */
            @Override
            public final Object dynamicMethod(
                    MethodToInvoke method,
                    Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE: {
                        return new Config();
                    }
                    // A non-null result tells the library the message is initialized; Config has
                    // no required fields, so this case reports initialized whatever the field
                    // values are.
                    case IS_INITIALIZED: {
                        return DEFAULT_INSTANCE;
                    }
                    // Nothing to freeze: Config holds only Strings and ints, which are immutable
                    // values.
                    case MAKE_IMMUTABLE: {
                        return null;
                    }
                    case NEW_BUILDER: {
                        return new Builder();
                    }
                    // The visitor chooses each field's result from both sides, given a presence
                    // flag for each, where presence means non-default. For a merge the other side
                    // wins whenever it is present: this key "a" with other key "" keeps "a", while
                    // other key "b" replaces it with "b".
                    case VISIT: {
                        Visitor visitor = (Visitor) arg0;
                        Config other = (Config) arg1;
                        key_ = visitor.visitString(
                                !key_.isEmpty(), key_,
                                !other.key_.isEmpty(), other.key_);
                        type_ = visitor.visitInt(type_ != 0, type_,
                                other.type_ != 0, other.type_);
                        op_ = visitor.visitInt(op_ != 0, op_,
                                other.op_ != 0, other.op_);
                        value_ = visitor.visitString(
                                !value_.isEmpty(), value_,
                                !other.value_.isEmpty(), other.value_);
                        return this;
                    }
                    // Reads tags until tag 0 or an end-group tag. Tags follow the protobuf rule
                    // field number << 3 | wire type, so 10 and 34 are fields 1 and 4 as
                    // length-delimited strings and 16 and 24 are fields 2 and 3 as varints. A
                    // field that appears twice overwrites the first value, so the last occurrence
                    // wins.
                    case MERGE_FROM_STREAM: {
                        CodedInputStream input = (CodedInputStream) arg0;
                        boolean done = false;
                        while (!done) {
                            try {
                                // readTag returns 0 at the end of the input, which the case 0
                                // below turns into the loop's exit.
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    case 10: {
                                        // readStringRequireUtf8 throws
                                        // InvalidProtocolBufferException on invalid UTF-8, which
                                        // the catch below wraps.
                                        String s = input.readStringRequireUtf8();

                                        key_ = s;
                                        break;
                                    }
                                    case 16: {

                                        type_ = input.readInt32();
                                        break;
                                    }
                                    case 24: {

                                        op_ = input.readInt32();
                                        break;
                                    }
                                    case 34: {
                                        String s = input.readStringRequireUtf8();

                                        value_ = s;
                                        break;
                                    }
                                    // Unknown tags are skipped and not stored, so they are lost if
                                    // the message is written back out; skipField returns false on
                                    // an end-group tag, which ends this message.
                                    default: {
                                        if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // Wrapped in RuntimeException because dynamicMethod declares no
                                // checked exceptions; the library's parse path unwraps it and
                                // rethrows the InvalidProtocolBufferException with the partly
                                // filled message attached.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // Plain I/O errors become an InvalidProtocolBufferException
                                // carrying only the original message text, then are wrapped the
                                // same way.
                                throw new RuntimeException(
                                        new InvalidProtocolBufferException(e.getMessage())
                                                .setUnfinishedMessage(this));
                            }
                        }

                        // The return value is not the parse result; the fields were written into
                        // this instance, which the caller already holds.
                        return DEFAULT_INSTANCE;
                    }
                    case GET_DEFAULT_INSTANCE: {
                        return DEFAULT_INSTANCE;
                    }
                    // Double-checked locking: PARSER is volatile, so the first caller creates the
                    // parser once under the class lock and later callers read it without taking
                    // the lock.
                    case GET_PARSER: {
                        if (PARSER == null) {
                            synchronized (Config.class) {
                                if (PARSER == null) {
                                    // The parser obtains each new Config from the default instance
                                    // through dynamicMethod, then merges the input into it.
                                    PARSER = new DefaultInstanceBasedParser(
                                            DEFAULT_INSTANCE);
                                }
                            }
                        }
                        return PARSER;
                    }
                }
                throw new UnsupportedOperationException();
            }

            /**
             * Shared, immutable all-default Config; it backs getDefaultInstance, newBuilder and
             * the parser, and clearKey and clearValue read their reset values from it.
             */
            private static final Config DEFAULT_INSTANCE;

            static {
                DEFAULT_INSTANCE = new Config();
                // Frozen inside the static block, before getDefaultInstance, newBuilder or
                // parser() can hand it out.
                DEFAULT_INSTANCE.makeImmutable();
            }

            public static Config getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            /**
             * Created lazily in the GET_PARSER case; volatile so a parser written by one thread is
             * fully visible to others.
             */
            private static volatile Parser<Config> PARSER;

            /**
             * Goes through getParserForType, which calls dynamicMethod with GET_PARSER, so the
             * first call creates the parser.
             */
            public static Parser<Config> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }
        }

        private int bitField0_;

        /**
         * Matched by parser tag 8, that is 1 << 3 with varint wire type 0.
         */
        public static final int VERSION_FIELD_NUMBER = 1;
        /**
         * Zero means unset: writeTo and getSerializedSize skip it, and VISIT treats it as absent.
         */
        private long version_;

        /**
         * <code>int64 version = 1;</code>
         */
        @Override
        public long getVersion() {
            return version_;
        }

        /**
         * <code>int64 version = 1;</code>
         */
        private void setVersion(long value) {

            version_ = value;
        }

        /**
         * <code>int64 version = 1;</code>
         */
        private void clearVersion() {

            version_ = 0L;
        }

        /**
         * Matched by parser tag 16, that is 2 << 3 with varint wire type 0.
         */
        public static final int ALL_FIELD_NUMBER = 2;
        /**
         * Only true is ever written; false is the default and produces no bytes.
         */
        private boolean all_;

        /**
         * <code>bool all = 2;</code>
         */
        @Override
        public boolean getAll() {
            return all_;
        }

        /**
         * <code>bool all = 2;</code>
         */
        private void setAll(boolean value) {

            all_ = value;
        }

        /**
         * <code>bool all = 2;</code>
         */
        private void clearAll() {

            // false is the default, so after clearing, the field is left out of the encoding.
            all_ = false;
        }

        /**
         * Matched by parser tag 24, that is 3 << 3 with varint wire type 0.
         */
        public static final int EXPID_FIELD_NUMBER = 3;
        private long expId_;

        /**
         * <code>int64 expId = 3;</code>
         */
        @Override
        public long getExpId() {
            return expId_;
        }

        /**
         * <code>int64 expId = 3;</code>
         */
        private void setExpId(long value) {

            expId_ = value;
        }

        /**
         * <code>int64 expId = 3;</code>
         */
        private void clearExpId() {

            expId_ = 0L;
        }

        /**
         * Matched by parser tag 32, that is 4 << 3 with varint wire type 0.
         */
        public static final int GROUPID_FIELD_NUMBER = 4;
        private long groupId_;

        /**
         * <code>int64 groupId = 4;</code>
         */
        @Override
        public long getGroupId() {
            return groupId_;
        }

        /**
         * <code>int64 groupId = 4;</code>
         */
        private void setGroupId(long value) {

            groupId_ = value;
        }

        /**
         * <code>int64 groupId = 4;</code>
         */
        private void clearGroupId() {

            groupId_ = 0L;
        }

        /**
         * Matched by parser tag 40, that is 5 << 3 with varint wire type 0.
         */
        public static final int BUCKETID_FIELD_NUMBER = 5;
        private long bucketId_;

        /**
         * <code>int64 bucketId = 5;</code>
         */
        @Override
        public long getBucketId() {
            return bucketId_;
        }

        /**
         * <code>int64 bucketId = 5;</code>
         */
        private void setBucketId(long value) {

            bucketId_ = value;
        }

        /**
         * <code>int64 bucketId = 5;</code>
         */
        private void clearBucketId() {

            bucketId_ = 0L;
        }

        /**
         * Matched by parser tag 50, that is 6 << 3 with length-delimited wire type 2, one tag per
         * list element.
         */
        public static final int CONFIGS_FIELD_NUMBER = 6;
        /**
         * Starts as the library's shared empty list, which is not modifiable;
         * ensureConfigsIsMutable swaps in a private copy before the first change, so the shared
         * list itself is never written.
         */
        private Internal.ProtobufList<Config> configs_ = emptyProtobufList();

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        @Override
        public java.util.List<Config> getConfigsList() {
            // Returns the internal list itself; on a built message MAKE_IMMUTABLE has frozen it,
            // so callers cannot change the message through this view.
            return configs_;
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        public java.util.List<? extends ConfigOrBuilder>
        getConfigsOrBuilderList() {
            // Same list object as getConfigsList, typed for callers that only need read access.
            return configs_;
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        @Override
        public int getConfigsCount() {
            // Count of entries, including entries whose fields are all default.
            return configs_.size();
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        @Override
        public Config getConfigs(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to getConfigsCount() - 1.
            return configs_.get(index);
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        public ConfigOrBuilder getConfigsOrBuilder(
                int index) {
            return configs_.get(index);
        }

        /**
         * Copy on first write: both the shared empty list and a list frozen by makeImmutable
         * report isModifiable false, and mutableCopy yields a new modifiable list holding the same
         * elements.
         */
        private void ensureConfigsIsMutable() {
            if (!configs_.isModifiable()) {
                configs_ =
                        GeneratedMessageLite.mutableCopy(configs_);
            }
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void setConfigs(
                int index, Config value) {
            // Nulls are refused so writeTo and getSerializedSize never meet a null element; the
            // check runs before any list copy is made.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConfigsIsMutable();
            configs_.set(index, value);
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void setConfigs(
                int index, Config.Builder builderForValue) {
            // The element is built at call time, so later changes to builderForValue do not affect
            // the stored Config.
            ensureConfigsIsMutable();
            configs_.set(index, builderForValue.build());
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void addConfigs(Config value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConfigsIsMutable();
            configs_.add(value);
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void addConfigs(
                int index, Config value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureConfigsIsMutable();
            // Inserts before the element now at index, shifting later ones right; index equal to
            // the count appends, and anything larger throws.
            configs_.add(index, value);
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void addConfigs(
                Config.Builder builderForValue) {
            ensureConfigsIsMutable();
            // Builds the entry now, so the list holds an immutable Config independent of the
            // builder.
            configs_.add(builderForValue.build());
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void addConfigs(
                int index, Config.Builder builderForValue) {
            ensureConfigsIsMutable();
            configs_.add(index, builderForValue.build());
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void addAllConfigs(
                Iterable<? extends Config> values) {
            ensureConfigsIsMutable();
            // Appends in iteration order through AbstractMessageLite.addAll, which throws
            // NullPointerException for a null iterable or element.
            AbstractMessageLite.addAll(
                    values, configs_);
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void clearConfigs() {
            // Replaces the list rather than clearing it, so a frozen list shared with an earlier
            // built message is left as it was.
            configs_ = emptyProtobufList();
        }

        /**
         * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
         */
        private void removeConfigs(int index) {
            // Removes and shifts later elements left; an out-of-range index throws after the list
            // has been made mutable.
            ensureConfigsIsMutable();
            configs_.remove(index);
        }

        /**
         * Scalars are written only when non-default, then each Config in list order under field 6
         * as a length-prefixed nested message. Example: version 5, all true and one empty Config
         * give the bytes 08 05, 10 01 and 32 00, six in all.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (version_ != 0L) {
                output.writeInt64(1, version_);
            }
            // Only true reaches the wire; a value of false is never written.
            if (all_ != false) {
                output.writeBool(2, all_);
            }
            if (expId_ != 0L) {
                output.writeInt64(3, expId_);
            }
            if (groupId_ != 0L) {
                output.writeInt64(4, groupId_);
            }
            if (bucketId_ != 0L) {
                output.writeInt64(5, bucketId_);
            }
            // An empty list writes nothing, while an empty Config entry still writes its tag and a
            // zero length, so the entry count survives a round trip.
            for (int i = 0; i < configs_.size(); i++) {
                output.writeMessage(6, configs_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            // A cached value other than -1 is reused; otherwise the size is computed once below
            // and stored.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Conditions mirror writeTo field by field, so the size matches the bytes emitted;
            // both methods have to change together.
            if (version_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, version_);
            }
            if (all_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(2, all_);
            }
            if (expId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(3, expId_);
            }
            if (groupId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(4, groupId_);
            }
            if (bucketId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(5, bucketId_);
            }
            // computeMessageSize adds the tag, the length prefix and the nested size, obtaining
            // the nested size from each Config's getSerializedSize, which caches its own result.
            for (int i = 0; i < configs_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, configs_.get(i));
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same delegation as in Config: the library creates a fresh instance through dynamicMethod
         * and fills it through MERGE_FROM_STREAM.
         */
        public static TaichiConfigResponseBean parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        /**
         * Here the registry is passed through to MERGE_FROM_STREAM, which hands it on to
         * readMessage for each nested Config.
         */
        public static TaichiConfigResponseBean parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static TaichiConfigResponseBean parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static TaichiConfigResponseBean parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads to the end of the stream, so the stream has to contain exactly one message.
         */
        public static TaichiConfigResponseBean parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TaichiConfigResponseBean parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then exactly that many bytes; returns null if the stream
         * is already at its end.
         */
        public static TaichiConfigResponseBean parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static TaichiConfigResponseBean parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static TaichiConfigResponseBean parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static TaichiConfigResponseBean parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the all-default message; the cast narrows the library's generic builder
         * type.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE
                    .toBuilder();
        }

        /**
         * Merges prototype through the VISIT case: non-default scalars are copied and its configs
         * appended to the empty list of the new builder.
         */
        public static Builder newBuilder(TaichiConfigResponseBean prototype) {
            return ((Builder) DEFAULT_INSTANCE
                    .toBuilder()).mergeFrom(prototype);
        }

        /**
         * <pre>
         * Protobuf type {@code TaichiConfigResponseBean}
         * </pre>
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        TaichiConfigResponseBean, Builder> implements
                TaichiConfigResponseBeanOrBuilder {
            // Construct using com.elbebex.taichi.protobuf.TaichiConfigResponseBeanOuterClass.TaichiConfigResponseBean.newBuilder()
            private Builder() {
                // Hands the shared default to the library builder, which obtains its working
                // instance from it through dynamicMethod.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int64 version = 1;</code>
             */
            @Override
            public long getVersion() {
                // Reads the working instance, so the value reflects every setter call on this
                // builder so far.
                return instance.getVersion();
            }

            /**
             * <code>int64 version = 1;</code>
             */
            public Builder setVersion(long value) {
                // copyOnWrite first, so a message previously returned by build() keeps its old
                // version.
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            /**
             * <code>int64 version = 1;</code>
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            /**
             * <code>bool all = 2;</code>
             */
            @Override
            public boolean getAll() {
                return instance.getAll();
            }

            /**
             * <code>bool all = 2;</code>
             */
            public Builder setAll(boolean value) {
                // Setting false has the same effect on the encoding as clearAll, because only true
                // is written.
                copyOnWrite();
                instance.setAll(value);
                return this;
            }

            /**
             * <code>bool all = 2;</code>
             */
            public Builder clearAll() {
                copyOnWrite();
                instance.clearAll();
                return this;
            }

            /**
             * <code>int64 expId = 3;</code>
             */
            @Override
            public long getExpId() {
                return instance.getExpId();
            }

            /**
             * <code>int64 expId = 3;</code>
             */
            public Builder setExpId(long value) {
                // Any long is accepted; 0 is indistinguishable on the wire from an unset expId.
                copyOnWrite();
                instance.setExpId(value);
                return this;
            }

            /**
             * <code>int64 expId = 3;</code>
             */
            public Builder clearExpId() {
                copyOnWrite();
                instance.clearExpId();
                return this;
            }

            /**
             * <code>int64 groupId = 4;</code>
             */
            @Override
            public long getGroupId() {
                return instance.getGroupId();
            }

            /**
             * <code>int64 groupId = 4;</code>
             */
            public Builder setGroupId(long value) {
                // Any long is accepted; a negative groupId takes ten bytes as an int64 varint.
                copyOnWrite();
                instance.setGroupId(value);
                return this;
            }

            /**
             * <code>int64 groupId = 4;</code>
             */
            public Builder clearGroupId() {
                copyOnWrite();
                instance.clearGroupId();
                return this;
            }

            /**
             * <code>int64 bucketId = 5;</code>
             */
            @Override
            public long getBucketId() {
                return instance.getBucketId();
            }

            /**
             * <code>int64 bucketId = 5;</code>
             */
            public Builder setBucketId(long value) {
                // Any long is accepted; 0 leaves bucketId out of the encoding.
                copyOnWrite();
                instance.setBucketId(value);
                return this;
            }

            /**
             * <code>int64 bucketId = 5;</code>
             */
            public Builder clearBucketId() {
                copyOnWrite();
                instance.clearBucketId();
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            @Override
            public java.util.List<Config> getConfigsList() {
                // Wrapped in an unmodifiable view so callers cannot bypass copyOnWrite by editing
                // the working instance's list directly.
                return java.util.Collections.unmodifiableList(
                        instance.getConfigsList());
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            @Override
            public int getConfigsCount() {
                // Reads the working instance's list size without copying.
                return instance.getConfigsCount();
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            @Override
            public Config getConfigs(int index) {
                return instance.getConfigs(index);
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder setConfigs(
                    int index, Config value) {
                // Index has to lie within 0 to getConfigsCount() - 1, otherwise the list throws
                // IndexOutOfBoundsException after copyOnWrite has run.
                copyOnWrite();
                instance.setConfigs(index, value);
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder setConfigs(
                    int index, Config.Builder builderForValue) {
                // Builds the entry from builderForValue at this moment; later changes to that
                // builder are not reflected here.
                copyOnWrite();
                instance.setConfigs(index,
                        builderForValue);
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder addConfigs(Config value) {
                // Appends one entry; a null value throws NullPointerException before the list is
                // touched.
                copyOnWrite();
                instance.addConfigs(value);
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder addConfigs(
                    int index, Config value) {
                copyOnWrite();
                instance.addConfigs(index, value);
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder addConfigs(
                    Config.Builder builderForValue) {
                // Appends the result of builderForValue.build(), taken at call time.
                copyOnWrite();
                instance.addConfigs(builderForValue);
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder addConfigs(
                    int index, Config.Builder builderForValue) {
                copyOnWrite();
                instance.addConfigs(index,
                        builderForValue);
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder addAllConfigs(
                    Iterable<? extends Config> values) {
                // Appends every element of values in iteration order; null elements make the
                // library's addAll throw.
                copyOnWrite();
                instance.addAllConfigs(values);
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder clearConfigs() {
                // Leaves the working instance with the shared empty list.
                copyOnWrite();
                instance.clearConfigs();
                return this;
            }

            /**
             * <code>repeated .TaichiConfigResponseBean.Config configs = 6;</code>
             */
            public Builder removeConfigs(int index) {
                // Removes the entry at index and shifts later ones left.
                copyOnWrite();
                instance.removeConfigs(index);
                return this;
            }
        }

        /**
         * Dispatch point for the outer message, matching Config's but also freezing and merging
         * the configs list.
         */
        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TaichiConfigResponseBean();
                }
                // A non-null result reports the message as initialized; there are no required
                // fields, nested Configs included, to check.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the list so a built message's getConfigsList cannot be changed;
                    // later builder edits go through ensureConfigsIsMutable, which copies instead.
                    configs_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Numeric fields count as present when non-zero; in a merge a present value on the
                // other side replaces this one.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TaichiConfigResponseBean other = (TaichiConfigResponseBean) arg1;
                    version_ = visitor.visitLong(version_ != 0L, version_,
                            other.version_ != 0L, other.version_);
                    // all_ serves as its own presence flag, so only true counts as set and a merge
                    // never turns true into false: this true with other false stays true.
                    all_ = visitor.visitBoolean(all_, all_,
                            other.all_, other.all_);
                    expId_ = visitor.visitLong(expId_ != 0L, expId_,
                            other.expId_ != 0L, other.expId_);
                    groupId_ = visitor.visitLong(groupId_ != 0L, groupId_,
                            other.groupId_ != 0L, other.groupId_);
                    bucketId_ = visitor.visitLong(bucketId_ != 0L, bucketId_,
                            other.bucketId_ != 0L, other.bucketId_);
                    // In a merge the other message's entries are appended after this one's, so 2
                    // entries merged with 3 give 5 in that order.
                    configs_ = visitor.visitList(
                            configs_, other.configs_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 as varints and 50 is field 6
                // length-delimited. Repeated scalars keep the last occurrence, while each
                // occurrence of field 6 appends one more Config.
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
                                case 8: {

                                    version_ = input.readInt64();
                                    break;
                                }
                                case 16: {

                                    // readBool treats any non-zero varint as true.
                                    all_ = input.readBool();
                                    break;
                                }
                                case 24: {

                                    expId_ = input.readInt64();
                                    break;
                                }
                                case 32: {

                                    groupId_ = input.readInt64();
                                    break;
                                }
                                case 40: {

                                    bucketId_ = input.readInt64();
                                    break;
                                }
                                case 50: {
                                    // Same copy-before-write step as ensureConfigsIsMutable,
                                    // needed because the list may be the shared empty list.
                                    if (!configs_.isModifiable()) {
                                        configs_ =
                                                GeneratedMessageLite.mutableCopy(configs_);
                                    }
                                    // readMessage reads the length prefix, limits the input to
                                    // that many bytes and parses one Config; malformed nested
                                    // bytes throw and are wrapped by the catch below.
                                    configs_.add(
                                            input.readMessage(Config.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    // Unknown tags are skipped and dropped; an end-group tag makes
                                    // skipField return false and ends this message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions; the
                            // library unwraps it and rethrows the InvalidProtocolBufferException
                            // with the partly filled message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // I/O failures keep only their message text inside the new
                            // InvalidProtocolBufferException.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                    // The parsed data lives in this instance, which the library already holds; the
                    // returned value is not used as the result.
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Double-checked locking on the volatile PARSER creates the parser once, under the
                // class lock.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TaichiConfigResponseBean.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        /**
         * Shared, immutable all-default message returned by getDefaultInstance and used to seed
         * builders and the parser.
         */
        private static final TaichiConfigResponseBean DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new TaichiConfigResponseBean();
            // Freezing also runs MAKE_IMMUTABLE, which locks the default's empty configs_ list so
            // nothing can add to it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TaichiConfigResponseBean getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Filled lazily by the GET_PARSER case; volatile so the double-checked locking there
         * publishes it safely.
         */
        private static volatile Parser<TaichiConfigResponseBean> PARSER;

        /**
         * Delegates to getParserForType, which reaches the GET_PARSER case of dynamicMethod.
         */
        public static Parser<TaichiConfigResponseBean> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


}
