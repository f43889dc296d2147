/*
 * Defines a four-field request message for the Protocol Buffers lite runtime: a business id
 * string, a user id string, a 32-bit message type and a 64-bit ack version. The message exposes
 * only getters. Its private setters are reached through the nested Builder, which calls
 * copyOnWrite before each change so that a message already built from it keeps its values.
 * Serialization writes only fields that differ from their defaults, and getSerializedSize caches
 * its count. The static parseFrom overloads hand DEFAULT_INSTANCE to the runtime, which calls
 * dynamicMethod to get a fresh instance and then fills it through the tag loop in
 * MERGE_FROM_STREAM.
 */
package com.elbebex.browser.user;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Cannot be instantiated; it nests the message, its read interface and its builder.
 */
public final class MsgAckApiRequestOuterClass {
  private MsgAckApiRequestOuterClass() {}
  /**
   * Nothing is registered because no extensions are declared here, so the call leaves the registry
   * unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read view shared by the message and its Builder, so callers can read fields from either one
   * without knowing which they hold.
   */
  public interface MsgAckApiRequestOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>string bizId = 1;</code>
     *
     * <pre>
     * 业务类型
     * </pre>
     */
    String getBizId();
    /**
     * <code>string bizId = 1;</code>
     *
     * <pre>
     * 业务类型
     * </pre>
     */
    com.google.protobuf.ByteString
        getBizIdBytes();

    /**
     * <code>string uid = 2;</code>
     *
     * <pre>
     * 用户ID
     * </pre>
     */
    String getUid();
    /**
     * <code>string uid = 2;</code>
     *
     * <pre>
     * 用户ID
     * </pre>
     */
    com.google.protobuf.ByteString
        getUidBytes();

    /**
     * <code>int32 msgType = 3;</code>
     *
     * <pre>
     * 消息类型
     * </pre>
     */
    int getMsgType();

