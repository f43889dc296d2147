/*
 * Defines an event message on the protobuf lite runtime. It has a title, header, source, timing,
 * label and count, plus a nested timing message with four unsigned 64-bit times. Builders from
 * newBuilder copy the message on write and forward each setter to a private setter on the message,
 * which refuses null for strings and sub-messages. The runtime calls dynamicMethod for merging,
 * stream parsing, freezing and parser lookup. getSerializedSize and writeTo must agree field for
 * field; both skip empty strings, unset sub-messages and zero numbers. The batch message reads
 * each nested event through parser().
 */
package com.velnodor.event.telemetry;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.velnodor.event.proto.HeaderProto.HeaderMessage;

import java.io.IOException;

public final class EventProto {
    public interface EventMessageOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class EventMessage extends GeneratedMessageLite<EventMessage, EventMessage.EventMessageBuilder> implements EventMessageOrBuilder {
        /**
         * Shared empty event that builders start from and the parser is built on. It is frozen in
         * the static block below.
         */
        private static final EventMessage DEFAULT_INSTANCE = new EventMessage();
        /**
         * Filled lazily under a class lock on the first GET_PARSER request.
         */
        private static volatile Parser<EventMessage> PARSER = null;
        /**
         * Stored as an int but encoded as uint32, so a negative count is written as a five-byte
         * varint.
         */
        private int count_;
        /**
         * Null means unset. getHeader hides this by returning the header default, so code that
         * must tell unset from empty reads the field directly, as the size and write methods do.
         */
        private HeaderMessage header_;
        /**
         * Strings start empty rather than null, and the empty string is the unset state, so it is
         * never written.
         */
        private String label_ = "";
        private String source_ = "";
        /**
         * Null means unset, as with header_.
         */
        private TimingMessage timing_;
        private String title_ = "";

        /**
         * Each setter copies the message first if it was already built, then delegates. A null
         * string or sub-message throws NullPointerException after that copy.
         */
        public static final class EventMessageBuilder extends GeneratedMessageLite.Builder<EventMessage, EventMessageBuilder> implements EventMessageOrBuilder {
            private EventMessageBuilder() {
                super(EventMessage.DEFAULT_INSTANCE);
            }

            public final EventMessageBuilder setCount(int count) {
                copyOnWrite();
                ((EventMessage) this.instance).setCount(count);
                return this;
            }

            public final EventMessageBuilder setHeader(HeaderMessage headerMessage) {
                copyOnWrite();
                ((EventMessage) this.instance).setHeader(headerMessage);
                return this;
            }

            public final EventMessageBuilder setTiming(TimingMessage timingMessage) {
                copyOnWrite();
                ((EventMessage) this.instance).setTiming(timingMessage);
                return this;
            }

            public final EventMessageBuilder setTitle(String title) {
                copyOnWrite();
                ((EventMessage) this.instance).setTitle(title);
                return this;
            }

            public final EventMessageBuilder setSource(String source) {
                copyOnWrite();
                ((EventMessage) this.instance).setSource(source);
                return this;
            }

            public final EventMessageBuilder setLabel(String label) {
                copyOnWrite();
                ((EventMessage) this.instance).setLabel(label);
                return this;
            }
        }

        public interface TimingMessageOrBuilder extends MessageLiteOrBuilder {
        }

        /**
         * Holds four unsigned 64-bit times as fields 1 to 4; zero is the unset value for each.
         */
        public static final class TimingMessage extends GeneratedMessageLite<TimingMessage, TimingMessage.TimingMessageBuilder> implements TimingMessageOrBuilder {
            private static final TimingMessage DEFAULT_INSTANCE = new TimingMessage();
            private static volatile Parser<TimingMessage> PARSER = null;
            /**
             * Held as signed longs but encoded as uint64, so a negative value takes a ten-byte
             * varint.
             */
            private long durationMs_;
            private long endTime_;
            private long offsetMs_;
            private long startTime_;

            static {
                DEFAULT_INSTANCE.makeImmutable();
            }

            private TimingMessage() {
            }

