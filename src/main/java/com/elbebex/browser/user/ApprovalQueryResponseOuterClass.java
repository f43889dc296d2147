/*
 * Holds protobuf-lite message classes for a response that carries a repeated list of approval
 * records, where each record has numeric ids and times, several UTF-8 string fields and an
 * optional nested comment message. Built messages are read only through getters. Every change goes
 * through a Builder, which calls copyOnWrite and then a private setter on its own instance.
 * Writing emits each non-default scalar or string in ascending field-number order, plus every list
 * element, and the byte size is cached in memoizedSerializedSize. Parsing runs from the static
 * parseFrom helpers through GeneratedMessageLite into dynamicMethod's MERGE_FROM_STREAM branch,
 * which dispatches on wire tags. Each class keeps one frozen DEFAULT_INSTANCE that serves as the
 * prototype for builders, the parser and cleared field values.
 */
package com.elbebex.browser.user;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only holds the nested message types and static helpers, so the private constructor stops anyone
 * from creating instances of the holder itself.
 */
public final class ApprovalQueryResponseOuterClass {
  private ApprovalQueryResponseOuterClass() {}
  /**
   * Nothing is registered here because no extension is declared in this class, so callers may pass
   * any registry and it is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view of the response's list that both the built message and its Builder implement,
   * so code can take either one without caring whether it is still being changed.
   */
  public interface ApprovalQueryResponseOrBuilder extends
      MessageLiteOrBuilder {

    
    java.util.List<ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo> 
        getApprovalBaseInfoListList();
    
    ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo getApprovalBaseInfoList(int index);
    
    int getApprovalBaseInfoListCount();
  }
  
  /**
   * Top-level response message; its only content is the ordered list of ApprovalBaseInfo records
   * stored under field number 1.
   */
  public static final class ApprovalQueryResponse extends
      GeneratedMessageLite<
          ApprovalQueryResponse, ApprovalQueryResponse.Builder> implements
      ApprovalQueryResponseOrBuilder {
    /**
     * Starts with the library's shared empty list, so getters never see null. The first write
     * copies it through ensureApprovalBaseInfoListIsMutable, and the parse loop makes its own
     * mutable copy.
     */
    private ApprovalQueryResponse() {
      approvalBaseInfoList_ = emptyProtobufList();
    }
    /**
     * Read accessors for one approval record, shared by ApprovalBaseInfo and its Builder; each
     * string field also has a ByteString accessor that gives its UTF-8 encoding.
     */
    public interface ApprovalBaseInfoOrBuilder extends
        MessageLiteOrBuilder {

      
      long getId();

      
      String getContentId();
      
      ByteString
          getContentIdBytes();

      
      long getCommentId();

      
      int getTargetType();

      
      String getTargetUhid();
      
      ByteString
          getTargetUhidBytes();

      
      int getUpDown();

      
      String getApprovalNick();
      
      ByteString
          getApprovalNickBytes();

      
      String getApprovalHead();
      
      ByteString
          getApprovalHeadBytes();

      
      String getUhid();
      
      ByteString
          getUhidBytes();

      
      String getDhid();
      
      ByteString
          getDhidBytes();

      
      long getCreateTime();

      
      String getContentSourceUrl();
      
      ByteString
          getContentSourceUrlBytes();

      
      boolean hasCommentBaseInfo();
      
      CommentBaseInfoOuterClass.CommentBaseInfo getCommentBaseInfo();
    }
    
    /**
     * One approval record holding thirteen fields numbered 1 to 13. Absence is tracked only for
     * the nested comment message, while every other field counts as unset when it is zero or
     * empty.
     */
    public static final class ApprovalBaseInfo extends
        GeneratedMessageLite<
            ApprovalBaseInfo, ApprovalBaseInfo.Builder> implements
        ApprovalBaseInfoOrBuilder {
      /**
       * Every string field starts non-null, because writeTo, getSerializedSize and the merge
       * visitor call isEmpty on them without a null check. Numeric fields start at zero and
       * commentBaseInfo_ starts as null, meaning absent.
       */
      private ApprovalBaseInfo() {
        contentId_ = "";
        targetUhid_ = "";
        approvalNick_ = "";
        approvalHead_ = "";
        uhid_ = "";
        dhid_ = "";
        contentSourceUrl_ = "";
      }
      /**
       * These field numbers match the switch labels in MERGE_FROM_STREAM, where a tag is the
       * number shifted left three bits OR the wire type; for example id is field 1 with wire type
       * 0, which gives tag 8.
       */
      public static final int ID_FIELD_NUMBER = 1;
      private long id_;
      
      public long getId() {
        return id_;
      }
      
      /**
       * Private, so it can be reached only through Builder.setId after copyOnWrite. Setting zero
       * has the same effect as clearId, because writeTo skips a zero id.
       */
      private void setId(long value) {
        
        id_ = value;
      }
      
      private void clearId() {
        
        id_ = 0L;
      }

      public static final int CONTENTID_FIELD_NUMBER = 2;
      private String contentId_;
      
      public String getContentId() {
        return contentId_;
      }
      
      public ByteString
          getContentIdBytes() {
        // Encodes the string again as UTF-8 on every call, so each call allocates a new
        // ByteString; keep the result if it is needed more than once.
        return ByteString.copyFromUtf8(contentId_);
      }
      
      private void setContentId(
          String value) {
        // Rejecting null keeps the invariant that contentId_ is never null, which the isEmpty
        // checks during writing and merging depend on.
        if (value == null) {
    throw new NullPointerException();
  }
  
        contentId_ = value;
      }
      
      private void clearContentId() {
        
        // Resets to the value the default instance got in its constructor, so after clearing,
        // writeTo leaves field 2 out entirely.
        contentId_ = getDefaultInstance().getContentId();
      }
      
      private void setContentIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Throws on bytes that are not well-formed UTF-8 before decoding, so whatever is stored
  // re-encodes to the same bytes through getContentIdBytes.
  checkByteStringIsUtf8(value);
        
        contentId_ = value.toStringUtf8();
      }

      public static final int COMMENTID_FIELD_NUMBER = 3;
      private long commentId_;
      
      public long getCommentId() {
        return commentId_;
      }
      
      /**
       * Like every scalar setter here, this accepts any value including negatives; negative values
       * are still written, and as int64 varints they take ten bytes on the wire.
       */
      private void setCommentId(long value) {
        
        commentId_ = value;
      }
      
      private void clearCommentId() {
        
        commentId_ = 0L;
      }

      public static final int TARGETTYPE_FIELD_NUMBER = 4;
      /**
       * Kept as a plain int with no enum mapping, so any value received on the wire is stored and
       * returned unchanged.
       */
      private int targetType_;
      
      public int getTargetType() {
        return targetType_;
      }
      
      private void setTargetType(int value) {
        
        targetType_ = value;
      }
      
      private void clearTargetType() {
        
        targetType_ = 0;
      }

      public static final int TARGETUHID_FIELD_NUMBER = 5;
      private String targetUhid_;
      
      public String getTargetUhid() {
        return targetUhid_;
      }
      
      public ByteString
          getTargetUhidBytes() {
        return ByteString.copyFromUtf8(targetUhid_);
      }
      
      private void setTargetUhid(
          String value) {
        // Same null guard as the other string setters, keeping targetUhid_ non-null for the
        // isEmpty checks in writeTo and the visitor.
        if (value == null) {
    throw new NullPointerException();
  }
  
        targetUhid_ = value;
      }
      
      private void clearTargetUhid() {
        
        targetUhid_ = getDefaultInstance().getTargetUhid();
      }
      
      private void setTargetUhidBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 is rejected here, matching readStringRequireUtf8 in the parse loop, so strings
  // set from bytes follow the same rule as parsed ones.
  checkByteStringIsUtf8(value);
        
        targetUhid_ = value.toStringUtf8();
      }