    /**
     * <code>int64 ackVersion = 4;</code>
     *
     * <pre>
     * 确认版本
     * </pre>
     */
    long getAckVersion();
  }
  /**
   * <pre>
   * 消息确认请求
   * </pre>
   */
  public static final class MsgAckApiRequest extends
      GeneratedMessageLite<
          MsgAckApiRequest, MsgAckApiRequest.Builder> implements
      MsgAckApiRequestOrBuilder {
    /**
     * Both strings start as "" rather than null, so writeTo, getSerializedSize and the VISIT merge
     * can call isEmpty on them without a null check. The numeric fields start at Java's zero,
     * which is also their wire default.
     */
    private MsgAckApiRequest() {
      bizId_ = "";
      uid_ = "";
    }
    /**
     * This number goes into each wire tag as (number << 3) | wire type. Field 1 as a
     * length-delimited string (type 2) gives tag 10, which is the case value matched in
     * MERGE_FROM_STREAM.
     */
    public static final int BIZID_FIELD_NUMBER = 1;
    /**
     * Never null: the constructor sets it to "", and both setters refuse null before assigning.
     */
    private String bizId_;
    /**
     * <code>string bizId = 1;</code>
     *
     * <pre>
     * 业务类型
     * </pre>
     */
    public final String getBizId() {
      return bizId_;
    }
    /**
     * <code>string bizId = 1;</code>
     *
     * <pre>
     * 业务类型
     * </pre>
     */
    public final com.google.protobuf.ByteString
        getBizIdBytes() {
      // Encodes the string to UTF-8 on every call and returns a new ByteString, so repeated calls
      // pay the encoding cost each time.
      return com.google.protobuf.ByteString.copyFromUtf8(bizId_);
    }
    /**
     * <code>string bizId = 1;</code>
     *
     * <pre>
     * 业务类型
     * </pre>
     */
    private void setBizId(
        String value) {
      // Null is refused with a NullPointerException; to empty the field, use clearBizId.
      if (value == null) {
    throw new NullPointerException();
  }

      bizId_ = value;
    }
    /**
     * <code>string bizId = 1;</code>
     *
     * <pre>
     * 业务类型
     * </pre>
     */
    private void clearBizId() {

      // Resets to the default instance's value, which the constructor set to "", so writeTo leaves
      // the field out again.
      bizId_ = getDefaultInstance().getBizId();
    }
    /**
     * <code>string bizId = 1;</code>
     *
     * <pre>
     * 业务类型
     * </pre>
     */
    private void setBizIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Throws if the bytes are not valid UTF-8. The check runs before bizId_ is touched, so a failed
  // call leaves the old value in place.
  checkByteStringIsUtf8(value);

      bizId_ = value.toStringUtf8();
    }

    /**
     * With wire type 2 this gives tag (2 << 3) | 2 = 18.
     */
    public static final int UID_FIELD_NUMBER = 2;
    /**
     * Follows the same null-free rule as bizId_: it starts as "" and both setters refuse null.
     */
    private String uid_;
    /**
     * <code>string uid = 2;</code>
     *
     * <pre>
     * 用户ID
     * </pre>
     */
    public final String getUid() {
      return uid_;
    }
    /**
     * <code>string uid = 2;</code>
     *
     * <pre>
     * 用户ID
     * </pre>
     */
    public final com.google.protobuf.ByteString
        getUidBytes() {
      // Re-encodes to UTF-8 on each call, the same as getBizIdBytes.
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * <code>string uid = 2;</code>
     *
     * <pre>
     * 用户ID
     * </pre>
     */
    private void setUid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      uid_ = value;
    }
    /**
     * <code>string uid = 2;</code>
     *
     * <pre>
     * 用户ID
     * </pre>
     */
    private void clearUid() {

      // Returns the field to "", so it is no longer serialized.
      uid_ = getDefaultInstance().getUid();
    }
    /**
     * <code>string uid = 2;</code>
     *
     * <pre>
     * 用户ID
     * </pre>
     */
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 throws here, leaving uid_ unchanged.
  checkByteStringIsUtf8(value);

      uid_ = value.toStringUtf8();
    }

    /**
     * As a varint (wire type 0) the tag is (3 << 3) | 0 = 24.
     */
    public static final int MSGTYPE_FIELD_NUMBER = 3;
    /**
     * Zero doubles as "absent": a zero value is never written and a missing field reads back as
     * zero, so the two cases cannot be told apart after a round trip.
     */
    private int msgType_;
    /**
     * <code>int32 msgType = 3;</code>
     *
     * <pre>
     * 消息类型
     * </pre>
     */
    public final int getMsgType() {
      return msgType_;
    }
    /**
     * <code>int32 msgType = 3;</code>
     *
     * <pre>
     * 消息类型
     * </pre>
     */
    private void setMsgType(int value) {
      
      msgType_ = value;
    }
    /**
     * <code>int32 msgType = 3;</code>
     *
     * <pre>
     * 消息类型
     * </pre>
     */
    private void clearMsgType() {
      
      // Zero is both the cleared state and the value that writeTo omits.
      msgType_ = 0;
    }

    /**
     * As a varint the tag is (4 << 3) | 0 = 32.
     */
    public static final int ACKVERSION_FIELD_NUMBER = 4;
    /**
     * Follows the same zero-as-absent rule as msgType_, using 0L.
     */
    private long ackVersion_;
    /**
     * <code>int64 ackVersion = 4;</code>
     *
     * <pre>
     * 确认版本
     * </pre>
     */
    public final long getAckVersion() {
      return ackVersion_;
    }
    /**
     * <code>int64 ackVersion = 4;</code>
     *
     * <pre>
     * 确认版本
     * </pre>
     */
    private void setAckVersion(long value) {
      
      ackVersion_ = value;
    }
    /**
     * <code>int64 ackVersion = 4;</code>
     *
     * <pre>
     * 确认版本
     * </pre>
     */
    private void clearAckVersion() {
      
      ackVersion_ = 0L;
    }

    /**
     * Fields are written in field-number order, and each is skipped when empty or zero, so a
     * message with all defaults writes no bytes. getSerializedSize must test exactly the same
     * conditions, or its count will not match the bytes written here.
     */
    public final void writeTo(CodedOutputStream output)
        throws IOException {
      if (!bizId_.isEmpty()) {
        output.writeString(1, getBizId());
      }
      if (!uid_.isEmpty()) {
        output.writeString(2, getUid());
      }
      if (msgType_ != 0) {
        // A negative msgType is sign-extended to 64 bits on the wire, so it takes 10 varint bytes
        // plus the tag byte.
        output.writeInt32(3, msgType_);
      }
      if (ackVersion_ != 0L) {
        output.writeInt64(4, ackVersion_);
      }
    }

    public final int getSerializedSize() {
      // A value of -1 means the size has not been computed yet; any other value is returned at
      // once without rescanning the fields.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Worked example: bizId "ab" costs 1 tag byte + 1 length byte + 2 data bytes = 4. msgType 1
      // costs 1 + 1 = 2. An empty uid and a zero ackVersion add nothing, giving a total of 6.
      size = 0;
      if (!bizId_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(1, getBizId());
      }
      if (!uid_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(2, getUid());
      }
      if (msgType_ != 0) {
        size += CodedOutputStream.computeInt32Size(3, msgType_);
      }
      if (ackVersion_ != 0L) {
        // A negative value such as -1 takes 1 tag byte plus 10 varint bytes, for 11.
        size += CodedOutputStream.computeInt64Size(4, ackVersion_);
      }
      // The cached size stays correct only while the fields are unchanged. Later edits go through
      // a Builder, whose copyOnWrite works on a separate copy.
      memoizedSerializedSize = size;
      return size;
    }

    public static MsgAckApiRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parse overload passes DEFAULT_INSTANCE, which the runtime uses only as a template
      // for a new mutable instance; the default itself is never filled. Malformed input raises
      // InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MsgAckApiRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgAckApiRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MsgAckApiRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgAckApiRequest parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgAckApiRequest parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MsgAckApiRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can be
      // read one after another from one stream. It returns null if the stream is already at its
      // end.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgAckApiRequest parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MsgAckApiRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgAckApiRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from the shared empty default. The first setter call copies it before writing, so
      // DEFAULT_INSTANCE itself never changes.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MsgAckApiRequest prototype) {
      // Merges the prototype over the empty default. Non-empty and non-zero fields are copied
      // across; a prototype field left at "" or 0 stays at the default either way, so the result
      // equals the prototype.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 消息确认请求
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          MsgAckApiRequest, Builder> implements
        MsgAckApiRequestOrBuilder {
      /**
       * The builder's instance begins as the shared default and is replaced by a private copy on
       * the first write.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string bizId = 1;</code>
       *
       * <pre>
       * 业务类型
       * </pre>
       */
      public final String getBizId() {
        return instance.getBizId();
      }
      /**
       * <code>string bizId = 1;</code>
       *
       * <pre>
       * 业务类型
       * </pre>
       */
      public final com.google.protobuf.ByteString
          getBizIdBytes() {
        return instance.getBizIdBytes();
      }
      /**
       * <code>string bizId = 1;</code>
       *
       * <pre>
       * 业务类型
       * </pre>
       */
      public final Builder setBizId(
          String value) {
        // Copies the instance first if it is shared with the default or with an already built
        // message, so earlier results keep their values. It then delegates, which throws on null.
        copyOnWrite();
        instance.setBizId(value);
        return this;
      }
      /**
       * <code>string bizId = 1;</code>
       *
       * <pre>
       * 业务类型
       * </pre>
       */
      public final Builder clearBizId() {
        copyOnWrite();
        instance.clearBizId();
        return this;
      }
      /**
       * <code>string bizId = 1;</code>
       *
       * <pre>
       * 业务类型
       * </pre>
       */
      public final Builder setBizIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Uses the same copy-then-delegate order. A failed UTF-8 check throws after the copy but
        // before bizId_ changes.
        instance.setBizIdBytes(value);
        return this;
      }

      /**
       * <code>string uid = 2;</code>
       *
       * <pre>
       * 用户ID
       * </pre>
       */
      public final String getUid() {
        return instance.getUid();
      }
      /**
       * <code>string uid = 2;</code>
       *
       * <pre>
       * 用户ID
       * </pre>
       */
      public final com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      /**
       * <code>string uid = 2;</code>
       *
       * <pre>
       * 用户ID
       * </pre>
       */
      public final Builder setUid(
          String value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      /**
       * <code>string uid = 2;</code>
       *
       * <pre>
       * 用户ID
       * </pre>
       */
      public final Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
      /**
       * <code>string uid = 2;</code>
       *
       * <pre>
       * 用户ID
       * </pre>
       */
      public final Builder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUidBytes(value);
        return this;
      }

      /**
       * <code>int32 msgType = 3;</code>
       *
       * <pre>
       * 消息类型
       * </pre>
       */
      public final int getMsgType() {
        return instance.getMsgType();
      }
      /**
       * <code>int32 msgType = 3;</code>
       *
       * <pre>
       * 消息类型
       * </pre>
       */
      public final Builder setMsgType(int value) {
        copyOnWrite();
        instance.setMsgType(value);
        return this;
      }
      /**
       * <code>int32 msgType = 3;</code>
       *
       * <pre>
       * 消息类型
       * </pre>
       */
      public final Builder clearMsgType() {
        copyOnWrite();
        instance.clearMsgType();
        return this;
      }

      /**
       * <code>int64 ackVersion = 4;</code>
       *
       * <pre>
       * 确认版本
       * </pre>
       */
      public final long getAckVersion() {
        return instance.getAckVersion();
      }
      /**
       * <code>int64 ackVersion = 4;</code>
       *
       * <pre>
       * 确认版本
       * </pre>
       */
      public final Builder setAckVersion(long value) {
        copyOnWrite();
        instance.setAckVersion(value);
        return this;
      }
      /**
       * <code>int64 ackVersion = 4;</code>
       *
       * <pre>
       * 确认版本
       * </pre>
       */
      public final Builder clearAckVersion() {
        copyOnWrite();
        instance.clearAckVersion();
        return this;
      }

    }
    /**
     * The runtime's single entry point for creating instances, merging, parsing and looking up the
     * parser. Each case is chosen by the MethodToInvoke value; any value not handled below ends in
     * UnsupportedOperationException.
     */
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MsgAckApiRequest();
        }
        case IS_INITIALIZED: {
          // Any non-null result counts as initialized. This message declares no required fields,
          // so there is nothing to check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // No field holds a mutable collection, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // For each field, the visitor receives whether this side is non-default, this side's
          // value, whether the other side is non-default, and the other value. Under the merge
          // visitor, a non-default other value replaces this one. For example, merging an other
          // bizId of "" into this "a" keeps "a".
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          MsgAckApiRequest other = (MsgAckApiRequest) arg1;
          bizId_ = visitor.visitString(!bizId_.isEmpty(),
              bizId_, !other.bizId_.isEmpty(), other.bizId_);
          uid_ = visitor.visitString(!uid_.isEmpty(),
              uid_, !other.uid_.isEmpty(), other.uid_);
          msgType_ = visitor.visitInt(msgType_ != 0, msgType_,
              other.msgType_ != 0, other.msgType_);
          ackVersion_ = visitor.visitLong(ackVersion_ != 0L, ackVersion_,
              other.ackVersion_ != 0L, other.ackVersion_);
          GeneratedMessageLite.MergeFromVisitor unknownFields = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Reads tag/value pairs until readTag returns 0 at the end of input, or until skipField
          // returns false on an end-group tag.
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Fields with unknown numbers are skipped rather than stored, so they are lost
                  // if the message is parsed and then re-serialized.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // Throws on bytes that are not valid UTF-8. If the same field appears twice, the
                  // later value overwrites the earlier one.
                  String s = input.readStringRequireUtf8();

                  bizId_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  uid_ = s;
                  break;
                }
                case 24: {

                  // Reads a varint and keeps its low 32 bits, so a sign-extended negative value
                  // read here comes back as the original int.
                  msgType_ = input.readInt32();
                  break;
                }
                case 32: {

                  ackVersion_ = input.readInt64();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so the parse error is wrapped
              // unchecked, with the partly filled message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Any other I/O failure is turned into the same wrapped exception type, so callers
              // see a single failure form.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // When the parse loop ends, MERGE_FROM_STREAM has no return, so control falls into this
        // case and returns DEFAULT_INSTANCE. The parsed data lives in this object, not in the
        // returned value.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile read skips the lock once the parser exists, and
          // the second check inside the lock stops two threads from each creating one.
          if (PARSER == null) {    synchronized (MsgAckApiRequest.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<MsgAckApiRequest>(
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
     * Shared empty message. It serves as the template for builders and parsers and as the source
     * of values for the clear methods.
     */
    private static final MsgAckApiRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MsgAckApiRequest();
      // Frozen when the class loads, so it can be shared across threads without being changed.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MsgAckApiRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MsgAckApiRequest> PARSER;

    public static Parser<MsgAckApiRequest> parser() {
      // Goes through dynamicMethod's GET_PARSER case, so it returns the same lazily created
      // PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
