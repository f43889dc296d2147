/*
 * Defines a protobuf-lite message carrying two 64-bit integers (version, expId) and a UTF-8 string
 * (androidId), plus its Builder and a read-only interface. Messages are built through Builder,
 * whose setters call copyOnWrite and then the message's private setters. Serialization goes
 * through writeTo and getSerializedSize, which both leave out fields holding 0 or an empty string.
 * The static parseFrom overloads hand DEFAULT_INSTANCE to GeneratedMessageLite, which calls
 * dynamicMethod to create a mutable instance and fill it from the stream. DEFAULT_INSTANCE is
 * built and frozen in a static block and is shared by every builder and parser.
 */
package com.elbebex.taichi.protobuf;

public final class TaichiConfigRequestBeanOuterClass {
  private TaichiConfigRequestBeanOuterClass() {}
  /**
   * Does nothing, because no extensions are declared here, so callers may pass any registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf type {@code com.elbebex.taichi.protobuf.TaichiConfigRequestBean}
   */
  public  static final class TaichiConfigRequestBean extends
      com.google.protobuf.GeneratedMessageLite<
          TaichiConfigRequestBean, TaichiConfigRequestBean.Builder> implements
      // @@protoc_insertion_point(message_implements:com.elbebex.taichi.protobuf.TaichiConfigRequestBean)
      TaichiConfigRequestBeanOrBuilder {
    /**
     * Starts every field at its proto3 default. androidId_ is set to the empty string so it is
     * never null; writeTo, getSerializedSize and the VISIT merge rely on this when they call
     * isEmpty.
     */
    private TaichiConfigRequestBean() {
      androidId_ = "";
    }
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Holds 0 when unset. A 0 is never written to the wire, so after a round trip an unset value
     * and an explicit zero cannot be told apart.
     */
    private long version_;
    /**
     * <code>int64 version = 1;</code>
     */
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

    public static final int EXPID_FIELD_NUMBER = 2;
    private long expId_;
    /**
     * <pre>
     * 实验 ID
     * </pre>
     *
     * <code>int64 expId = 2;</code>
     */
    public long getExpId() {
      return expId_;
    }
    /**
     * <pre>
     * 实验 ID
     * </pre>
     *
     * <code>int64 expId = 2;</code>
     */
    private void setExpId(long value) {
      
      expId_ = value;
    }
    /**
     * <pre>
     * 实验 ID
     * </pre>
     *
     * <code>int64 expId = 2;</code>
     */
    private void clearExpId() {
      
      expId_ = 0L;
    }

    public static final int ANDROID_ID_FIELD_NUMBER = 3;
    private java.lang.String androidId_;
    /**
     * <pre>
     * AndroidID
     * </pre>
     *
     * <code>string androidId = 3;</code>
     */
    public java.lang.String getAndroidId() {
      return androidId_;
    }
    /**
     * <pre>
     * AndroidID
     * </pre>
     *
     * <code>string androidId = 3;</code>
     */
    public com.google.protobuf.ByteString
        getAndroidIdBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(androidId_);
    }
    /**
     * <pre>
     * AndroidID
     * </pre>
     *
     * <code>string androidId = 3;</code>
     */
    private void setAndroidId(
        java.lang.String value) {
      // Null is rejected because androidId_ must stay non-null; clearAndroidId is the way to reset
      // the field.
      if (value == null) {
    throw new NullPointerException();
  }
  
      androidId_ = value;
    }
    /**
     * <pre>
     * AndroidID
     * </pre>
     *
     * <code>string androidId = 3;</code>
     */
    private void clearAndroidId() {
      
      // Resets to the default instance's value, which its constructor sets to the empty string.
      androidId_ = getDefaultInstance().getAndroidId();
    }
    /**
     * <pre>
     * AndroidID
     * </pre>
     *
     * <code>string androidId = 3;</code>
     */
    private void setAndroidIdBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected here, before decoding, so malformed bytes never reach androidId_.
  checkByteStringIsUtf8(value);
      androidId_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fields are written in field-number order and only when non-default. These three tests must
      // match the ones in getSerializedSize, or the computed size will disagree with the bytes
      // actually written.
      if (version_ != 0L) {
        output.writeInt64(1, version_);
      }
      if (expId_ != 0L) {
        output.writeInt64(2, expId_);
      }
      if (!androidId_.isEmpty()) {
        output.writeString(3, getAndroidId());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // memoizedSerializedSize holds -1 until the first call; after that the stored total is
      // returned without being recomputed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: version = 1, expId = 0, androidId = "abc" gives 2 bytes for field 1 (tag plus a
      // one-byte varint) and 5 for field 3 (tag, length byte, three characters). Field 2 adds
      // nothing, so the total is 7.
      size = 0;
      if (version_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(1, version_);
      }
      if (expId_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, expId_);
      }
      if (!androidId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getAndroidId());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Each parseFrom overload passes DEFAULT_INSTANCE to GeneratedMessageLite as the prototype.
      // That call creates a fresh instance through dynamicMethod and throws
      // InvalidProtocolBufferException on malformed data.
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      // Reads a varint length prefix and then exactly that many bytes as the message, so several
      // messages can be read in turn from one stream. It returns null if the stream is already at
      // its end.
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // toBuilder on the shared default gives a Builder whose working instance starts with every
      // field at its default.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean prototype) {
      // Copies every non-default field of prototype into the new builder, following the merge
      // rules in the VISIT case below.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code com.elbebex.taichi.protobuf.TaichiConfigRequestBean}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean, Builder> implements
        // @@protoc_insertion_point(builder_implements:com.elbebex.taichi.protobuf.TaichiConfigRequestBean)
        com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBeanOrBuilder {
      // Construct using com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean.newBuilder()
      private Builder() {
        // Delegates to GeneratedMessageLite.Builder, which creates its working instance from
        // DEFAULT_INSTANCE.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int64 version = 1;</code>
       */
      public long getVersion() {
        return instance.getVersion();
      }
      /**
       * <code>int64 version = 1;</code>
       */
      public Builder setVersion(long value) {
        // copyOnWrite must come before the change: once build has handed out the current instance,
        // it copies that instance first, so an already built message is not altered by later
        // setter calls.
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
       * <pre>
       * 实验 ID
       * </pre>
       *
       * <code>int64 expId = 2;</code>
       */
      public long getExpId() {
        return instance.getExpId();
      }
      /**
       * <pre>
       * 实验 ID
       * </pre>
       *
       * <code>int64 expId = 2;</code>
       */
      public Builder setExpId(long value) {
        copyOnWrite();
        instance.setExpId(value);
        return this;
      }
      /**
       * <pre>
       * 实验 ID
       * </pre>
       *
       * <code>int64 expId = 2;</code>
       */
      public Builder clearExpId() {
        copyOnWrite();
        instance.clearExpId();
        return this;
      }

      /**
       * <pre>
       * AndroidID
       * </pre>
       *
       * <code>string androidId = 3;</code>
       */
      public java.lang.String getAndroidId() {
        return instance.getAndroidId();
      }
      /**
       * <pre>
       * AndroidID
       * </pre>
       *
       * <code>string androidId = 3;</code>
       */
      public com.google.protobuf.ByteString
          getAndroidIdBytes() {
        return instance.getAndroidIdBytes();
      }
      /**
       * <pre>
       * AndroidID
       * </pre>
       *
       * <code>string androidId = 3;</code>
       */
      public Builder setAndroidId(
          java.lang.String value) {
        copyOnWrite();
        // The message's setter throws NullPointerException on null, after copyOnWrite has already
        // run.
        instance.setAndroidId(value);
        return this;
      }
      /**
       * <pre>
       * AndroidID
       * </pre>
       *
       * <code>string androidId = 3;</code>
       */
      public Builder clearAndroidId() {
        copyOnWrite();
        instance.clearAndroidId();
        return this;
      }
      /**
       * <pre>
       * AndroidID
       * </pre>
       *
       * <code>string androidId = 3;</code>
       */
      public Builder setAndroidIdBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Throws on null or on invalid UTF-8, and in either case the field keeps its prior value.
        instance.setAndroidIdBytes(value);
        return this;
      }
      // @@protoc_insertion_point(builder_scope:com.elbebex.taichi.protobuf.TaichiConfigRequestBean)
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      // GeneratedMessageLite reaches all of this message's generic behaviour through this switch.
      // It picks the case by the requested operation and passes operation-specific arguments in
      // arg0 and arg1.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean();
        }
        case IS_INITIALIZED: {
          // Any non-null answer means initialized. None of the fields is required, so the message
          // always reports itself initialized.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing needs freezing, since every field is a long or an immutable String.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean other = (com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean) arg1;
          // Each visitLong or visitString call gets a has-value flag for both sides, computed as
          // "not 0" or "not empty". During a merge, other's value replaces this one only when
          // other's flag is true, so merging in a message whose androidId is "" keeps the current
          // androidId.
          version_ = visitor.visitLong(version_ != 0L, version_,
              other.version_ != 0L, other.version_);
          expId_ = visitor.visitLong(expId_ != 0L, expId_,
              other.expId_ != 0L, other.expId_);
          androidId_ = visitor.visitString(!androidId_.isEmpty(), androidId_,
              !other.androidId_.isEmpty(), other.androidId_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              // A tag packs the field number and wire type as (number << 3) | type. So 8 is field
              // 1 as a varint, 16 is field 2 as a varint, and 26 is field 3 as length-delimited (3
              // << 3 | 2); 0 marks the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped and dropped. skipField returns false on an
                  // end-group tag, which also stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 8: {

                  version_ = input.readInt64();
                  break;
                }
                case 16: {

                  expId_ = input.readInt64();
                  break;
                }
                case 26: {
                  // Invalid UTF-8 makes this throw InvalidProtocolBufferException instead of
                  // storing a damaged string.
                  java.lang.String s = input.readStringRequireUtf8();

                  androidId_ = s;
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partly filled message is attached to the exception, which is wrapped unchecked
            // because dynamicMethod cannot throw checked exceptions. Plain IOExceptions are first
            // turned into InvalidProtocolBufferException in the same way.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // MERGE_FROM_STREAM falls through to here once its loop ends, so it returns
        // DEFAULT_INSTANCE while the parsed values stay in this instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the class. PARSER is volatile, so one thread creates the
          // parser, and once it is set the other threads see the finished object without taking
          // the lock.
          if (PARSER == null) {    synchronized (com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean.class) {
              if (PARSER == null) {
                PARSER =
                    new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }


    // @@protoc_insertion_point(class_scope:com.elbebex.taichi.protobuf.TaichiConfigRequestBean)
    private static final com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean DEFAULT_INSTANCE;
    static {
      // The shared default is frozen right after construction. Builders and parsers start from it,
      // and getDefaultInstance hands it out directly.
      DEFAULT_INSTANCE = new TaichiConfigRequestBean();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.elbebex.taichi.protobuf.TaichiConfigRequestBeanOuterClass.TaichiConfigRequestBean getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<TaichiConfigRequestBean> PARSER;

    public static com.google.protobuf.Parser<TaichiConfigRequestBean> parser() {
      // Goes through dynamicMethod's GET_PARSER case, so the parser is created on first use.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface TaichiConfigRequestBeanOrBuilder extends
      // @@protoc_insertion_point(interface_extends:com.elbebex.taichi.protobuf.TaichiConfigRequestBean)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int64 version = 1;</code>
     */
    long getVersion();

    /**
     * <pre>
     * 实验 ID
     * </pre>
     *
     * <code>int64 expId = 2;</code>
     */
    long getExpId();

    /**
     * <pre>
     * AndroidID
     * </pre>
     *
     * <code>string androidId = 3;</code>
     */
    java.lang.String getAndroidId();
    /**
     * <pre>
     * AndroidID
     * </pre>
     *
     * <code>string androidId = 3;</code>
     */
    com.google.protobuf.ByteString
        getAndroidIdBytes();
  }

}
