/*
 * Defines a protobuf-lite message with a nested Messages.ProtoRecord, a string, an int and two
 * booleans, plus a builder type with no setters. writeTo and getSerializedSize skip fields that
 * hold their default (null, "", 0, false). parseFrom and dynamicMethod read the fields back,
 * merging a repeated nested message into the existing one. With no setters exposed, values arrive
 * through parsing or through merging another instance.
 */
package com.melrara.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class SettingsProto {
    public interface SettingsOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Settings2 extends GeneratedMessageLite<Settings2, Settings2.SettingsBuilder> implements SettingsOrBuilder {
        private static final Settings2 DEFAULT_INSTANCE = new Settings2();
        private static volatile Parser<Settings2> PARSER;
        /**
         * Null means unset; getDetail hides this by returning the ProtoRecord default instance.
         */
        private Messages.ProtoRecord detail;
        private String label;
        private int mode;
        private boolean enabled;
        private boolean hidden;

        /**
         * Only label needs an initial value; the primitives default to 0 and false, and detail
         * stays null.
         */
        private Settings2() {
            this.label = "";
        }

        public final Messages.ProtoRecord getDetail() {
            return this.detail == null ? Messages.ProtoRecord.getDefaultInstance() : this.detail;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Presence is judged by the null field, not by getDetail, so an empty but set detail
            // is still written and costs 2 bytes: tag 10 and length 0.
            if (this.detail != null) {
                output.writeMessage(1, this.getDetail());
            }

            if (!this.label.isEmpty()) {
                output.writeString(2, this.label);
            }

            // Negative modes are written too, and an int32 below 0 takes 10 bytes on the wire.
            if (this.mode != 0) {
                output.writeInt32(3, this.mode);
            }

            // Booleans are written only when true, each costing 2 bytes: tag 32 or 40, then the
            // value byte 1.
            if (this.enabled) {
                output.writeBool(4, this.enabled);
            }

            if (this.hidden) {
                output.writeBool(5, this.hidden);
            }

        }

        @Override
        public final int getSerializedSize() {
            // -1 means the size is not yet computed; later calls return the cached sum, which
            // stays valid only while the fields are unchanged.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.detail != null) {
                    size += CodedOutputStream.computeMessageSize(1, this.getDetail());
                }

                if (!this.label.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.label);
                }

                if (this.mode != 0) {
                    size += CodedOutputStream.computeInt32Size(3, this.mode);
                }

                if (this.enabled) {
                    size += CodedOutputStream.computeBoolSize(4, this.enabled);
                }

                if (this.hidden) {
                    size += CodedOutputStream.computeBoolSize(5, this.hidden);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public static Settings2 parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Parses a whole byte array; invalid bytes raise InvalidProtocolBufferException, and
            // an empty array yields a message with every field at its default.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Settings2();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new SettingsBuilder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    Settings2 other = (Settings2)arg1;
                    this.detail = visitor.visitMessage(this.detail, other.detail);
                    this.label = visitor.visitString(!this.label.isEmpty(), this.label, !other.label.isEmpty(), other.label);
                    this.mode = visitor.visitInt(this.mode != 0, this.mode, other.mode != 0, other.mode);
                    // Booleans use their own value as the presence flag, so false always counts as
                    // unset.
                    this.enabled = visitor.visitBoolean(this.enabled, this.enabled, other.enabled, other.enabled);
                    this.hidden = visitor.visitBoolean(this.hidden, this.hidden, other.hidden, other.hidden);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
                    boolean done = false;

                    while(!done) {
                        try {
                            int tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // When detail is already set, as when field 1 appears twice in
                                    // the stream, the new record is merged into a copy of the old
                                    // one instead of replacing it, which is protobuf's rule for
                                    // repeated message fields.
                                    Messages.ProtoRecord.Builder subBuilder = null;
                                    if (this.detail != null) {
                                        subBuilder = this.detail.toBuilder();
                                    }

                                    this.detail = input.readMessage(Messages.ProtoRecord.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.detail);
                                        this.detail = subBuilder.buildPartial();
                                    }
                                    break;
                                case 18:
                                    this.label = input.readStringRequireUtf8();
                                    break;
                                // Tags 24, 32 and 40 are fields 3, 4 and 5 with wire type 0
                                // (varint); for example, (3 << 3) | 0 = 24.
                                case 24:
                                    this.mode = input.readInt32();
                                    break;
                                case 32:
                                    this.enabled = input.readBool();
                                    break;
                                case 40:
                                    this.hidden = input.readBool();
                                    break;
                                default:
                                    // Unknown fields are skipped; a false result from skipField,
                                    // on an end-group tag, stops parsing.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Checked parse errors are wrapped because dynamicMethod declares
                            // none; the partly filled message travels with the exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // Parsing finished: falls through to return the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER creates at most one parser
                    // even when threads race here.
                    if (PARSER == null) {
                        synchronized(Settings2.class) {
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

        static {
            // Freezes the shared default so that builders copy it before any change.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class SettingsBuilder extends GeneratedMessageLite.Builder<Settings2, Settings2.SettingsBuilder> implements SettingsOrBuilder {
            /**
             * Starts on the frozen default; the class adds no setters of its own.
             */
            private SettingsBuilder() {
                super(DEFAULT_INSTANCE);
            }

        }
    }
}
