/*
 * Defines a one-field response message, a 32-bit code, for the Protocol Buffers lite runtime. The
 * message has only a getter; its private setter is reached through the nested Builder, which
 * copies the instance before each change. The code is written only when non-zero, so a zero code
 * encodes to no bytes and an empty input parses back as code 0. The parse overloads pass
 * DEFAULT_INSTANCE to the runtime, which drives dynamicMethod to create a new instance and run the
 * tag loop.
 */
package com.elbebex.browser.user;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class MsgAckApiResponseOuterClass {
  private MsgAckApiResponseOuterClass() {}
  /**
   * Empty because no extensions are declared here, so the registry is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface MsgAckApiResponseOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>int32 code = 1;</code>
     *
     * <pre>
     * 响应码
     * </pre>
     */
    int getCode();
  }
  /**
   * <pre>
   * 消息确认响应
   * </pre>
   */
  public static final class MsgAckApiResponse extends
      GeneratedMessageLite<
          MsgAckApiResponse, MsgAckApiResponse.Builder> implements
      MsgAckApiResponseOrBuilder {
    /**
     * Nothing needs setting: code_ takes Java's default of 0, which is also its wire default.
     */
    private MsgAckApiResponse() {
    }
    /**
     * As a varint in field 1, the tag is (1 << 3) | 0 = 8, which is the case value matched in
     * MERGE_FROM_STREAM.
     */
    public static final int CODE_FIELD_NUMBER = 1;
    /**
     * Zero means unset: it is never written, and a missing field reads back as zero.
     */
    private int code_;
    /**
     * <code>int32 code = 1;</code>
     *
     * <pre>
     * 响应码
     * </pre>
     */
    public final int getCode() {
      return code_;
    }
    /**
     * <code>int32 code = 1;</code>
     *
     * <pre>
     * 响应码
     * </pre>
     */
    private void setCode(int value) {
      
      code_ = value;
    }
    /**
     * <code>int32 code = 1;</code>
     *
     * <pre>
     * 响应码
     * </pre>
     */
    private void clearCode() {
      
      // Zero is both the cleared state and the value that writeTo leaves out.
      code_ = 0;
    }

    public final void writeTo(CodedOutputStream output)
        throws IOException {
      // Only a non-zero code is written. For example, code 200 needs 8 bits, which is two 7-bit
      // varint groups, so it takes 1 tag byte + 2 = 3 bytes. A negative code is sign-extended and
      // takes 11 bytes.
      if (code_ != 0) {
        output.writeInt32(1, code_);
      }
    }

    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      // A value of -1 means the size has not been computed yet; otherwise the cached value is
      // returned.
      if (size != -1) return size;

      size = 0;
      if (code_ != 0) {
        size += CodedOutputStream.computeInt32Size(1, code_);
      }
      // Stored so later calls skip the calculation. The count depends on using the same non-zero
      // test as writeTo.
      memoizedSerializedSize = size;
      return size;
    }

    public static MsgAckApiResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // The default instance only serves as a template; a new instance receives the parsed data.
      // Malformed input throws InvalidProtocolBufferException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MsgAckApiResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgAckApiResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MsgAckApiResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MsgAckApiResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgAckApiResponse parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MsgAckApiResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then that many bytes, and returns null if the stream is
      // already at its end.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgAckApiResponse parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MsgAckApiResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MsgAckApiResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from the shared default, which is copied on the first setCode or clearCode.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(MsgAckApiResponse prototype) {
      // A prototype code of 0 counts as unset and leaves the default 0, so the result matches the
      // prototype either way.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 消息确认响应
     * </pre>
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          MsgAckApiResponse, Builder> implements
        MsgAckApiResponseOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 code = 1;</code>
       *
       * <pre>
       * 响应码
       * </pre>
       */
      public final int getCode() {
        return instance.getCode();
      }
      /**
       * <code>int32 code = 1;</code>
       *
       * <pre>
       * 响应码
       * </pre>
       */
      public final Builder setCode(int value) {
        // Copies the instance before writing, so that a message already built from this builder
        // keeps its old code.
        copyOnWrite();
        instance.setCode(value);
        return this;
      }
      /**
       * <code>int32 code = 1;</code>
       *
       * <pre>
       * 响应码
       * </pre>
       */
      public final Builder clearCode() {
        copyOnWrite();
        instance.clearCode();
        return this;
      }

    }
    /**
     * The runtime's dispatch point for creating, merging, parsing and parser lookup; any unhandled
     * value throws UnsupportedOperationException.
     */
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MsgAckApiResponse();
        }
        case IS_INITIALIZED: {
          // A non-null result counts as initialized; there are no required fields to check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // The only field is an int, so there is nothing to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          MsgAckApiResponse other = (MsgAckApiResponse) arg1;
          // Under the merge visitor, a non-zero other code replaces this one. For example, 5
          // merged with 0 stays 5, while 5 merged with 7 becomes 7.
          code_ = visitor.visitInt(code_ != 0, code_,
              other.code_ != 0, other.code_);
          GeneratedMessageLite.MergeFromVisitor unknownFields = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          boolean done = false;
          while (!done) {
            try {
              // Loops until readTag returns 0 at the end of input, or until skipField returns
              // false on an end-group tag.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped and not kept.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 8: {

                  // If code appears more than once, the last value read wins.
                  code_ = input.readInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wrapped unchecked with the partly filled message attached, because dynamicMethod
              // declares no checked exceptions.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // The stream-merge case falls through to here after its loop, so it returns
        // DEFAULT_INSTANCE while the data stays in this object.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The volatile read avoids the lock once PARSER exists, and the inner check stops a
          // second parser from being created.
          if (PARSER == null) {    synchronized (MsgAckApiResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<MsgAckApiResponse>(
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
     * Frozen shared empty message, used as the template for builders and parsers.
     */
    private static final MsgAckApiResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MsgAckApiResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MsgAckApiResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MsgAckApiResponse> PARSER;

    public static Parser<MsgAckApiResponse> parser() {
      // Resolves through dynamicMethod's GET_PARSER case, returning the same lazily created
      // PARSER.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