      public static final int UPDOWN_FIELD_NUMBER = 6;
      /**
       * Plain int stored unchanged; zero counts as unset and is left out when written.
       */
      private int upDown_;
      
      public int getUpDown() {
        return upDown_;
      }
      
      private void setUpDown(int value) {
        
        upDown_ = value;
      }
      
      private void clearUpDown() {
        
        upDown_ = 0;
      }

      public static final int APPROVALNICK_FIELD_NUMBER = 7;
      private String approvalNick_;
      
      public String getApprovalNick() {
        return approvalNick_;
      }
      
      public ByteString
          getApprovalNickBytes() {
        return ByteString.copyFromUtf8(approvalNick_);
      }
      
      private void setApprovalNick(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        approvalNick_ = value;
      }
      
      private void clearApprovalNick() {
        
        // Clearing copies the default instance's value instead of a literal, so this field and the
        // other cleared strings always match a freshly built record.
        approvalNick_ = getDefaultInstance().getApprovalNick();
      }
      
      private void setApprovalNickBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        approvalNick_ = value.toStringUtf8();
      }

      public static final int APPROVALHEAD_FIELD_NUMBER = 8;
      private String approvalHead_;
      
      public String getApprovalHead() {
        return approvalHead_;
      }
      
      public ByteString
          getApprovalHeadBytes() {
        return ByteString.copyFromUtf8(approvalHead_);
      }
      
      private void setApprovalHead(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        approvalHead_ = value;
      }
      
      private void clearApprovalHead() {
        
        approvalHead_ = getDefaultInstance().getApprovalHead();
      }
      
      private void setApprovalHeadBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        approvalHead_ = value.toStringUtf8();
      }

      public static final int UHID_FIELD_NUMBER = 9;
      private String uhid_;
      
      public String getUhid() {
        return uhid_;
      }
      
      public ByteString
          getUhidBytes() {
        return ByteString.copyFromUtf8(uhid_);
      }
      
      private void setUhid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        uhid_ = value;
      }
      
      private void clearUhid() {
        
        uhid_ = getDefaultInstance().getUhid();
      }
      
      private void setUhidBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        uhid_ = value.toStringUtf8();
      }

      public static final int DHID_FIELD_NUMBER = 10;
      private String dhid_;
      
      public String getDhid() {
        return dhid_;
      }
      
      public ByteString
          getDhidBytes() {
        return ByteString.copyFromUtf8(dhid_);
      }
      
      private void setDhid(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        dhid_ = value;
      }
      
      private void clearDhid() {
        
        dhid_ = getDefaultInstance().getDhid();
      }
      
      private void setDhidBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        dhid_ = value.toStringUtf8();
      }

      public static final int CREATETIME_FIELD_NUMBER = 11;
      /**
       * Stored as a raw long with no unit or conversion applied here; zero counts as unset and is
       * not written.
       */
      private long createTime_;
      
      public long getCreateTime() {
        return createTime_;
      }
      
      private void setCreateTime(long value) {
        
        createTime_ = value;
      }
      
      private void clearCreateTime() {
        
        createTime_ = 0L;
      }

      public static final int CONTENTSOURCEURL_FIELD_NUMBER = 12;
      private String contentSourceUrl_;
      
      public String getContentSourceUrl() {
        return contentSourceUrl_;
      }
      
      public ByteString
          getContentSourceUrlBytes() {
        return ByteString.copyFromUtf8(contentSourceUrl_);
      }
      
      private void setContentSourceUrl(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  
        contentSourceUrl_ = value;
      }
      
      private void clearContentSourceUrl() {
        
        contentSourceUrl_ = getDefaultInstance().getContentSourceUrl();
      }
      
      private void setContentSourceUrlBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
        
        contentSourceUrl_ = value.toStringUtf8();
      }

      public static final int COMMENTBASEINFO_FIELD_NUMBER = 13;
      /**
       * Null means the nested message is absent. This is the only field here where absent and
       * default can be told apart, through hasCommentBaseInfo.
       */
      private CommentBaseInfoOuterClass.CommentBaseInfo commentBaseInfo_;
      
      public boolean hasCommentBaseInfo() {
        return commentBaseInfo_ != null;
      }
      
      public CommentBaseInfoOuterClass.CommentBaseInfo getCommentBaseInfo() {
        // Returns the nested type's default instance when the field is absent, so callers can
        // chain getters without null checks; use hasCommentBaseInfo to tell absence from an empty
        // value.
        return commentBaseInfo_ == null ? CommentBaseInfoOuterClass.CommentBaseInfo.getDefaultInstance() : commentBaseInfo_;
      }
      
      private void setCommentBaseInfo(CommentBaseInfoOuterClass.CommentBaseInfo value) {
        if (value == null) {
    throw new NullPointerException();
  }
  commentBaseInfo_ = value;
        
        }
      
      private void setCommentBaseInfo(
          CommentBaseInfoOuterClass.CommentBaseInfo.Builder builderForValue) {
        // Stores a snapshot built from the builder at this moment, so later changes to that
        // builder do not reach this record.
        commentBaseInfo_ = builderForValue.build();
        
      }
      
      /**
       * When a non-default value is already present, the incoming message is merged into a copy of
       * it field by field, so fields unset in value keep their old contents. Otherwise value
       * simply replaces the field. For example, if the current value has one field set and value
       * sets only another, the result holds both.
       */
      private void mergeCommentBaseInfo(CommentBaseInfoOuterClass.CommentBaseInfo value) {
        if (commentBaseInfo_ != null &&
            commentBaseInfo_ != CommentBaseInfoOuterClass.CommentBaseInfo.getDefaultInstance()) {
          commentBaseInfo_ =
            CommentBaseInfoOuterClass.CommentBaseInfo.newBuilder(commentBaseInfo_).mergeFrom(value).buildPartial();
        } else {
          commentBaseInfo_ = value;
        }
        
      }
      
      /**
       * Setting null marks the field absent, so hasCommentBaseInfo returns false and both writeTo
       * and getSerializedSize skip field 13.
       */
      private void clearCommentBaseInfo() {  commentBaseInfo_ = null;
        
      }

      /**
       * Writes fields in ascending number order and leaves out zero numbers and empty strings. A
       * record with only id_ = 5 therefore writes just tag 8 followed by the varint 5. Any change
       * to these conditions must be mirrored in getSerializedSize.
       */
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        if (id_ != 0L) {
          output.writeInt64(1, id_);
        }
        if (!contentId_.isEmpty()) {
          output.writeString(2, getContentId());
        }
        if (commentId_ != 0L) {
          output.writeInt64(3, commentId_);
        }
        if (targetType_ != 0) {
          output.writeInt32(4, targetType_);
        }
        if (!targetUhid_.isEmpty()) {
          output.writeString(5, getTargetUhid());
        }
        if (upDown_ != 0) {
          output.writeInt32(6, upDown_);
        }
        if (!approvalNick_.isEmpty()) {
          output.writeString(7, getApprovalNick());
        }
        if (!approvalHead_.isEmpty()) {
          output.writeString(8, getApprovalHead());
        }
        if (!uhid_.isEmpty()) {
          output.writeString(9, getUhid());
        }
        if (!dhid_.isEmpty()) {
          output.writeString(10, getDhid());
        }
        if (createTime_ != 0L) {
          output.writeInt64(11, createTime_);
        }
        if (!contentSourceUrl_.isEmpty()) {
          output.writeString(12, getContentSourceUrl());
        }
        // The nested message is written whenever it is present, even if all its own fields are
        // default, because presence is decided by null and not by content.
        if (commentBaseInfo_ != null) {
          output.writeMessage(13, getCommentBaseInfo());
        }
      }

      /**
       * The result is cached in memoizedSerializedSize, where -1 means not yet computed. Each
       * branch must test exactly the same conditions as writeTo, or the declared length will not
       * match the bytes written.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Example: id_ = 5 adds computeInt64Size(1, 5), which is one tag byte plus one varint
        // byte, so 2 bytes.
        if (id_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(1, id_);
        }
        if (!contentId_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(2, getContentId());
        }
        if (commentId_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(3, commentId_);
        }
        if (targetType_ != 0) {
          size += CodedOutputStream
            .computeInt32Size(4, targetType_);
        }
        if (!targetUhid_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(5, getTargetUhid());
        }
        if (upDown_ != 0) {
          size += CodedOutputStream
            .computeInt32Size(6, upDown_);
        }
        if (!approvalNick_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(7, getApprovalNick());
        }
        if (!approvalHead_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(8, getApprovalHead());
        }
        if (!uhid_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(9, getUhid());
        }
        if (!dhid_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(10, getDhid());
        }
        if (createTime_ != 0L) {
          size += CodedOutputStream
            .computeInt64Size(11, createTime_);
        }
        if (!contentSourceUrl_.isEmpty()) {
          size += CodedOutputStream
            .computeStringSize(12, getContentSourceUrl());
        }
        if (commentBaseInfo_ != null) {
          size += CodedOutputStream
            .computeMessageSize(13, getCommentBaseInfo());
        }
        // Caching is correct only while the fields stay unchanged; the private setters do not
        // reset this value.
        memoizedSerializedSize = size;
        return size;
      }

      /**
       * Each overload hands DEFAULT_INSTANCE to GeneratedMessageLite, which creates a fresh
       * mutable instance, fills it through MERGE_FROM_STREAM and returns it. Malformed input
       * surfaces as InvalidProtocolBufferException.
       */
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(
          ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
      }
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
      }
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(InputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }
      /**
       * Reads a varint length prefix first and then exactly that many bytes as one record, so
       * several records can be read one after another from one stream.
       */
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseDelimitedFrom(InputStream input)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseDelimitedFrom(
          InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }
      
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
      }
      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Starts from the empty default instance, so every field begins unset.
       */
      public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
      }
      /**
       * Copies every non-default field of prototype into a new builder through the merge visitor;
       * the prototype itself is not changed.
       */
      public static Builder newBuilder(ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      
      /**
       * Mutable front for an ApprovalBaseInfo. Each setter calls copyOnWrite first, so a message
       * already returned by build() keeps its values while this builder goes on editing its own
       * copy.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
            ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo, Builder> implements
          ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfoOrBuilder {
        
        private Builder() {
          super(DEFAULT_INSTANCE);
        }

        
        
        /**
         * Reads straight from the builder's current instance with no copy, so it reflects every
         * change made so far.
         */
        public long getId() {
          return instance.getId();
        }
        
        public Builder setId(long value) {
          // copyOnWrite must come before the private setter, or the change could land in a message
          // an earlier build() already handed out.
          copyOnWrite();
          instance.setId(value);
          return this;
        }
        
        public Builder clearId() {
          copyOnWrite();
          instance.clearId();
          return this;
        }

        
        
        public String getContentId() {
          return instance.getContentId();
        }
        
        public ByteString
            getContentIdBytes() {
          return instance.getContentIdBytes();
        }
        
        public Builder setContentId(
            String value) {
          copyOnWrite();
          // A null value throws NullPointerException from the instance setter, after copyOnWrite
          // has already run, so the builder's copy stays unchanged.
          instance.setContentId(value);
          return this;
        }
        
        public Builder clearContentId() {
          copyOnWrite();
          instance.clearContentId();
          return this;
        }
        
        public Builder setContentIdBytes(
            ByteString value) {
          copyOnWrite();
          // Invalid UTF-8 throws from the instance setter, and the field keeps its previous value.
          instance.setContentIdBytes(value);
          return this;
        }

        
        
        public long getCommentId() {
          return instance.getCommentId();
        }
        
        public Builder setCommentId(long value) {
          copyOnWrite();
          instance.setCommentId(value);
          return this;
        }
        
        public Builder clearCommentId() {
          copyOnWrite();
          instance.clearCommentId();
          return this;
        }

        
        
        public int getTargetType() {
          return instance.getTargetType();
        }
        
        public Builder setTargetType(int value) {
          copyOnWrite();
          instance.setTargetType(value);
          return this;
        }
        
        public Builder clearTargetType() {
          copyOnWrite();
          instance.clearTargetType();
          return this;
        }

        
        
        public String getTargetUhid() {
          return instance.getTargetUhid();
        }
        
        public ByteString
            getTargetUhidBytes() {
          return instance.getTargetUhidBytes();
        }
        
        public Builder setTargetUhid(
            String value) {
          copyOnWrite();
          instance.setTargetUhid(value);
          return this;
        }
        
        public Builder clearTargetUhid() {
          copyOnWrite();
          instance.clearTargetUhid();
          return this;
        }
        
        public Builder setTargetUhidBytes(
            ByteString value) {
          copyOnWrite();
          instance.setTargetUhidBytes(value);
          return this;
        }

        
        
        public int getUpDown() {
          return instance.getUpDown();
        }
        
        public Builder setUpDown(int value) {
          copyOnWrite();
          instance.setUpDown(value);
          return this;
        }
        
        public Builder clearUpDown() {
          copyOnWrite();
          instance.clearUpDown();
          return this;
        }

        
        
        public String getApprovalNick() {
          return instance.getApprovalNick();
        }
        
        public ByteString
            getApprovalNickBytes() {
          return instance.getApprovalNickBytes();
        }
        
        public Builder setApprovalNick(
            String value) {
          copyOnWrite();
          instance.setApprovalNick(value);
          return this;
        }
        
        public Builder clearApprovalNick() {
          copyOnWrite();
          instance.clearApprovalNick();
          return this;
        }
        
        public Builder setApprovalNickBytes(
            ByteString value) {
          copyOnWrite();
          instance.setApprovalNickBytes(value);
          return this;
        }

        
        
        public String getApprovalHead() {
          return instance.getApprovalHead();
        }
        
        public ByteString
            getApprovalHeadBytes() {
          return instance.getApprovalHeadBytes();
        }
        
        public Builder setApprovalHead(
            String value) {
          copyOnWrite();
          instance.setApprovalHead(value);
          return this;
        }
        
        public Builder clearApprovalHead() {
          copyOnWrite();
          instance.clearApprovalHead();
          return this;
        }
        
        public Builder setApprovalHeadBytes(
            ByteString value) {
          copyOnWrite();
          instance.setApprovalHeadBytes(value);
          return this;
        }

        
        
        public String getUhid() {
          return instance.getUhid();
        }
        
        public ByteString
            getUhidBytes() {
          return instance.getUhidBytes();
        }
        
        public Builder setUhid(
            String value) {
          copyOnWrite();
          instance.setUhid(value);
          return this;
        }
        
        public Builder clearUhid() {
          copyOnWrite();
          instance.clearUhid();
          return this;
        }
        
        public Builder setUhidBytes(
            ByteString value) {
          copyOnWrite();
          instance.setUhidBytes(value);
          return this;
        }

        
        
        public String getDhid() {
          return instance.getDhid();
        }
        
        public ByteString
            getDhidBytes() {
          return instance.getDhidBytes();
        }
        
        public Builder setDhid(
            String value) {
          copyOnWrite();
          instance.setDhid(value);
          return this;
        }
        
        public Builder clearDhid() {
          copyOnWrite();
          instance.clearDhid();
          return this;
        }
        
        public Builder setDhidBytes(
            ByteString value) {
          copyOnWrite();
          instance.setDhidBytes(value);
          return this;
        }

        
        
        public long getCreateTime() {
          return instance.getCreateTime();
        }
        
        public Builder setCreateTime(long value) {
          copyOnWrite();
          instance.setCreateTime(value);
          return this;
        }
        
        public Builder clearCreateTime() {
          copyOnWrite();
          instance.clearCreateTime();
          return this;
        }

        
        
        public String getContentSourceUrl() {
          return instance.getContentSourceUrl();
        }
        
        public ByteString
            getContentSourceUrlBytes() {
          return instance.getContentSourceUrlBytes();
        }
        
        public Builder setContentSourceUrl(
            String value) {
          copyOnWrite();
          instance.setContentSourceUrl(value);
          return this;
        }
        
        public Builder clearContentSourceUrl() {
          copyOnWrite();
          instance.clearContentSourceUrl();
          return this;
        }
        
        public Builder setContentSourceUrlBytes(
            ByteString value) {
          copyOnWrite();
          instance.setContentSourceUrlBytes(value);
          return this;
        }

        
        
        /**
         * Delegates to the instance, so it reports whether a nested message has been set or merged
         * on this builder.
         */
        public boolean hasCommentBaseInfo() {
          return instance.hasCommentBaseInfo();
        }
        
        public CommentBaseInfoOuterClass.CommentBaseInfo getCommentBaseInfo() {
          return instance.getCommentBaseInfo();
        }
        
        /**
         * Replaces any existing nested value completely; use mergeCommentBaseInfo to combine field
         * by field instead.
         */
        public Builder setCommentBaseInfo(CommentBaseInfoOuterClass.CommentBaseInfo value) {
          copyOnWrite();
          instance.setCommentBaseInfo(value);
          return this;
          }
        
        public Builder setCommentBaseInfo(
            CommentBaseInfoOuterClass.CommentBaseInfo.Builder builderForValue) {
          copyOnWrite();
          // Passes the builder on, and the instance setter stores builderForValue.build() at call
          // time.
          instance.setCommentBaseInfo(builderForValue);
          return this;
        }
        
        /**
         * Merges into any existing nested value, using the rules in the instance's
         * mergeCommentBaseInfo.
         */
        public Builder mergeCommentBaseInfo(CommentBaseInfoOuterClass.CommentBaseInfo value) {
          copyOnWrite();
          instance.mergeCommentBaseInfo(value);
          return this;
        }
        
        /**
         * Leaves the field absent again, so it is dropped from the next serialized output.
         */
        public Builder clearCommentBaseInfo() {  copyOnWrite();
          instance.clearCommentBaseInfo();
          return this;
        }

        

        
      }
      /**
       * Single dispatch point through which the library asks for instances, builders, merging,
       * parsing and the parser; any other request throws UnsupportedOperationException.
       */
      @Override
      @SuppressWarnings({"unchecked", "fallthrough"})
      public final Object dynamicMethod(
          GeneratedMessageLite.MethodToInvoke method,
          Object arg0, Object arg1) {
        switch (method) {
          // Gives an empty, writable record, used as the target when parsing and when a builder
          // copies its instance.
          case NEW_MUTABLE_INSTANCE: {
            return new ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo();
          }
          // A non-null result reports the record as initialized; no field is checked, because none
          // is marked required here.
          case IS_INITIALIZED: {
            return DEFAULT_INSTANCE;
          }
          // No list fields exist here, so nothing needs freezing; compare the outer message, which
          // freezes its list.
          case MAKE_IMMUTABLE: {
            return null;
          }
          case NEW_BUILDER: {
            return new Builder();
          }
          case VISIT: {
            // arg0 is the visitor and arg1 the record being compared or merged in; each call below
            // passes a set flag and a value for both sides.
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
            ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo other = (ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo) arg1;
            // Set flags follow proto3 rules, meaning non-zero or non-empty. During a merge,
            // this.id_ = 7 with other.id_ = 0 keeps 7, while this.id_ = 0 with other.id_ = 9 takes
            // 9.
            id_ = visitor.visitLong(
                id_ != 0L, id_,
                other.id_ != 0L, other.id_);
            contentId_ = visitor.visitString(
                !contentId_.isEmpty(), contentId_,
                !other.contentId_.isEmpty(), other.contentId_);
            commentId_ = visitor.visitLong(
                commentId_ != 0L, commentId_,
                other.commentId_ != 0L, other.commentId_);
            targetType_ = visitor.visitInt(
                targetType_ != 0, targetType_,
                other.targetType_ != 0, other.targetType_);
            targetUhid_ = visitor.visitString(
                !targetUhid_.isEmpty(), targetUhid_,
                !other.targetUhid_.isEmpty(), other.targetUhid_);
            upDown_ = visitor.visitInt(
                upDown_ != 0, upDown_,
                other.upDown_ != 0, other.upDown_);
            approvalNick_ = visitor.visitString(
                !approvalNick_.isEmpty(), approvalNick_,
                !other.approvalNick_.isEmpty(), other.approvalNick_);
            approvalHead_ = visitor.visitString(
                !approvalHead_.isEmpty(), approvalHead_,
                !other.approvalHead_.isEmpty(), other.approvalHead_);
            uhid_ = visitor.visitString(
                !uhid_.isEmpty(), uhid_,
                !other.uhid_.isEmpty(), other.uhid_);
            dhid_ = visitor.visitString(
                !dhid_.isEmpty(), dhid_,
                !other.dhid_.isEmpty(), other.dhid_);
            createTime_ = visitor.visitLong(
                createTime_ != 0L, createTime_,
                other.createTime_ != 0L, other.createTime_);
            contentSourceUrl_ = visitor.visitString(
                !contentSourceUrl_.isEmpty(), contentSourceUrl_,
                !other.contentSourceUrl_.isEmpty(), other.contentSourceUrl_);
            // For the nested message, presence is decided by null, and when both sides are present
            // a merge visitor combines them.
            commentBaseInfo_= visitor.visitMessage(
                commentBaseInfo_, other.commentBaseInfo_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              
            }
            // The visit changes this instance in place and returns it.
            return this;
          }
          case MERGE_FROM_STREAM: {
            com.google.protobuf.CodedInputStream input = 
                (com.google.protobuf.CodedInputStream) arg0;
            com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
            // Reads one tag at a time until the input ends or a group-end tag is met, and stores
            // each known field as it arrives.
            boolean done = false;
            while (!done) {
              try {
                // readTag returns 0 at the end of the input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                  case 0:
                    done = true;
                    break;
                  default: {
                    // Unknown or unexpected tags are skipped instead of failing. skipField returns
                    // false only for an end-group tag, which also ends this message.
                    if (!input.skipField(tag)) {
                      done = true;
                    }
                    break;
                  }
                  // 8 = (1 << 3) | 0, which is field 1 as a varint. When a field repeats in the
                  // input, the last value wins.
                  case 8: {

                    id_ = input.readInt64();
                    break;
                  }
                  case 18: {
                    // 18 = (2 << 3) | 2, a length-delimited field. readStringRequireUtf8 throws on
                    // invalid UTF-8, so bad input ends the parse with an error.
                    String s = input.readStringRequireUtf8();

                    contentId_ = s;
                    break;
                  }
                  case 24: {

                    commentId_ = input.readInt64();
                    break;
                  }
                  case 32: {

                    // 32 = (4 << 3) | 0; the varint is read as int32, so larger varints are cut
                    // down to their low 32 bits.
                    targetType_ = input.readInt32();
                    break;
                  }
                  case 42: {
                    String s = input.readStringRequireUtf8();

                    targetUhid_ = s;
                    break;
                  }
                  case 48: {

                    upDown_ = input.readInt32();
                    break;
                  }
                  case 58: {
                    String s = input.readStringRequireUtf8();

                    approvalNick_ = s;
                    break;
                  }
                  case 66: {
                    String s = input.readStringRequireUtf8();

                    approvalHead_ = s;
                    break;
                  }
                  case 74: {
                    String s = input.readStringRequireUtf8();

                    uhid_ = s;
                    break;
                  }
                  case 82: {
                    String s = input.readStringRequireUtf8();

                    dhid_ = s;
                    break;
                  }
                  case 88: {

                    createTime_ = input.readInt64();
                    break;
                  }
                  // 98 = (12 << 3) | 2, the last string field, read with the same UTF-8 check as
                  // the others.
                  case 98: {
                    String s = input.readStringRequireUtf8();

                    contentSourceUrl_ = s;
                    break;
                  }
                  // 106 = (13 << 3) | 2. When the nested message shows up more than once, the
                  // later copy is merged into the earlier one instead of replacing it, matching
                  // mergeCommentBaseInfo.
                  case 106: {
                    CommentBaseInfoOuterClass.CommentBaseInfo.Builder subBuilder = null;
                    if (commentBaseInfo_ != null) {
                      subBuilder = commentBaseInfo_.toBuilder();
                    }
                    commentBaseInfo_ = input.readMessage(CommentBaseInfoOuterClass.CommentBaseInfo.parser(), extensionRegistry);
                    if (subBuilder != null) {
                      subBuilder.mergeFrom(commentBaseInfo_);
                      commentBaseInfo_ = subBuilder.buildPartial();
                    }

                    break;
                  }
                }
              } catch (InvalidProtocolBufferException e) {
                // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped in a
                // RuntimeException that carries this partly filled record.
                throw new RuntimeException(e.setUnfinishedMessage(this));
              } catch (IOException e) {
                // Plain I/O failures are first turned into InvalidProtocolBufferException so they
                // leave the same way as format errors.
                throw new RuntimeException(
                    new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this));
              } finally {
              }
            }
            // Falls through to return the default instance.
          }
          // The data parsed by a stream merge stays in this instance; what the merge returns is
          // the shared default, not the parsed record.
          case GET_DEFAULT_INSTANCE: {
            return DEFAULT_INSTANCE;
          }
          case GET_PARSER: {
            // Double-checked locking creates the parser only once; the volatile PARSER field makes
            // the finished object visible to other threads without the lock.
            if (PARSER == null) {    synchronized (ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.class) {
                if (PARSER == null) {
                  PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(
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
       * Built once when the class loads and frozen by makeImmutable. Builders, parsers and the
       * clear methods all read from it, so it must never be changed.
       */
      private static final ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo DEFAULT_INSTANCE;
      static {
        DEFAULT_INSTANCE = new ApprovalBaseInfo();
        DEFAULT_INSTANCE.makeImmutable();
      }

      public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
      }

      /**
       * Filled lazily by the GET_PARSER branch of dynamicMethod; volatile for the double-checked
       * locking there.
       */
      private static volatile Parser<ApprovalBaseInfo> PARSER;

      /**
       * Goes through getParserForType, which reaches the GET_PARSER branch and so returns the
       * single shared parser.
       */
      public static Parser<ApprovalBaseInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
      }
    }

    public static final int APPROVALBASEINFOLIST_FIELD_NUMBER = 1;
    /**
     * May be the shared empty list, a frozen list after MAKE_IMMUTABLE, or a writable copy; every
     * write path makes it writable first.
     */
    private Internal.ProtobufList<ApprovalBaseInfo> approvalBaseInfoList_;
    
    /**
     * Hands out the internal list itself; the Builder wraps it as unmodifiable before returning it
     * to callers.
     */
    public java.util.List<ApprovalBaseInfo> getApprovalBaseInfoListList() {
      return approvalBaseInfoList_;
    }
    
    public java.util.List<? extends ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfoOrBuilder> 
        getApprovalBaseInfoListOrBuilderList() {
      return approvalBaseInfoList_;
    }
    
    public int getApprovalBaseInfoListCount() {
      // Zero for a freshly built or cleared response.
      return approvalBaseInfoList_.size();
    }
    
    public ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo getApprovalBaseInfoList(int index) {
      // Throws IndexOutOfBoundsException when index is outside 0 to count - 1.
      return approvalBaseInfoList_.get(index);
    }
    
    public ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfoOrBuilder getApprovalBaseInfoListOrBuilder(
        int index) {
      return approvalBaseInfoList_.get(index);
    }
    /**
     * Copies the list only when it cannot be changed, such as the shared empty list or a frozen
     * list, so later writes never touch a list that other instances may share.
     */
    private void ensureApprovalBaseInfoListIsMutable() {
      if (!approvalBaseInfoList_.isModifiable()) {
        approvalBaseInfoList_ = 
            GeneratedMessageLite.mutableCopy(approvalBaseInfoList_);
       }
    }
    
    private void setApprovalBaseInfoList(
        int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureApprovalBaseInfoListIsMutable();
      // Replaces an existing position only; index must already exist, or List.set throws.
      approvalBaseInfoList_.set(index, value);
    }
    
    private void setApprovalBaseInfoList(
        int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.Builder builderForValue) {
      ensureApprovalBaseInfoListIsMutable();
      // Stores a snapshot built at this moment; later changes to the builder are not seen.
      approvalBaseInfoList_.set(index, builderForValue.build());
    }
    
    private void addApprovalBaseInfoList(ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureApprovalBaseInfoListIsMutable();
      approvalBaseInfoList_.add(value);
    }
    
    private void addApprovalBaseInfoList(
        int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureApprovalBaseInfoListIsMutable();
      // Inserts at index and shifts later elements right; index may equal the current size to
      // append.
      approvalBaseInfoList_.add(index, value);
    }
    
    private void addApprovalBaseInfoList(
        ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.Builder builderForValue) {
      ensureApprovalBaseInfoListIsMutable();
      approvalBaseInfoList_.add(builderForValue.build());
    }
    
    private void addApprovalBaseInfoList(
        int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.Builder builderForValue) {
      ensureApprovalBaseInfoListIsMutable();
      approvalBaseInfoList_.add(index, builderForValue.build());
    }
    
    private void addAllApprovalBaseInfoList(
        Iterable<? extends ApprovalBaseInfo> values) {
      ensureApprovalBaseInfoListIsMutable();
      // Copies every element of values into the list in iteration order after the list has been
      // made writable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, approvalBaseInfoList_);
    }
    
    private void clearApprovalBaseInfoList() {
      // Puts back the shared empty list instead of clearing in place, so the next add makes a
      // fresh copy through ensureApprovalBaseInfoListIsMutable.
      approvalBaseInfoList_ = emptyProtobufList();
    }
    
    private void removeApprovalBaseInfoList(int index) {
      ensureApprovalBaseInfoListIsMutable();
      // Removes one element and shifts later ones left; an index out of range throws.
      approvalBaseInfoList_.remove(index);
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Each element is written as its own length-delimited field 1 in list order, so an empty
      // list writes no bytes and the order is kept on the wire.
      for (int i = 0; i < approvalBaseInfoList_.size(); i++) {
        output.writeMessage(1, approvalBaseInfoList_.get(i));
      }
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: two records of 10 bytes each cost 1 tag byte + 1 length byte + 10 bytes, which is
      // 12 each, giving 24 in total.
      for (int i = 0; i < approvalBaseInfoList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, approvalBaseInfoList_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same delegation as the record parsers, with MERGE_FROM_STREAM of the response doing the
     * work.
     */
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads one length-prefixed response, so several can follow one another in a stream.
     */
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging the prototype appends its records to the empty list, which gives a builder holding
     * the same records.
     */
    public static Builder newBuilder(ApprovalQueryResponseOuterClass.ApprovalQueryResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    
    /**
     * Mutable front for a response. Each list change first calls copyOnWrite, so responses already
     * returned by build() keep their lists.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ApprovalQueryResponseOuterClass.ApprovalQueryResponse, Builder> implements
        ApprovalQueryResponseOuterClass.ApprovalQueryResponseOrBuilder {
      
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      
      
      /**
       * Wraps the list as unmodifiable so callers cannot change it without going through
       * copyOnWrite.
       */
      public java.util.List<ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo> getApprovalBaseInfoListList() {
        return java.util.Collections.unmodifiableList(
            instance.getApprovalBaseInfoListList());
      }
      
      public int getApprovalBaseInfoListCount() {
        return instance.getApprovalBaseInfoListCount();
      }
      
      public ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo getApprovalBaseInfoList(int index) {
        return instance.getApprovalBaseInfoList(index);
      }
      
      public Builder setApprovalBaseInfoList(
          int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo value) {
        copyOnWrite();
        // A null value throws after copyOnWrite has already run; the list stays as it was.
        instance.setApprovalBaseInfoList(index, value);
        return this;
      }
      
      public Builder setApprovalBaseInfoList(
          int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setApprovalBaseInfoList(index, builderForValue);
        return this;
      }
      
      public Builder addApprovalBaseInfoList(ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo value) {
        copyOnWrite();
        instance.addApprovalBaseInfoList(value);
        return this;
      }
      
      public Builder addApprovalBaseInfoList(
          int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo value) {
        copyOnWrite();
        instance.addApprovalBaseInfoList(index, value);
        return this;
      }
      
      public Builder addApprovalBaseInfoList(
          ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addApprovalBaseInfoList(builderForValue);
        return this;
      }
      
      public Builder addApprovalBaseInfoList(
          int index, ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.Builder builderForValue) {
        copyOnWrite();
        instance.addApprovalBaseInfoList(index, builderForValue);
        return this;
      }
      
      public Builder addAllApprovalBaseInfoList(
          Iterable<? extends ApprovalBaseInfo> values) {
        copyOnWrite();
        // Works on the builder's own copy, so appending here leaves earlier built responses
        // unchanged.
        instance.addAllApprovalBaseInfoList(values);
        return this;
      }
      
      public Builder clearApprovalBaseInfoList() {
        copyOnWrite();
        // Swaps in the shared empty list on the builder's copy only.
        instance.clearApprovalBaseInfoList();
        return this;
      }
      
      public Builder removeApprovalBaseInfoList(int index) {
        copyOnWrite();
        instance.removeApprovalBaseInfoList(index);
        return this;
      }

      
    }
    /**
     * Dispatch point for the response, in the same shape as the record's but with list handling.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ApprovalQueryResponseOuterClass.ApprovalQueryResponse();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so that later writes must copy it first; this is what keeps
          // DEFAULT_INSTANCE and built responses from changing.
          approvalBaseInfoList_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ApprovalQueryResponseOuterClass.ApprovalQueryResponse other = (ApprovalQueryResponseOuterClass.ApprovalQueryResponse) arg1;
          // When merging, the list visit appends the other response's records after this one's.
          approvalBaseInfoList_= visitor.visitList(
              approvalBaseInfoList_, other.approvalBaseInfoList_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = 
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag of 0 marks the end of the input and stops the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped, so newer fields in the input do not break this
                  // reader.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 10 = (1 << 3) | 2. Each occurrence adds one record, and the list is made
                // writable on the first record because the constructor left the shared empty list
                // in place.
                case 10: {
                  if (!approvalBaseInfoList_.isModifiable()) {
                    approvalBaseInfoList_ = 
                        GeneratedMessageLite.mutableCopy(approvalBaseInfoList_);
                  }
                  approvalBaseInfoList_.add(
                      input.readMessage(ApprovalQueryResponseOuterClass.ApprovalQueryResponse.ApprovalBaseInfo.parser(), extensionRegistry));
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped for the same reason as in the record's parse loop, keeping the partly read
              // response attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
          // Falls through to return the default instance.
        }
        case GET_DEFAULT_INSTANCE: {
          // Reached either directly or by falling through after a stream merge.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The lock is taken only while PARSER is still null, so after the first call the parser
          // is returned without locking.
          if (PARSER == null) {    synchronized (ApprovalQueryResponseOuterClass.ApprovalQueryResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(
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
     * Frozen when the class loads, with an empty list; every builder and parser starts from it.
     */
    private static final ApprovalQueryResponseOuterClass.ApprovalQueryResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ApprovalQueryResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ApprovalQueryResponseOuterClass.ApprovalQueryResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Filled on first request by GET_PARSER and then reused.
     */
    private static volatile Parser<ApprovalQueryResponse> PARSER;

    public static Parser<ApprovalQueryResponse> parser() {
      // Returns the shared parser created lazily in dynamicMethod.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