            /**
             * getTiming returns this default when no timing was set.
             */
            public static TimingMessage getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static final class TimingMessageBuilder extends GeneratedMessageLite.Builder<TimingMessage, TimingMessageBuilder> implements TimingMessageOrBuilder {
                private TimingMessageBuilder() {
                    super(TimingMessage.DEFAULT_INSTANCE);
                }

                public final TimingMessageBuilder setStartTime(long startTime) {
                    copyOnWrite();
                    ((TimingMessage) this.instance).setStartTime(startTime);
                    return this;
                }

                public final TimingMessageBuilder setEndTime(long endTime) {
                    copyOnWrite();
                    ((TimingMessage) this.instance).setEndTime(endTime);
                    return this;
                }

                public final TimingMessageBuilder setDurationMillis(long durationMillis) {
                    copyOnWrite();
                    ((TimingMessage) this.instance).setDurationMillis(durationMillis);
                    return this;
                }

                public final TimingMessageBuilder setOffsetMillis(long offsetMillis) {
                    copyOnWrite();
                    ((TimingMessage) this.instance).setOffsetMillis(offsetMillis);
                    return this;
                }
            }

            @Override
            public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
                switch (methodToInvoke) {
                    case VISIT:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                        TimingMessage other = (TimingMessage) arg1;
                        // Each visit passes whether either side is non-zero, so in a merge a zero
                        // start time in the other message never overwrites a set one.
                        this.startTime_ = visitor.visitLong(this.startTime_ != 0, this.startTime_, other.startTime_ != 0, other.startTime_);
                        this.endTime_ = visitor.visitLong(this.endTime_ != 0, this.endTime_, other.endTime_ != 0, other.endTime_);
                        this.durationMs_ = visitor.visitLong(this.durationMs_ != 0, this.durationMs_, other.durationMs_ != 0, other.durationMs_);
                        this.offsetMs_ = visitor.visitLong(this.offsetMs_ != 0, this.offsetMs_, other.offsetMs_ != 0, other.offsetMs_);
                        GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                        return this;
                    case MERGE_FROM_STREAM:
                        CodedInputStream input = (CodedInputStream) arg0;
                        boolean done = false;
                        while (!done) {
                            try {
                                // Tags 8, 16, 24 and 32 are fields 1 to 4 with the varint wire
                                // type (field number times eight). Tag 0 ends input.
                                int tag = input.readTag();
                                if (tag == 0) {
                                    done = true;
                                } else if (tag == 8) {
                                    // A later occurrence of a field overwrites an earlier one.
                                    this.startTime_ = input.readUInt64();
                                } else if (tag == 16) {
                                    this.endTime_ = input.readUInt64();
                                } else if (tag == 24) {
                                    this.durationMs_ = input.readUInt64();
                                } else if (tag == 32) {
                                    this.offsetMs_ = input.readUInt64();
                                } else if (!input.skipField(tag)) {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The unchecked wrapper carries the partly read message to the
                                // caller.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        return DEFAULT_INSTANCE;
                    case NEW_MUTABLE_INSTANCE:
                        return new TimingMessage();
                    case IS_INITIALIZED:
                        return DEFAULT_INSTANCE;
                    case MAKE_IMMUTABLE:
                        // Nothing to freeze, because every field is a primitive.
                        return null;
                    case NEW_BUILDER:
                        return new TimingMessageBuilder();
                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;
                    case GET_PARSER:
                        break;
                    default:
                        throw new UnsupportedOperationException();
                }
                // Double-checked lock: the volatile read avoids locking once the parser exists,
                // and the second check stops two threads from each building one.
                if (PARSER == null) {
                    synchronized (TimingMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }

            public static TimingMessageBuilder newBuilder() {
                return DEFAULT_INSTANCE.toBuilder();
            }

            /**
             * Parses a complete timing message from a byte array. Malformed input throws
             * InvalidProtocolBufferException.
             */
            public static TimingMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            private void setStartTime(long startTime) {
                this.startTime_ = startTime;
            }

            private void setEndTime(long endTime) {
                this.endTime_ = endTime;
            }

            private void setDurationMillis(long durationMillis) {
                this.durationMs_ = durationMillis;
            }

            private void setOffsetMillis(long offsetMillis) {
                this.offsetMs_ = offsetMillis;
            }

            public static Parser<TimingMessage> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            @Override
            public final int getSerializedSize() {
                // -1 marks the size as not yet computed; after the first call the cached total is
                // returned.
                int size = this.memoizedSerializedSize;
                if (size != -1) {
                    return size;
                }
                size = 0;
                long value = this.startTime_;
                if (value != 0) {
                    // A startTime of 1000 fits a two-byte varint, so field 1 costs 3 bytes with
                    // its tag. A negative start time costs 11.
                    size = 0 + CodedOutputStream.computeUInt64Size(1, value);
                }
                value = this.endTime_;
                if (value != 0) {
                    size += CodedOutputStream.computeUInt64Size(2, value);
                }
                value = this.durationMs_;
                if (value != 0) {
                    size += CodedOutputStream.computeUInt64Size(3, value);
                }
                value = this.offsetMs_;
                if (value != 0) {
                    size += CodedOutputStream.computeUInt64Size(4, value);
                }
                this.memoizedSerializedSize = size;
                return size;
            }

            @Override
            public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
                // Writes in the same order and under the same zero checks as getSerializedSize,
                // keeping the written length equal to the computed one.
                long value = this.startTime_;
                if (value != 0) {
                    codedOutputStream.writeUInt64(1, value);
                }
                value = this.endTime_;
                if (value != 0) {
                    codedOutputStream.writeUInt64(2, value);
                }
                value = this.durationMs_;
                if (value != 0) {
                    codedOutputStream.writeUInt64(3, value);
                }
                value = this.offsetMs_;
                if (value != 0) {
                    codedOutputStream.writeUInt64(4, value);
                }
            }
        }

        static {
            // Frozen once at class load, so the shared default cannot be changed.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private EventMessage() {
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    EventMessage other = (EventMessage) arg1;
                    // Strings count as present only when non-empty. Sub-messages go to
                    // visitMessage, which in a merge combines the two when both are set and takes
                    // the other's when only it is set.
                    this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !other.title_.isEmpty(), other.title_);
                    this.header_ = visitor.visitMessage(this.header_, other.header_);
                    this.source_ = visitor.visitString(!this.source_.isEmpty(), this.source_, !other.source_.isEmpty(), other.source_);
                    this.timing_ = visitor.visitMessage(this.timing_, other.timing_);
                    this.label_ = visitor.visitString(!this.label_.isEmpty(), this.label_, !other.label_.isEmpty(), other.label_);
                    this.count_ = visitor.visitInt(this.count_ != 0, this.count_, other.count_ != 0, other.count_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is the field number times eight plus the wire type. Tags 10,
                            // 18, 26, 34 and 42 are fields 1 to 5, length-delimited; 48 is field 6
                            // as a varint; 0 ends input.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                // readStringRequireUtf8 rejects malformed UTF-8 with a parse
                                // exception instead of replacing the bad bytes.
                                this.title_ = input.readStringRequireUtf8();
                            } else if (tag == 18) {
                                // A header seen twice is merged, not replaced. The earlier one
                                // becomes a builder, the new one is merged over it, and
                                // buildPartial keeps the result. With no earlier header, the
                                // parsed one is stored as it is.
                                HeaderMessage.HeaderMessageBuilder headerMessageBuilder = null;
                                if (this.header_ != null) {
                                    headerMessageBuilder = this.header_.toBuilder();
                                }
                                this.header_ = input.readMessage(HeaderMessage.parser(), extensionRegistry);
                                if (headerMessageBuilder != null) {
                                    headerMessageBuilder.mergeFrom(this.header_);
                                    this.header_ = headerMessageBuilder.buildPartial();
                                }
                            } else if (tag == 26) {
                                this.source_ = input.readStringRequireUtf8();
                            } else if (tag == 34) {
                                // Same merge-on-repeat rule as the header. If a first timing has
                                // start 5 and end 9 and a second carries only end 12, the result
                                // is start 5, end 12.
                                TimingMessage.TimingMessageBuilder timingMessageBuilder = null;
                                if (this.timing_ != null) {
                                    timingMessageBuilder = this.timing_.toBuilder();
                                }
                                this.timing_ = input.readMessage(TimingMessage.parser(), extensionRegistry);
                                if (timingMessageBuilder != null) {
                                    timingMessageBuilder.mergeFrom(this.timing_);
                                    this.timing_ = timingMessageBuilder.buildPartial();
                                }
                            } else if (tag == 42) {
                                this.label_ = input.readStringRequireUtf8();
                            } else if (tag == 48) {
                                // Read as uint32 into an int, so wire values above
                                // Integer.MAX_VALUE come back negative.
                                this.count_ = input.readUInt32();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The fields read so far stay attached to the exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case NEW_MUTABLE_INSTANCE:
                    return new EventMessage();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new EventMessageBuilder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            if (PARSER == null) {
                synchronized (EventMessage.class) {
                    if (PARSER == null) {
                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                }
            }
            return PARSER;
        }

        public static EventMessageBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        private void setCount(int count) {
            this.count_ = count;
        }

        /**
         * Stores the reference it is given, without copying; null throws.
         */
        private void setHeader(HeaderMessage headerMessage) {
            if (headerMessage != null) {
                this.header_ = headerMessage;
                return;
            }
            throw new NullPointerException();
        }

        private void setTiming(TimingMessage timingMessage) {
            if (timingMessage != null) {
                this.timing_ = timingMessage;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * A null title throws rather than clearing the field; pass an empty string to unset it.
         */
        private void setTitle(String title) {
            if (title != null) {
                this.title_ = title;
                return;
            }
            throw new NullPointerException();
        }

        private void setSource(String source) {
            if (source != null) {
                this.source_ = source;
                return;
            }
            throw new NullPointerException();
        }

        private void setLabel(String label) {
            if (label != null) {
                this.label_ = label;
                return;
            }
            throw new NullPointerException();
        }

        public final String getTitle() {
            return this.title_;
        }

        /**
         * Never returns null: an unset header reads as HeaderMessage's default instance.
         */
        public final HeaderMessage getHeader() {
            HeaderMessage headerMessage = this.header_;
            return headerMessage == null ? HeaderMessage.getDefaultInstance() : headerMessage;
        }

        public final String getSource() {
            return this.source_;
        }

        /**
         * Never returns null: an unset timing reads as the shared TimingMessage default, with all
         * four times zero.
         */
        public final TimingMessage getTiming() {
            TimingMessage timingMessage = this.timing_;
            return timingMessage == null ? TimingMessage.getDefaultInstance() : timingMessage;
        }

        public final String getLabel() {
            return this.label_;
        }

        public static Parser<EventMessage> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public final int getSerializedSize() {
            // -1 means not yet computed; the total is cached in memoizedSerializedSize for later
            // calls.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // A title "abc" costs one tag byte, one length byte and three bytes of text, 5 in all.
            if (!this.title_.isEmpty()) {
                size = 0 + CodedOutputStream.computeStringSize(1, getTitle());
            }
            // Tests the field rather than getHeader, so an unset header adds nothing. A header set
            // to an empty message still adds 2 bytes, the tag and a zero length.
            if (this.header_ != null) {
                size += CodedOutputStream.computeMessageSize(2, getHeader());
            }
            if (!this.source_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getSource());
            }
            // Same rule as the header: an explicitly set all-zero timing still costs 2 bytes.
            if (this.timing_ != null) {
                size += CodedOutputStream.computeMessageSize(4, getTiming());
            }
            if (!this.label_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getLabel());
            }
            int count = this.count_;
            if (count != 0) {
                // A count of 300 needs a two-byte varint, so 3 bytes with the tag.
                size += CodedOutputStream.computeUInt32Size(6, count);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Uses the same fields, order and checks as getSerializedSize. A mismatch would break
            // the length prefix an enclosing batch writes from that size.
            if (!this.title_.isEmpty()) {
                codedOutputStream.writeString(1, getTitle());
            }
            if (this.header_ != null) {
                codedOutputStream.writeMessage(2, getHeader());
            }
            if (!this.source_.isEmpty()) {
                codedOutputStream.writeString(3, getSource());
            }
            if (this.timing_ != null) {
                codedOutputStream.writeMessage(4, getTiming());
            }
            if (!this.label_.isEmpty()) {
                codedOutputStream.writeString(5, getLabel());
            }
            int count = this.count_;
            if (count != 0) {
                codedOutputStream.writeUInt32(6, count);
            }
        }
    }
}
