/*
 * Defines a protobuf-lite message with three strings and an int level, plus a builder that sets
 * the strings and clears level. writeTo and getSerializedSize skip fields at their default of ""
 * or 0, and parsing brings them back as those defaults. dynamicMethod dispatches the runtime's
 * build, merge, parse and parser requests. Changes go through RecordBuilder, which copies the
 * message before each write.
 */
package com.melrara.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class SyncProto {
    public interface RecordOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Record extends GeneratedMessageLite<Record, Record.RecordBuilder> implements RecordOrBuilder {
        /**
         * Immutable empty record that backs newBuilder and the parser.
         */
        private static final Record DEFAULT_INSTANCE = new Record();
        /**
         * Built lazily in GET_PARSER; volatile for the double-checked lock there.
         */
        private static volatile Parser<Record> PARSER;
        private String name;
        private String value;
        private int level;
        private String note;

        /**
         * Strings start as "" so the isEmpty() calls elsewhere never meet null; level starts at 0.
         */
        private Record() {
            this.name = "";
            this.value = "";
            this.note = "";
        }

        /**
         * Fields go on the wire in number order 1 to 4; a record with only level = 5 writes two
         * bytes, tag 24 and value 5.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!this.name.isEmpty()) {
                output.writeString(1, this.name);
            }

            if (!this.value.isEmpty()) {
                output.writeString(2, this.value);
            }

            // Zero is the default and is not written, so level 0 and an absent level cannot be
            // told apart after parsing.
            if (this.level != 0) {
                output.writeInt32(3, this.level);
            }

            if (!this.note.isEmpty()) {
                output.writeString(4, this.note);
            }

        }

        @Override
        public final int getSerializedSize() {
            // The size is cached after the first call; -1 marks it as not yet computed.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.name.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.name);
                }

                if (!this.value.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.value);
                }

                if (this.level != 0) {
                    // For level = 300 this adds 1 tag byte plus 2 varint bytes, 3 in all.
                    size += CodedOutputStream.computeInt32Size(3, this.level);
                }

                if (!this.note.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(4, this.note);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public static RecordBuilder newBuilder() {
            // New builders begin from the frozen default with every field at its default.
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Record();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new RecordBuilder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    Record other = (Record)arg1;
                    // Empty strings and 0 count as unset when the visitor decides which value
                    // wins.
                    this.name = visitor.visitString(!this.name.isEmpty(), this.name, !other.name.isEmpty(), other.name);
                    this.value = visitor.visitString(!this.value.isEmpty(), this.value, !other.value.isEmpty(), other.value);
                    this.level = visitor.visitInt(this.level != 0, this.level, other.level != 0, other.level);
                    this.note = visitor.visitString(!this.note.isEmpty(), this.note, !other.note.isEmpty(), other.note);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    // Loops over tags until 0 marks the end of input. Tags are fieldNumber << 3 |
                    // wireType, so 10, 18 and 34 are string fields 1, 2 and 4, and 24 is varint
                    // field 3.
                    boolean done = false;

                    while(!done) {
                        try {
                            int tag = input.readTag();
                            switch(tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.name = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    this.value = input.readStringRequireUtf8();
                                    break;
                                case 24:
                                    // readInt32 accepts the 10-byte form that negative values use.
                                    this.level = input.readInt32();
                                    break;
                                case 34:
                                    this.note = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown fields are skipped so newer data still parses;
                                    // skipField returning false ends the loop.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped in RuntimeException because dynamicMethod declares no
                            // checked exceptions; the partial record is attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // Parsing finished: falls through to return the default instance.
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    // The second null check inside the lock keeps two racing threads from each
                    // creating a parser.
                    if (PARSER == null) {
                        synchronized(Record.class) {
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
         * Null is rejected to keep the no-null invariant; this is reached only through
         * RecordBuilder after copyOnWrite.
         */
        private void setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.name = value;
        }

        private void setValue(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
        }

        /**
         * Resets level to its default of 0.
         */
        private void clearLevel() {
            // After this, writeTo and getSerializedSize omit field 3 entirely.
            this.level = 0;
        }

        private void setNote(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.note = value;
        }

        static {
            // Frozen at class load so that builders copy it before writing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static final class RecordBuilder extends GeneratedMessageLite.Builder<Record, RecordBuilder> implements RecordOrBuilder {
            /**
             * Begins by wrapping the shared default; no copy is made until a setter runs.
             */
            private RecordBuilder() {
                super(DEFAULT_INSTANCE);
            }

            public final RecordBuilder setName(String value) {
                // Copies the wrapped record when it is shared or already built, so records built
                // earlier stay unchanged.
                this.copyOnWrite();
                this.instance.setName(value);
                return this;
            }

            public final RecordBuilder setValue(String value) {
                this.copyOnWrite();
                this.instance.setValue(value);
                return this;
            }

            /**
             * Resets level to its default of 0.
             */
            public final RecordBuilder clearLevel() {
                // Copying first keeps a record returned by an earlier build() at its old level.
                this.copyOnWrite();
                this.instance.clearLevel();
                return this;
            }

            public final RecordBuilder setNote(String value) {
                this.copyOnWrite();
                this.instance.setNote(value);
                return this;
            }
        }
    }
}
