/*
 * Defines a batch message on the protobuf lite runtime. It holds a repeated list of event messages
 * as field 1 and an unsigned 32-bit version as field 2. Callers get a builder from newBuilder, set
 * the version and add events, and each add builds the given event builder and appends the result.
 * The runtime sends merging, stream parsing, freezing and parser lookup through dynamicMethod.
 * getSerializedSize and writeTo encode the same fields under the same conditions, and a zero
 * version is never written.
 */
package com.velnodor.event.telemetry;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.velnodor.event.telemetry.EventProto.EventMessage;
import com.velnodor.event.telemetry.EventProto.EventMessage.EventMessageBuilder;

import java.io.IOException;

public final class BatchProto {
    public interface BatchMessageOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class BatchMessage extends GeneratedMessageLite<BatchMessage, BatchMessage.BatchMessageBuilder> implements BatchMessageOrBuilder {
        /**
         * Shared frozen empty batch. Every builder starts from it, and the parser is built on it.
         */
        private static final BatchMessage DEFAULT_INSTANCE = new BatchMessage();
        /**
         * Created lazily on the first GET_PARSER request. It is volatile so that the
         * double-checked lock in dynamicMethod publishes a fully built parser.
         */
        private static volatile Parser<BatchMessage> PARSER = null;
        /**
         * Touched only when merging, where the other message's bits are OR-ed in. Nothing else in
         * this class sets or reads it.
         */
        private int presenceBits;
        /**
         * Starts as the shared empty list, which cannot be modified, so each add path first swaps
         * in a mutable copy.
         */
        private Internal.ProtobufList<EventMessage> items_ = emptyProtobufList();
        /**
         * Zero means unset: it is neither written nor taken from another message during a merge.
         */
        private int version_;

        public static final class BatchMessageBuilder extends GeneratedMessageLite.Builder<BatchMessage, BatchMessageBuilder> implements BatchMessageOrBuilder {
            private BatchMessageBuilder() {
                super(BatchMessage.DEFAULT_INSTANCE);
            }

            /**
             * copyOnWrite runs before the change, so a message already returned by build() is not
             * altered by later builder calls.
             */
            public final BatchMessageBuilder setVersion(int version) {
                copyOnWrite();
                ((BatchMessage) this.instance).setVersion(version);
                return this;
            }

            /**
             * The event builder is built at the moment of this call, so the batch keeps that
             * snapshot of the event.
             */
            public final BatchMessageBuilder addItem(EventMessageBuilder eventMessageBuilder) {
                copyOnWrite();
                ((BatchMessage) this.instance).addItem(eventMessageBuilder);
                return this;
            }
        }

        static {
            // Frozen once at class load, so the shared default and its empty item list cannot be
            // changed through any reference.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private BatchMessage() {
        }

        @Override
        public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    BatchMessage other = (BatchMessage) arg1;
                    // The flags tell the visitor whether each side holds a non-zero value; that is
                    // how zero is treated as absent.
                    this.version_ = visitor.visitInt(this.version_ != 0, this.version_, other.version_ != 0, other.version_);
                    this.items_ = visitor.visitList(this.items_, other.items_);
                    // Presence bits are combined only for a merge; other visitors leave them as
                    // they are.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.presenceBits |= other.presenceBits;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is the field number times eight plus the wire type. Tag 10 is
                            // field 1, length-delimited (an event), tag 16 is field 2 as a varint
                            // (the version), and 0 means end of input.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 10) {
                                if (!this.items_.isModifiable()) {
                                    this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                                }
                                // Each occurrence of field 1 appends one event, so events keep
                                // their input order.
                                this.items_.add(input.readMessage(EventMessage.parser(), extensionRegistry));
                            } else if (tag == 16) {
                                // A later version field replaces an earlier one.
                                this.version_ = input.readUInt32();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly parsed message travels inside the exception, wrapped in
                            // an unchecked exception because dynamicMethod declares none.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures become a protobuf parse exception first, so
                            // callers see one exception type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                case NEW_MUTABLE_INSTANCE:
                    return new BatchMessage();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    this.items_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new BatchMessageBuilder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    break;
                default:
                    throw new UnsupportedOperationException();
            }
            if (PARSER == null) {
                synchronized (BatchMessage.class) {
                    if (PARSER == null) {
                        PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                }
            }
            return PARSER;
        }

        public static BatchMessageBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        private void setVersion(int version) {
            this.version_ = version;
        }

        private void addItem(EventMessageBuilder eventMessageBuilder) {
            ensureItemsIsMutable();
            this.items_.add(eventMessageBuilder.build());
        }

        private void ensureItemsIsMutable() {
            if (!this.items_.isModifiable()) {
                this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
            }
        }

        @Override
        public final int getSerializedSize() {
            // -1 marks a size not yet computed; once set, the cached value is returned on later
            // calls.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.items_.size(); i++) {
                // Each event costs one tag byte, a varint length and the event's own bytes. An
                // event of 10 bytes adds 1 + 1 + 10 = 12.
                size += CodedOutputStream.computeMessageSize(1, this.items_.get(i));
            }
            int version = this.version_;
            if (version != 0) {
                // Version 5 adds one tag byte and one varint byte, 2 in all. Version 300 needs a
                // two-byte varint, so it adds 3.
                size += CodedOutputStream.computeUInt32Size(2, version);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Uses the same fields, order and zero check as getSerializedSize, so the bytes
            // written match the computed size.
            for (int i = 0; i < this.items_.size(); i++) {
                codedOutputStream.writeMessage(1, this.items_.get(i));
            }
            int version = this.version_;
            if (version != 0) {
                codedOutputStream.writeUInt32(2, version);
            }
        }
    }
}
