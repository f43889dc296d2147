/*
 * Defines a protobuf-lite query message with six scalar fields: two UTF-8 strings (fields 1 and
 * 3), two 64-bit ids (fields 2 and 6) and two 32-bit paging values (fields 4 and 5). It comes with
 * a read-only view interface and a Builder. Changes happen only on the Builder's private copy
 * through copyOnWrite, and the private setters are the only way in. writeTo and getSerializedSize
 * apply the same proto3 presence rule, leaving out empty strings and zero numbers, so the two must
 * stay in step. Parsing runs from the static parseFrom overloads through the library into
 * dynamicMethod's stream loop, which maps each wire tag back to its field.
 */
package com.elbebex.browser.user;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class CommentQueryRequestOuterClass {
  private CommentQueryRequestOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only accessors shared by the message and its Builder.
   */
  public interface CommentQueryRequestOrBuilder extends
          com.google.protobuf.MessageLiteOrBuilder {
    String getBizId();
    ByteString
    getBizIdBytes();
    long getCommentId();
    String getContentId();
    ByteString
    getContentIdBytes();
    int getStart();
    int getPageSize();
    long getPrimaryId();
  }
  public static final class CommentQueryRequest extends
          com.google.protobuf.GeneratedMessageLite<
                  CommentQueryRequest, CommentQueryRequest.Builder> implements
          CommentQueryRequestOrBuilder {
    /**
     * Only the strings need setting here, since the numeric fields already default to 0. The
     * strings must be non-null for the isEmpty checks in writeTo, getSerializedSize and VISIT.
     */
    private CommentQueryRequest() {
      bizId_ = "";
      contentId_ = "";
    }
    /**
     * Field 1 is length-delimited, so its tag is (1 << 3) | 2 = 10.
     */
    public static final int BIZID_FIELD_NUMBER = 1;
    private String bizId_;
    public final String getBizId() {
      return bizId_;
    }
    public final ByteString
    getBizIdBytes() {
      return ByteString.copyFromUtf8(bizId_);
    }
    /**
     * Called only from the Builder after copyOnWrite. Null throws, and clearBizId is the way to
     * empty the field.
     */
    private void setBizId(
            String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      bizId_ = value;
    }
    private void clearBizId() {
      // Resets to the default's empty string, which drops the field from the wire.
      bizId_ = getDefaultInstance().getBizId();
    }
    private void setBizIdBytes(
            ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Invalid UTF-8 is rejected before decoding, so the stored String never holds a bad
      // sequence.
      checkByteStringIsUtf8(value);
      bizId_ = value.toStringUtf8();
    }
    /**
     * Field 2 is a varint: tag (2 << 3) | 0 = 16.
     */
    public static final int COMMENTID_FIELD_NUMBER = 2;
    private long commentId_;
    public final long getCommentId() {
      return commentId_;
    }
    /**
     * Accepts any long, including negatives. Zero means unset and is not written.
     */
    private void setCommentId(long value) {
      commentId_ = value;
    }
    private void clearCommentId() {

      commentId_ = 0L;
    }
    /**
     * Field 3 is length-delimited: tag (3 << 3) | 2 = 26.
     */
    public static final int CONTENTID_FIELD_NUMBER = 3;
    private String contentId_;
    public final String getContentId() {
      return contentId_;
    }
    public final ByteString
    getContentIdBytes() {
      return ByteString.copyFromUtf8(contentId_);
    }
    private void setContentId(
            String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      contentId_ = value;
    }
    private void clearContentId() {
      contentId_ = getDefaultInstance().getContentId();
    }
    private void setContentIdBytes(
            ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Same UTF-8 rule as setBizIdBytes.
      checkByteStringIsUtf8(value);
      contentId_ = value.toStringUtf8();
    }
    /**
     * Field 4 is a varint with tag 32.
     */
    public static final int START_FIELD_NUMBER = 4;
    private int start_;
    public final int getStart() {
      return start_;
    }
    /**
     * No range check. A negative value is stored as given and, as an int32, takes ten bytes on the
     * wire.
     */
    private void setStart(int value) {
      start_ = value;
    }
    private void clearStart() {
      start_ = 0;
    }
    /**
     * Field 5 is a varint with tag 40.
     */
    public static final int PAGESIZE_FIELD_NUMBER = 5;
    private int pageSize_;
    public final int getPageSize() {
      return pageSize_;
    }
    /**
     * Zero is the proto3 default, so a page size of 0 is not written and cannot be told apart from
     * unset.
     */
    private void setPageSize(int value) {
      pageSize_ = value;
    }
    private void clearPageSize() {
      pageSize_ = 0;
    }
    /**
     * Field 6 is a varint with tag 48.
     */
    public static final int PRIMARYID_FIELD_NUMBER = 6;
    private long primaryId_;
    public final long getPrimaryId() {
      return primaryId_;
    }
    private void setPrimaryId(long value) {
      primaryId_ = value;
    }
    private void clearPrimaryId() {
      primaryId_ = 0L;
    }
    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
      // Fields are written in field-number order and only when non-default. A request with only
      // pageSize 20 writes two bytes: tag 40, then varint 20.
      if (!bizId_.isEmpty()) {
        output.writeString(1, getBizId());
      }
      if (commentId_ != 0L) {
        // int64 uses a plain varint, so a negative id takes ten bytes plus the tag.
        output.writeInt64(2, commentId_);
      }
      if (!contentId_.isEmpty()) {
        output.writeString(3, getContentId());
      }
      if (start_ != 0) {
        output.writeInt32(4, start_);
      }
      if (pageSize_ != 0) {
        output.writeInt32(5, pageSize_);
      }
      if (primaryId_ != 0L) {
        output.writeInt64(6, primaryId_);
      }
    }
    public final int getSerializedSize() {
      // -1 marks the size as not yet computed. The cached value holds because fields change only
      // on a Builder's private copy.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Worked size: bizId "ab" and commentId 300, with the rest at default, give 1 + 1 + 2 = 4
      // for the string plus 1 + 2 = 3 for 300's two-byte varint, so 7 in total.
      if (!bizId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
                .computeStringSize(1, getBizId());
      }
      if (commentId_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(2, commentId_);
      }
      if (!contentId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
                .computeStringSize(3, getContentId());
      }
      if (start_ != 0) {
        // computeInt32Size charges ten bytes for any negative value, because it is sign-extended
        // to 64 bits.
        size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(4, start_);
      }
      if (pageSize_ != 0) {
        size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(5, pageSize_);
      }
      if (primaryId_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
                .computeInt64Size(6, primaryId_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype. Malformed
     * bytes raise InvalidProtocolBufferException.
     */
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(
            ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, so consecutive messages can be read
     * from one stream.
     */
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseDelimitedFrom(InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts over the shared default, and its first setter copies it.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest prototype) {
      // Copies only the prototype's non-default fields onto empty defaults, which yields equal
      // values.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Hook through which the protobuf-lite base class creates instances, merges, parses and
     * fetches the parser, chosen by MethodToInvoke.
     */
    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new CommentQueryRequest();
        }
        // A non-null result means initialized. No field is required, so this always passes.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze: every field is a scalar or an immutable String.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                  (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest other = (com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest) arg1;
          // Each field merges on its own: a non-default value in other wins, and a default one
          // keeps ours. Merging {start 0, pageSize 20} into {start 40, pageSize 10} gives start
          // 40, pageSize 20.
          bizId_ = visitor.visitString(
                  !bizId_.isEmpty(), bizId_,
                  !other.bizId_.isEmpty(), other.bizId_);
          commentId_ = visitor.visitLong(
                  commentId_ != 0L, commentId_,
                  other.commentId_ != 0L, other.commentId_);
          contentId_ = visitor.visitString(
                  !contentId_.isEmpty(), contentId_,
                  !other.contentId_.isEmpty(), other.contentId_);
          start_ = visitor.visitInt(
                  start_ != 0, start_,
                  other.start_ != 0, other.start_);
          pageSize_ = visitor.visitInt(
                  pageSize_ != 0, pageSize_,
                  other.pageSize_ != 0, other.pageSize_);
          primaryId_ = visitor.visitLong(
                  primaryId_ != 0L, primaryId_,
                  other.primaryId_ != 0L, other.primaryId_);
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor unused = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
                  (com.google.protobuf.CodedInputStream) arg0;

          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of input, which ends the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1. A later occurrence overwrites an earlier one, and invalid
                // UTF-8 throws.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  bizId_ = s;
                  break;
                }
                // Tag 16 is field 2, read as a full 64-bit varint.
                case 16: {

                  commentId_ = input.readInt64();
                  break;
                }
                // Tag 26 is field 3, length-delimited and UTF-8 checked.
                case 26: {
                  String s = input.readStringRequireUtf8();

                  contentId_ = s;
                  break;
                }
                case 32: {

                  // Tag 32 is field 4. readInt32 keeps the low 32 bits of the varint.
                  start_ = input.readInt32();
                  break;
                }
                case 40: {

                  // Tag 40 is field 5.
                  pageSize_ = input.readInt32();
                  break;
                }
                case 48: {

                  // Tag 48 is field 6.
                  primaryId_ = input.readInt64();
                  break;
                }
                default: {
                  // Unknown tags are skipped and discarded. An end-group tag makes skipField
                  // return false and stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped unchecked because dynamicMethod declares no checked exceptions; the partly
              // filled instance is attached to the error.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                      new InvalidProtocolBufferException(
                              e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through after the stream loop. The parsed values remain in this
        // instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on a volatile field, so a single parser is built and every
          // thread sees it fully constructed.
          if (PARSER == null) {    synchronized (com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                      CommentQueryRequest>(
                      DEFAULT_INSTANCE);
            }
          }
          }
          return PARSER;
        }
        default: {
          throw new UnsupportedOperationException();
        }
      }
    }


    /**
     * Shared immutable prototype with every field at its default. Parsing, builders and the string
     * clear methods all start from it.
     */
    private static final CommentQueryRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CommentQueryRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<CommentQueryRequest> PARSER;

    public static Parser<CommentQueryRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    CommentQueryRequest, Builder> implements
            com.elbebex.browser.user.CommentQueryRequestOuterClass.CommentQueryRequestOrBuilder {
      /**
       * Holds the shared default until the first setter's copyOnWrite swaps in a private copy.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }
      @Override
      public final String getBizId() {
        return instance.getBizId();
      }
      @Override
      public final ByteString
      getBizIdBytes() {
        return instance.getBizIdBytes();
      }
      public final Builder setBizId(
              String value) {
        // copyOnWrite must come first so the change lands on this builder's copy, not on a shared
        // or already-built message.
        copyOnWrite();
        instance.setBizId(value);
        return this;
      }
      public final Builder clearBizId() {
        copyOnWrite();
        instance.clearBizId();
        return this;
      }
      public final Builder setBizIdBytes(
              ByteString value) {
        // Bytes go through the message's UTF-8 check; invalid input throws and leaves bizId
        // unchanged.
        copyOnWrite();
        instance.setBizIdBytes(value);
        return this;
      }
      @Override
      public final long getCommentId() {
        return instance.getCommentId();
      }
      public final Builder setCommentId(long value) {
        // The long is stored as given; 0 makes the field unset.
        copyOnWrite();
        instance.setCommentId(value);
        return this;
      }
      public final Builder clearCommentId() {
        copyOnWrite();
        instance.clearCommentId();
        return this;
      }
      @Override
      public final String getContentId() {
        return instance.getContentId();
      }
      @Override
      public final ByteString
      getContentIdBytes() {
        return instance.getContentIdBytes();
      }
      public final Builder setContentId(
              String value) {
        copyOnWrite();
        instance.setContentId(value);
        return this;
      }
      public final Builder clearContentId() {
        copyOnWrite();
        instance.clearContentId();
        return this;
      }
      public final Builder setContentIdBytes(
              ByteString value) {
        copyOnWrite();
        instance.setContentIdBytes(value);
        return this;
      }
      @Override
      public final int getStart() {
        return instance.getStart();
      }
      public final Builder setStart(int value) {
        // No bounds check; whatever int is passed is serialized as-is.
        copyOnWrite();
        instance.setStart(value);
        return this;
      }
      public final Builder clearStart() {
        copyOnWrite();
        instance.clearStart();
        return this;
      }
      @Override
      public final int getPageSize() {
        return instance.getPageSize();
      }
      public final Builder setPageSize(int value) {
        // No bounds check. A value of 0 is omitted from the wire, the same as never setting it.
        copyOnWrite();
        instance.setPageSize(value);
        return this;
      }
      public final Builder clearPageSize() {
        copyOnWrite();
        instance.clearPageSize();
        return this;
      }
      @Override
      public final long getPrimaryId() {
        return instance.getPrimaryId();
      }
      public final Builder setPrimaryId(long value) {
        copyOnWrite();
        instance.setPrimaryId(value);
        return this;
      }
      public final Builder clearPrimaryId() {
        // Returns the field to 0 so it is left out of serialization.
        copyOnWrite();
        instance.clearPrimaryId();
        return this;
      }
    }
  }
}
