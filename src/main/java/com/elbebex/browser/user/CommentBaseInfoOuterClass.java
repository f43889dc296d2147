/*
 * Defines the CommentBaseInfo protobuf-lite message: a comment record with numeric ids, text
 * fields, counters, a list of mentioned-user messages, an optional parent comment and a list of
 * child comments of the same type, so one value can carry a whole reply tree. Callers create
 * values through the nested Builder, which calls copyOnWrite and then hands each change to a
 * private mutator on its working instance. Built messages are read through the public getters,
 * which both the message and the Builder expose via CommentBaseInfoOrBuilder. Output goes through
 * writeTo and getSerializedSize, which skip every zero, false, empty or absent field. Input goes
 * through the static parseFrom overloads, which use the shared DEFAULT_INSTANCE and the lazily
 * created PARSER to reach the MERGE_FROM_STREAM case of dynamicMethod.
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
import java.util.Collections;
import java.util.List;

/**
 * Holder for the message types and has no state of its own; the private constructor keeps it from
 * being instantiated.
 */
public final class CommentBaseInfoOuterClass {
    private CommentBaseInfoOuterClass() {
    }

    /**
     * There are no extensions to add, so the method body is empty; callers can still invoke it the
     * same way they would for any other proto holder.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view shared by the immutable message and its Builder, so code that only reads
     * fields can accept either one.
     */
    public interface CommentBaseInfoOrBuilder extends
            MessageLiteOrBuilder {

        long getId();

        long getParentId();

        String getContent();

        /**
         * Each Bytes accessor returns the UTF-8 encoding of the matching String field, not a
         * separate stored value.
         */
        ByteString getContentBytes();

        String getCommentNick();

        ByteString getCommentNickBytes();

        String getCommentHead();

        ByteString getCommentHeadBytes();

        String getContentId();

        ByteString getContentIdBytes();

        /**
         * Scalar accessors such as this one have no has-method, so a value of 0 cannot be told
         * apart from a field that was never set.
         */
        int getTargetType();

        String getUhid();

        ByteString getUhidBytes();

        String getDhid();

        ByteString getDhidBytes();

        String getTargetUhid();

        ByteString getTargetUhidBytes();

        /**
         * Repeated field 11. Each element is a separate AtUserBean message, kept in insertion
         * order.
         */
        List<AtUserBeanOuterClass.AtUserBean> getAtUserListList();

        AtUserBeanOuterClass.AtUserBean getAtUserList(int index);

        int getAtUserListCount();

        long getCreateTime();

        int getApprovalCount();

        int getOpposeCount();

        boolean getIsCurUhidApproval();

        int getCommentReplayCount();

        /**
         * Field 17 is the only field with explicit presence: the check is whether the parent
         * reference is non-null, not whether its contents are non-default.
         */
        boolean hasParentComment();

        CommentBaseInfo getParentComment();

        /**
         * Children have the same type as the enclosing message, so a single value can describe
         * several levels of replies.
         */
        List<CommentBaseInfo> getChildrenCommentListList();

        CommentBaseInfo getChildrenCommentList(int index);

        int getChildrenCommentListCount();

        String getContentSourceUrl();

        ByteString getContentSourceUrlBytes();

        String getExternalId();

        ByteString getExternalIdBytes();

        int getStatus();
    }

    /**
     * Immutable once built. Only the private mutators below change fields, and only the Builder
     * and dynamicMethod reach those mutators.
     */
    public static final class CommentBaseInfo extends
            GeneratedMessageLite<CommentBaseInfo, CommentBaseInfo.Builder> implements
            CommentBaseInfoOrBuilder {
        /**
         * The field numbers here must match the tags hard-coded in writeTo, getSerializedSize and
         * the parse switch. Renumbering one field breaks compatibility with any peer that encodes
         * or decodes the old number.
         */
        public static final int ID_FIELD_NUMBER = 1;
        public static final int PARENTID_FIELD_NUMBER = 2;
        public static final int CONTENT_FIELD_NUMBER = 3;
        public static final int COMMENTNICK_FIELD_NUMBER = 4;
        public static final int COMMENTHEAD_FIELD_NUMBER = 5;
        public static final int CONTENTID_FIELD_NUMBER = 6;
        public static final int TARGETTYPE_FIELD_NUMBER = 7;
        public static final int UHID_FIELD_NUMBER = 8;
        public static final int DHID_FIELD_NUMBER = 9;
        public static final int TARGETUHID_FIELD_NUMBER = 10;
        public static final int ATUSERLIST_FIELD_NUMBER = 11;
        public static final int CREATETIME_FIELD_NUMBER = 12;
        public static final int APPROVALCOUNT_FIELD_NUMBER = 13;
        public static final int OPPOSECOUNT_FIELD_NUMBER = 14;
        public static final int ISCURUHIDAPPROVAL_FIELD_NUMBER = 15;
        public static final int COMMENTREPLAYCOUNT_FIELD_NUMBER = 16;
        public static final int PARENTCOMMENT_FIELD_NUMBER = 17;
        public static final int CHILDRENCOMMENTLIST_FIELD_NUMBER = 18;
        public static final int CONTENTSOURCEURL_FIELD_NUMBER = 19;
        public static final int EXTERNALID_FIELD_NUMBER = 20;
        public static final int STATUS_FIELD_NUMBER = 21;
        /**
         * Shared empty prototype. It is returned for absent parents, it seeds every Builder, and
         * the parser uses it as the template for new instances.
         */
        private static final CommentBaseInfo DEFAULT_INSTANCE;
        /**
         * Marked volatile so the double-checked lazy creation in GET_PARSER publishes a fully
         * constructed parser to other threads.
         */
        private static volatile Parser<CommentBaseInfo> PARSER;
        /**
         * Not read by any getter or serializer; the VISIT case only ORs the other message's bits
         * into it while merging.
         */
        private int bitField0_;
        private long id_;
        private long parentId_;
        /**
         * String fields are never null: the constructor sets them to "" and every setter rejects
         * null. writeTo and getSerializedSize call isEmpty on them without checking for null.
         */
        private String content_;
        private String commentNick_;
        private String commentHead_;
        private String contentId_;
        private int targetType_;
        private String uhid_;
        private String dhid_;
        private String targetUhid_;
        /**
         * Begins as the shared immutable empty list. Every mutator calls ensureAtUserListIsMutable
         * first, so this list is replaced by a copy before its first change.
         */
        private Internal.ProtobufList<AtUserBeanOuterClass.AtUserBean> atUserList_;
        private long createTime_;
        private int approvalCount_;
        private int opposeCount_;
        private boolean isCurUhidApproval_;
        private int commentReplayCount_;
        /**
         * Null means the field is absent. getParentComment hides that null behind the default
         * instance.
         */
        private CommentBaseInfo parentComment_;
        /**
         * Recursive list of replies. It follows the same copy-before-change rule as atUserList_.
         */
        private Internal.ProtobufList<CommentBaseInfo> childrenCommentList_;
        private String contentSourceUrl_;
        private String externalId_;
        private int status_;

        /**
         * Sets only the reference-typed fields. Numeric and boolean fields keep Java's zero and
         * false defaults, which are also the protobuf defaults that writeTo skips.
         */
        private CommentBaseInfo() {
            this.content_ = "";
            this.commentNick_ = "";
            this.commentHead_ = "";
            this.contentId_ = "";
            this.uhid_ = "";
            this.dhid_ = "";
            this.targetUhid_ = "";
            this.atUserList_ = emptyProtobufList();
            this.childrenCommentList_ = emptyProtobufList();
            this.contentSourceUrl_ = "";
            this.externalId_ = "";
        }

        public static CommentBaseInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Obtains the parser through dynamicMethod's GET_PARSER case, so every caller shares the
         * single lazily built PARSER.
         */
        public static Parser<CommentBaseInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE as the prototype to
         * GeneratedMessageLite's static parser helpers. Malformed bytes or invalid UTF-8 in a
         * string field surface as InvalidProtocolBufferException.
         */
        public static CommentBaseInfo parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CommentBaseInfo parseFrom(ByteString data,
                                                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static CommentBaseInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static CommentBaseInfo parseFrom(byte[] data,
                                                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data,
                    extensionRegistry);
        }

        public static CommentBaseInfo parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CommentBaseInfo parseFrom(InputStream input,
                                                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        /**
         * First reads a varint length prefix and then decodes exactly that many bytes, so several
         * messages can be read one after another from the same stream.
         */
        public static CommentBaseInfo parseDelimitedFrom(
                InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static CommentBaseInfo parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE,
                    input, extensionRegistry);
        }

        /**
         * Reads from a caller-owned CodedInputStream. The stream's position after the call depends
         * on where the message ended in it.
         */
        public static CommentBaseInfo parseFrom(com.google.protobuf.CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static CommentBaseInfo parseFrom(com.google.protobuf.CodedInputStream input,
                                                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input,
                    extensionRegistry);
        }

        /**
         * toBuilder on the default instance goes through NEW_BUILDER, so the new builder starts
         * with every field at its default.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the prototype into an empty builder. A field at its default in the prototype was
         * already at its default in the builder, so the result matches the prototype field for
         * field, lists included.
         */
        public static Builder newBuilder(
                CommentBaseInfo prototype) {
            return (Builder) ((Builder) DEFAULT_INSTANCE
                    .toBuilder()).mergeFrom(prototype);
        }

        public final long getId() {
            return this.id_;
        }

        /**
         * Private, like every setter on the message itself. Outside code changes fields only
         * through Builder.setId, which calls copyOnWrite first.
         */
        private void setId(long value) {
            this.id_ = value;
        }

        /**
         * Writing 0 makes writeTo omit field 1 entirely, and a reader then gets 0 back as the
         * default.
         */
        private void clearId() {
            this.id_ = 0;
        }

        public final long getParentId() {
            return this.parentId_;
        }

        private void setParentId(long value) {
            this.parentId_ = value;
        }

        private void clearParentId() {
            this.parentId_ = 0;
        }

        public final String getContent() {
            return this.content_;
        }

        /**
         * A new ByteString is encoded on every call, so each call costs time proportional to the
         * text length. For example, content "é" yields two bytes.
         */
        public final ByteString getContentBytes() {
            return ByteString.copyFromUtf8(this.content_);
        }

        /**
         * Rejecting null keeps the never-null invariant that writeTo's isEmpty check depends on.
         */
        private void setContent(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.content_ = value;
        }

        /**
         * Resets to the default instance's value, which is the "" set in the constructor.
         */
        private void clearContent() {
            this.content_ = getDefaultInstance().getContent();
        }

        /**
         * checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
         * UTF-8, and the field keeps its old value in that case. The null check runs first so that
         * a null argument fails with NullPointerException.
         */
        private void setContentBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.content_ = value.toStringUtf8();
        }

        /**
         * Field 4 uses the same String, Bytes, null-check and UTF-8 pattern as content, and so do
         * fields 5, 6, 8, 9, 10, 19 and 20.
         */
        public final String getCommentNick() {
            return this.commentNick_;
        }

        public final ByteString getCommentNickBytes() {
            return ByteString.copyFromUtf8(this.commentNick_);
        }

        private void setCommentNick(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.commentNick_ = value;
        }

        private void clearCommentNick() {
            this.commentNick_ = getDefaultInstance()
                    .getCommentNick();
        }

        private void setCommentNickBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.commentNick_ = value.toStringUtf8();
        }

        public final String getCommentHead() {
            return this.commentHead_;
        }

        public final ByteString getCommentHeadBytes() {
            return ByteString.copyFromUtf8(this.commentHead_);
        }

        private void setCommentHead(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.commentHead_ = value;
        }

        private void clearCommentHead() {
            this.commentHead_ = getDefaultInstance().getCommentHead();
        }

        private void setCommentHeadBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.commentHead_ = value.toStringUtf8();
        }

        public final String getContentId() {
            return this.contentId_;
        }

        public final ByteString getContentIdBytes() {
            return ByteString.copyFromUtf8(this.contentId_);
        }

        private void setContentId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.contentId_ = value;
        }

        private void clearContentId() {
            this.contentId_ = getDefaultInstance().getContentId();
        }

        private void setContentIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.contentId_ = value.toStringUtf8();
        }

        /**
         * Int32 field 7. Negative values are accepted, but each one costs ten bytes on the wire
         * because int32 is sign-extended to a 64-bit varint.
         */
        public final int getTargetType() {
            return this.targetType_;
        }

        private void setTargetType(int value) {
            this.targetType_ = value;
        }

        private void clearTargetType() {
            this.targetType_ = 0;
        }

        public final String getUhid() {
            return this.uhid_;
        }

        public final ByteString getUhidBytes() {
            return ByteString.copyFromUtf8(this.uhid_);
        }

        private void setUhid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.uhid_ = value;
        }

        private void clearUhid() {
            this.uhid_ = getDefaultInstance().getUhid();
        }

        private void setUhidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.uhid_ = value.toStringUtf8();
        }

        public final String getDhid() {
            return this.dhid_;
        }

        public final ByteString getDhidBytes() {
            return ByteString.copyFromUtf8(this.dhid_);
        }

        private void setDhid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.dhid_ = value;
        }

        private void clearDhid() {
            this.dhid_ = getDefaultInstance().getDhid();
        }

        private void setDhidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.dhid_ = value.toStringUtf8();
        }

        public final String getTargetUhid() {
            return this.targetUhid_;
        }

        public final ByteString getTargetUhidBytes() {
            return ByteString.copyFromUtf8(this.targetUhid_);
        }

        private void setTargetUhid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.targetUhid_ = value;
        }

        private void clearTargetUhid() {
            this.targetUhid_ = getDefaultInstance()
                    .getTargetUhid();
        }

        private void setTargetUhidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.targetUhid_ = value.toStringUtf8();
        }

        /**
         * Returns the internal list without copying. Once the message has been made immutable, any
         * attempt by a caller to modify this list fails instead of changing the message.
         */
        public final List<AtUserBeanOuterClass.AtUserBean> getAtUserListList() {
            return this.atUserList_;
        }

        /**
         * Returns the same list object, typed as the OrBuilder view for callers that only read.
         */
        public final List<? extends AtUserBeanOuterClass.AtUserBeanOrBuilder> getAtUserListOrBuilderList() {
            return this.atUserList_;
        }

        public final int getAtUserListCount() {
            return this.atUserList_.size();
        }

        /**
         * An index outside zero to count minus one throws IndexOutOfBoundsException from the list.
         */
        public final AtUserBeanOuterClass.AtUserBean getAtUserList(int index) {
            return (AtUserBeanOuterClass.AtUserBean) this.atUserList_.get(index);
        }

        public final AtUserBeanOuterClass.AtUserBeanOrBuilder getAtUserListOrBuilder(int index) {
            return (AtUserBeanOuterClass.AtUserBeanOrBuilder) this.atUserList_.get(index);
        }

        /**
         * The shared empty list and any list frozen by MAKE_IMMUTABLE report that they are not
         * modifiable. In that case a mutable copy with the same elements replaces the field, and
         * only the copy is changed.
         */
        private void ensureAtUserListIsMutable() {
            if (!this.atUserList_.isModifiable()) {
                this.atUserList_ = mutableCopy(this.atUserList_);
            }
        }

        /**
         * Replaces the element at an existing index. It cannot append, so the index must be less
         * than the current count.
         */
        private void setAtUserList(int index, AtUserBeanOuterClass.AtUserBean value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureAtUserListIsMutable();
            this.atUserList_.set(index, value);
        }

        /**
         * Builds the sub-builder now. Later changes to that builder do not show up in this list,
         * and passing null fails when build is called on it.
         */
        private void setAtUserList(int index, AtUserBeanOuterClass.AtUserBean.Builder builderForValue) {
            ensureAtUserListIsMutable();
            this.atUserList_.set(index, builderForValue.build());
        }

        private void addAtUserList(AtUserBeanOuterClass.AtUserBean value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureAtUserListIsMutable();
            this.atUserList_.add(value);
        }

        /**
         * Inserts at the given index and shifts later elements up by one. An index equal to the
         * count appends.
         */
        private void addAtUserList(int index, AtUserBeanOuterClass.AtUserBean value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureAtUserListIsMutable();
            this.atUserList_.add(index, value);
        }

        private void addAtUserList(AtUserBeanOuterClass.AtUserBean.Builder builderForValue) {
            ensureAtUserListIsMutable();
            this.atUserList_.add(builderForValue.build());
        }

        private void addAtUserList(int index, AtUserBeanOuterClass.AtUserBean.Builder builderForValue) {
            ensureAtUserListIsMutable();
            this.atUserList_.add(index, builderForValue.build());
        }

        /**
         * Appends the elements in iteration order after any existing ones, using the protobuf
         * helper to copy them into the list.
         */
        private void addAllAtUserList(Iterable<? extends AtUserBeanOuterClass.AtUserBean> values) {
            ensureAtUserListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.atUserList_);
        }

        /**
         * Assigns the shared empty list instead of clearing in place. The next add therefore goes
         * through ensureAtUserListIsMutable and allocates a fresh list.
         */
        private void clearAtUserList() {
            this.atUserList_ = emptyProtobufList();
        }

        /**
         * Shifts later elements down by one. Removing from an empty list throws
         * IndexOutOfBoundsException.
         */
        private void removeAtUserList(int index) {
            ensureAtUserListIsMutable();
            this.atUserList_.remove(index);
        }

        /**
         * Int64 field 12. Like every scalar here, it is serialized only when it is non-zero.
         */
        public final long getCreateTime() {
            return this.createTime_;
        }

        private void setCreateTime(long value) {
            this.createTime_ = value;
        }

        private void clearCreateTime() {
            this.createTime_ = 0;
        }

        public final int getApprovalCount() {
            return this.approvalCount_;
        }

        private void setApprovalCount(int value) {
            this.approvalCount_ = value;
        }

        private void clearApprovalCount() {
            this.approvalCount_ = 0;
        }

        public final int getOpposeCount() {
            return this.opposeCount_;
        }

        private void setOpposeCount(int value) {
            this.opposeCount_ = value;
        }

        private void clearOpposeCount() {
            this.opposeCount_ = 0;
        }

        /**
         * Only true is written to the wire. A false value is indistinguishable from the field
         * being absent.
         */
        public final boolean getIsCurUhidApproval() {
            return this.isCurUhidApproval_;
        }

        private void setIsCurUhidApproval(boolean value) {
            this.isCurUhidApproval_ = value;
        }

        private void clearIsCurUhidApproval() {
            this.isCurUhidApproval_ = false;
        }

        public final int getCommentReplayCount() {
            return this.commentReplayCount_;
        }

        private void setCommentReplayCount(int value) {
            this.commentReplayCount_ = value;
        }

        private void clearCommentReplayCount() {
            this.commentReplayCount_ = 0;
        }

        /**
         * Returns true even when the parent was set to an empty message, because the check is only
         * on the reference.
         */
        public final boolean hasParentComment() {
            return this.parentComment_ != null;
        }

        /**
         * Returns the default instance when no parent is set, so chains like
         * getParentComment().getId() yield 0 instead of throwing.
         */
        public final CommentBaseInfo getParentComment() {
            if (this.parentComment_ == null) {
                return getDefaultInstance();
            }
            return this.parentComment_;
        }

        private void setParentComment(CommentBaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.parentComment_ = value;
        }

        /**
         * Stores the builder's result at call time; later edits to builderForValue are not seen
         * here.
         */
        private void setParentComment(Builder builderForValue) {
            this.parentComment_ = (CommentBaseInfo) builderForValue.build();
        }

        /**
         * When no parent is set, or the parent is the default instance, value is adopted as it is.
         * Otherwise the fields are combined. For example, a current parent with id 5 and content
         * "a", merged with a value whose id is 0 and content is "b", gives id 5 and content "b",
         * because zero fields in value do not override.
         */
        private void mergeParentComment(CommentBaseInfo value) {
            if (this.parentComment_ == null || this.parentComment_ == getDefaultInstance()) {
                this.parentComment_ = value;
            } else {
                // buildPartial produces a new message. The old parent object is left untouched and
                // is only replaced in this field.
                this.parentComment_ = (CommentBaseInfo) ((Builder) newBuilder(
                        this.parentComment_).mergeFrom(value)).buildPartial();
            }
        }

        /**
         * Setting the field to null is what makes hasParentComment return false and makes writeTo
         * skip field 17.
         */
        private void clearParentComment() {
            this.parentComment_ = null;
        }

        /**
         * Returns the internal list directly, under the same rules as getAtUserListList.
         */
        public final List<CommentBaseInfo> getChildrenCommentListList() {
            return this.childrenCommentList_;
        }

        public final List<? extends CommentBaseInfoOrBuilder> getChildrenCommentListOrBuilderList() {
            return this.childrenCommentList_;
        }

        public final int getChildrenCommentListCount() {
            return this.childrenCommentList_.size();
        }

        public final CommentBaseInfo getChildrenCommentList(int index) {
            return (CommentBaseInfo) this.childrenCommentList_.get(index);
        }

        public final CommentBaseInfoOrBuilder getChildrenCommentListOrBuilder(int index) {
            return (CommentBaseInfoOrBuilder) this.childrenCommentList_
                    .get(index);
        }

        /**
         * Uses the same copy-before-change rule as ensureAtUserListIsMutable, applied to the child
         * list.
         */
        private void ensureChildrenCommentListIsMutable() {
            if (!this.childrenCommentList_.isModifiable()) {
                this.childrenCommentList_ = mutableCopy(this.childrenCommentList_);
            }
        }

        private void setChildrenCommentList(int index, CommentBaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureChildrenCommentListIsMutable();
            this.childrenCommentList_.set(index, value);
        }

        /**
         * The child is built at call time, so any later change to builderForValue is not reflected
         * in the list.
         */
        private void setChildrenCommentList(int index, Builder builderForValue) {
            ensureChildrenCommentListIsMutable();
            this.childrenCommentList_.set(index,
                    (CommentBaseInfo) builderForValue.build());
        }

        private void addChildrenCommentList(CommentBaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureChildrenCommentListIsMutable();
            this.childrenCommentList_.add(value);
        }

        private void addChildrenCommentList(int index, CommentBaseInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureChildrenCommentListIsMutable();
            this.childrenCommentList_.add(index, value);
        }

        private void addChildrenCommentList(Builder builderForValue) {
            ensureChildrenCommentListIsMutable();
            this.childrenCommentList_.add((CommentBaseInfo) builderForValue
                    .build());
        }

        private void addChildrenCommentList(int index, Builder builderForValue) {
            ensureChildrenCommentListIsMutable();
            this.childrenCommentList_.add(index, (CommentBaseInfo) builderForValue.build());
        }

        /**
         * Appends after any existing children, in the iterable's order.
         */
        private void addAllChildrenCommentList(
                Iterable<? extends CommentBaseInfo> values) {
            ensureChildrenCommentListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.childrenCommentList_);
        }

        /**
         * Puts the shared empty list back in place; the next add will make a fresh copy first.
         */
        private void clearChildrenCommentList() {
            this.childrenCommentList_ = emptyProtobufList();
        }

        /**
         * Shifts later children down by one position.
         */
        private void removeChildrenCommentList(int index) {
            ensureChildrenCommentListIsMutable();
            this.childrenCommentList_.remove(index);
        }

        public final String getContentSourceUrl() {
            return this.contentSourceUrl_;
        }

        public final ByteString getContentSourceUrlBytes() {
            return ByteString.copyFromUtf8(this.contentSourceUrl_);
        }

        private void setContentSourceUrl(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.contentSourceUrl_ = value;
        }

        private void clearContentSourceUrl() {
            this.contentSourceUrl_ = getDefaultInstance().getContentSourceUrl();
        }

        /**
         * Applies the same UTF-8 validation as setContentBytes to field 19.
         */
        private void setContentSourceUrlBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.contentSourceUrl_ = value.toStringUtf8();
        }

        public final String getExternalId() {
            return this.externalId_;
        }

        public final ByteString getExternalIdBytes() {
            return ByteString.copyFromUtf8(this.externalId_);
        }

        private void setExternalId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.externalId_ = value;
        }

        private void clearExternalId() {
            this.externalId_ = getDefaultInstance().getExternalId();
        }

        private void setExternalIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            this.externalId_ = value.toStringUtf8();
        }

        /**
         * Int32 field 21. Zero is the default and is never written to the output.
         */
        public final int getStatus() {
            return this.status_;
        }

        private void setStatus(int value) {
            this.status_ = value;
        }

        private void clearStatus() {
            this.status_ = 0;
        }

        /**
         * Writes fields in ascending field-number order. Each write is guarded so default values
         * produce no bytes, and these guards must stay identical to those in getSerializedSize. If
         * they differ, the cached size no longer matches the bytes written.
         */
        public final void writeTo(CodedOutputStream output)
                throws IOException {
            if (this.id_ != 0) {
                output.writeInt64(1, this.id_);
            }
            if (this.parentId_ != 0) {
                output.writeInt64(2, this.parentId_);
            }
            if (!this.content_.isEmpty()) {
                // Writes a tag, a length varint and the UTF-8 bytes. For example, "hi" under field
                // 3 produces the bytes 26, 2, 'h', 'i'.
                output.writeString(3, getContent());
            }
            if (!this.commentNick_.isEmpty()) {
                output.writeString(4, getCommentNick());
            }
            if (!this.commentHead_.isEmpty()) {
                output.writeString(5, getCommentHead());
            }
            if (!this.contentId_.isEmpty()) {
                output.writeString(6, getContentId());
            }
            if (this.targetType_ != 0) {
                output.writeInt32(7, this.targetType_);
            }
            if (!this.uhid_.isEmpty()) {
                output.writeString(8, getUhid());
            }
            if (!this.dhid_.isEmpty()) {
                output.writeString(9, getDhid());
            }
            if (!this.targetUhid_.isEmpty()) {
                output.writeString(10, getTargetUhid());
            }
            // Each element goes out as its own field-11 record, in list order. An empty list
            // writes nothing.
            for (int i = 0; i < this.atUserList_.size(); i++) {
                output.writeMessage(11, this.atUserList_.get(i));
            }
            if (this.createTime_ != 0) {
                output.writeInt64(12, this.createTime_);
            }
            if (this.approvalCount_ != 0) {
                output.writeInt32(13, this.approvalCount_);
            }
            if (this.opposeCount_ != 0) {
                output.writeInt32(14, this.opposeCount_);
            }
            if (this.isCurUhidApproval_) {
                output.writeBool(15, this.isCurUhidApproval_);
            }
            if (this.commentReplayCount_ != 0) {
                output.writeInt32(16, this.commentReplayCount_);
            }
            // The parent is written whenever it is non-null, even if it is empty. An empty parent
            // still costs three bytes: a two-byte tag, because 138 is greater than 127, and a
            // one-byte zero length.
            if (this.parentComment_ != null) {
                output.writeMessage(17, getParentComment());
            }
            // Each child is written as a separate field-18 record. Its bytes come from the child's
            // own writeTo, so deep reply trees are serialized recursively.
            for (int i2 = 0; i2 < this.childrenCommentList_.size(); i2++) {
                output.writeMessage(18, this.childrenCommentList_
                        .get(i2));
            }
            if (!this.contentSourceUrl_.isEmpty()) {
                output.writeString(19, getContentSourceUrl());
            }
            if (!this.externalId_.isEmpty()) {
                output.writeString(20, getExternalId());
            }
            if (this.status_ != 0) {
                output.writeInt32(21, this.status_);
            }
        }

        /**
         * The result is cached in memoizedSerializedSize, where -1 means not yet computed. Each
         * guard below mirrors one in writeTo.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            if (this.id_ != 0) {
                // The first field initializes size rather than adding to it. For example, id 1
                // gives 2 bytes: one tag byte and one varint byte. A negative id gives 11 bytes,
                // because negative int64 values always take ten varint bytes.
                size = CodedOutputStream.computeInt64Size(1, this.id_) + 0;
            } else {
                size = 0;
            }
            if (this.parentId_ != 0) {
                size += CodedOutputStream.computeInt64Size(2, this.parentId_);
            }
            if (!this.content_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getContent());
            }
            if (!this.commentNick_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getCommentNick());
            }
            if (!this.commentHead_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getCommentHead());
            }
            if (!this.contentId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getContentId());
            }
            if (this.targetType_ != 0) {
                size += CodedOutputStream.computeInt32Size(7, this.targetType_);
            }
            if (!this.uhid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(8, getUhid());
            }
            if (!this.dhid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(9, getDhid());
            }
            if (!this.targetUhid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(10, getTargetUhid());
            }
            // computeMessageSize counts the tag, the length prefix and the nested size. The nested
            // size is computed by each element's own getSerializedSize.
            for (int i = 0; i < this.atUserList_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(11, this.atUserList_.get(i));
            }
            if (this.createTime_ != 0) {
                size += CodedOutputStream.computeInt64Size(12, this.createTime_);
            }
            if (this.approvalCount_ != 0) {
                size += CodedOutputStream.computeInt32Size(13, this.approvalCount_);
            }
            if (this.opposeCount_ != 0) {
                size += CodedOutputStream.computeInt32Size(14, this.opposeCount_);
            }
            if (this.isCurUhidApproval_) {
                size += CodedOutputStream.computeBoolSize(15, this.isCurUhidApproval_);
            }
            if (this.commentReplayCount_ != 0) {
                size += CodedOutputStream.computeInt32Size(16, this.commentReplayCount_);
            }
            if (this.parentComment_ != null) {
                size += CodedOutputStream.computeMessageSize(17, getParentComment());
            }
            // Each child contributes its full recursive size, so the cost grows with the total
            // number of comments in the tree.
            for (int i2 = 0; i2 < this.childrenCommentList_.size(); i2++) {
                size += CodedOutputStream.computeMessageSize(18,
                        this.childrenCommentList_.get(i2));
            }
            if (!this.contentSourceUrl_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(19, getContentSourceUrl());
            }
            if (!this.externalId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(20, getExternalId());
            }
            if (this.status_ != 0) {
                size += CodedOutputStream.computeInt32Size(21, this.status_);
            }
            // Cached so that writing and delimited framing do not walk the whole tree again.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Single entry point through which GeneratedMessageLite asks for instance creation,
         * freezing, builders, merging, parsing and the parser.
         */
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // Creates a fresh mutable instance with default fields. This is what builders work
                // on and what parsing fills in.
                case NEW_MUTABLE_INSTANCE:
                    return new CommentBaseInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes both repeated fields. After this point any mutator must copy a list
                // before changing it. String fields need no freezing because Java strings are
                // immutable.
                case MAKE_IMMUTABLE:
                    this.atUserList_.makeImmutable();
                    this.childrenCommentList_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Each field is passed with a has-flag equal to being non-default. For the merge
                // visitor, the other message's value wins only where its flag is true. For
                // example, approvalCount 3 merged with 0 stays 3, while 3 merged with 7 becomes 7.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    CommentBaseInfo other = (CommentBaseInfo) arg1;
                    this.id_ = visitor.visitLong(this.id_ != 0, this.id_,
                            other.id_ != 0, other.id_);
                    this.parentId_ = visitor.visitLong(this.parentId_ != 0, this.parentId_, other.parentId_ != 0, other.parentId_);
                    this.content_ = visitor.visitString(!this.content_.isEmpty(),
                            this.content_, !other.content_.isEmpty(), other.content_);
                    this.commentNick_ = visitor.visitString(!this.commentNick_.isEmpty(), this.commentNick_, !other.commentNick_.isEmpty(), other.commentNick_);
                    this.commentHead_ = visitor.visitString(
                            !this.commentHead_.isEmpty(), this.commentHead_,
                            !other.commentHead_.isEmpty(), other.commentHead_);
                    this.contentId_ = visitor.visitString(!this.contentId_.isEmpty(), this.contentId_, !other.contentId_.isEmpty(), other.contentId_);
                    this.targetType_ = visitor.visitInt(this.targetType_ != 0, this.targetType_, other.targetType_ != 0, other.targetType_);
                    this.uhid_ = visitor.visitString(
                            !this.uhid_.isEmpty(), this.uhid_,
                            !other.uhid_.isEmpty(), other.uhid_);
                    this.dhid_ = visitor.visitString(!this.dhid_.isEmpty(),
                            this.dhid_, !other.dhid_.isEmpty(), other.dhid_);
                    this.targetUhid_ = visitor.visitString(!this.targetUhid_.isEmpty(), this.targetUhid_, !other.targetUhid_.isEmpty(), other.targetUhid_);
                    // For the merge visitor, the other list's elements are appended after this
                    // message's elements.
                    this.atUserList_ = visitor.visitList(this.atUserList_, other.atUserList_);
                    this.createTime_ = visitor.visitLong(this.createTime_ != 0, this.createTime_, other.createTime_ != 0, other.createTime_);
                    this.approvalCount_ = visitor.visitInt(this.approvalCount_ != 0, this.approvalCount_, other.approvalCount_ != 0, other.approvalCount_);
                    this.opposeCount_ = visitor.visitInt(this.opposeCount_ != 0, this.opposeCount_, other.opposeCount_ != 0, other.opposeCount_);
                    // The boolean doubles as its own has-flag, so a false value in other never
                    // overwrites a true value here.
                    this.isCurUhidApproval_ = visitor.visitBoolean(this.isCurUhidApproval_, this.isCurUhidApproval_, other.isCurUhidApproval_, other.isCurUhidApproval_);
                    this.commentReplayCount_ = visitor.visitInt(this.commentReplayCount_ != 0, this.commentReplayCount_, other.commentReplayCount_ != 0, other.commentReplayCount_);
                    // A parent present on both sides is merged field by field; a parent present on
                    // only one side is taken as it is.
                    this.parentComment_ = (CommentBaseInfo) visitor.visitMessage(this.parentComment_, other.parentComment_);
                    this.childrenCommentList_ = visitor.visitList(this.childrenCommentList_, other.childrenCommentList_);
                    this.contentSourceUrl_ = visitor.visitString(
                            !this.contentSourceUrl_.isEmpty(), this.contentSourceUrl_,
                            !other.contentSourceUrl_.isEmpty(), other.contentSourceUrl_);
                    this.externalId_ = visitor.visitString(!this.externalId_.isEmpty(), this.externalId_, !other.externalId_.isEmpty(), other.externalId_);
                    this.status_ = visitor.visitInt(
                            this.status_ != 0, this.status_,
                            other.status_ != 0, other.status_);
                    // The bit field is combined only under the merge visitor; other visitors leave
                    // it alone.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Reads tags until end of input or until a tag cannot be skipped. Each tag is the
                // field number shifted left by three, ORed with the wire type. For example, 26 is
                // 3<<3|2, meaning length-delimited field 3.
                case MERGE_FROM_STREAM:
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    Builder subBuilder;
                    while (!done) {
                        try {
                            subBuilder = null;
                            // readTag returns 0 at the end of the input, and that is what ends the
                            // loop in case 0.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 with varint wire type, since 1<<3|0 is 8. When a scalar
                                // field appears more than once in the input, the last value wins.
                                case 8:
                                    this.id_ = input.readInt64();
                                    break;
                                case 16:
                                    this.parentId_ = input.readInt64();
                                    break;
                                case 26:
                                    // readStringRequireUtf8 rejects invalid UTF-8 by throwing
                                    // InvalidProtocolBufferException, which the catch below wraps.
                                    this.content_ = input.readStringRequireUtf8();
                                    break;
                                case 34:
                                    this.commentNick_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    this.commentHead_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.contentId_ = input.readStringRequireUtf8();
                                    break;
                                case 56:
                                    this.targetType_ = input.readInt32();
                                    break;
                                case 66:
                                    this.uhid_ = input.readStringRequireUtf8();
                                    break;
                                case 74:
                                    this.dhid_ = input.readStringRequireUtf8();
                                    break;
                                case 82:
                                    this.targetUhid_ = input.readStringRequireUtf8();
                                    break;
                                // 11<<3|2 is 90. Each occurrence appends one mention. The list may
                                // still be the frozen empty list at this point, so it is copied
                                // first.
                                case 90:
                                    if (!this.atUserList_.isModifiable()) {
                                        this.atUserList_ = mutableCopy(this.atUserList_);
                                    }
                                    this.atUserList_.add(input
                                            .readMessage(AtUserBeanOuterClass.AtUserBean.parser(), extensionRegistry));
                                    break;
                                case 96:
                                    this.createTime_ = input.readInt64();
                                    break;
                                case 104:
                                    this.approvalCount_ = input.readInt32();
                                    break;
                                case 112:
                                    this.opposeCount_ = input.readInt32();
                                    break;
                                case 120:
                                    this.isCurUhidApproval_ = input.readBool();
                                    break;
                                // 16<<3|0 is 128. This tag takes two bytes on the wire but is read
                                // back as a single int.
                                case 128:
                                    this.commentReplayCount_ = input.readInt32();
                                    break;
                                // 17<<3|2 is 138. When this tag occurs a second time, the new
                                // parent is merged into the one already read instead of replacing
                                // it. For example, a first parent with id 5 followed by a second
                                // with content "x" ends with id 5 and content "x".
                                case 138:
                                    if (this.parentComment_ != null) {
                                        subBuilder = (Builder) this.parentComment_.toBuilder();
                                    }
                                    // Nested parents are decoded recursively with this same
                                    // parser, so CodedInputStream's recursion limit caps how deep
                                    // the nesting can go.
                                    this.parentComment_ = (CommentBaseInfo) input.readMessage(parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.parentComment_);
                                        this.parentComment_ = (CommentBaseInfo) subBuilder.buildPartial();
                                        break;
                                    }
                                    break;
                                // 18<<3|2 is 146. Each occurrence is decoded recursively and
                                // appended as one child, in input order.
                                case 146:
                                    if (!this.childrenCommentList_.isModifiable()) {
                                        this.childrenCommentList_ = mutableCopy(this.childrenCommentList_);
                                    }
                                    this.childrenCommentList_
                                            .add(input.readMessage(parser(), extensionRegistry));
                                    break;
                                case 154:
                                    this.contentSourceUrl_ = input.readStringRequireUtf8();
                                    break;
                                case 162:
                                    this.externalId_ = input.readStringRequireUtf8();
                                    break;
                                // 21<<3|0 is 168, the varint tag for status, the highest field
                                // number.
                                case 168:
                                    this.status_ = input.readInt32();
                                    break;
                                default:
                                    // Skip unknown fields; stop when the field cannot be skipped.
                                    if (input.skipField(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error is
                            // wrapped in a RuntimeException. The partially filled message is
                            // attached to it first.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O failures are turned into InvalidProtocolBufferException as
                            // well, so callers unwrap a single kind of cause.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e2.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Falls through to the shared final return, which yields DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                // Double-checked locking on the class object, together with the volatile field,
                // creates the parser only once, even when several threads race here.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (CommentBaseInfo.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Any operation this message does not handle throws UnsupportedOperationException.
                default:
                    throw new UnsupportedOperationException();
            }
            // The common result for the cases above that break instead of returning.
            return DEFAULT_INSTANCE;
        }

        static {
            // DEFAULT_INSTANCE must be assigned before any builder or parser is created, because
            // both read it. makeImmutable goes through the MAKE_IMMUTABLE case to freeze its
            // lists.
            CommentBaseInfo defaultInstance = new CommentBaseInfo();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        /**
         * Each setter calls copyOnWrite before changing the working instance and returns this so
         * calls can be chained. Each getter reads the working instance directly.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<CommentBaseInfo, Builder> implements
                CommentBaseInfoOrBuilder {
            /**
             * Only reachable through newBuilder or the NEW_BUILDER case, and always based on
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(CommentBaseInfo.DEFAULT_INSTANCE);
            }

            public final long getId() {
                return ((CommentBaseInfo) this.instance).getId();
            }

            /**
             * copyOnWrite has to run before the mutation; if the order were reversed, a message
             * already returned from build could change underneath its holder.
             */
            public final Builder setId(long value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setId(value);
                return this;
            }

            public final Builder clearId() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearId();
                return this;
            }

            public final long getParentId() {
                return ((CommentBaseInfo) this.instance).getParentId();
            }

            public final Builder setParentId(long value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setParentId(value);
                return this;
            }

            public final Builder clearParentId() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearParentId();
                return this;
            }

            public final String getContent() {
                return ((CommentBaseInfo) this.instance).getContent();
            }

            public final ByteString getContentBytes() {
                return ((CommentBaseInfo) this.instance).getContentBytes();
            }

            /**
             * A null argument makes the instance's setter throw NullPointerException, and the
             * previous content is kept.
             */
            public final Builder setContent(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setContent(value);
                return this;
            }

            public final Builder clearContent() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearContent();
                return this;
            }

            /**
             * Bytes that are not valid UTF-8 make the instance's setter throw
             * IllegalArgumentException.
             */
            public final Builder setContentBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setContentBytes(value);
                return this;
            }

            public final String getCommentNick() {
                return ((CommentBaseInfo) this.instance).getCommentNick();
            }

            public final ByteString getCommentNickBytes() {
                return ((CommentBaseInfo) this.instance).getCommentNickBytes();
            }

            public final Builder setCommentNick(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setCommentNick(value);
                return this;
            }

            public final Builder clearCommentNick() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearCommentNick();
                return this;
            }

            public final Builder setCommentNickBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setCommentNickBytes(value);
                return this;
            }

            public final String getCommentHead() {
                return ((CommentBaseInfo) this.instance).getCommentHead();
            }

            public final ByteString getCommentHeadBytes() {
                return ((CommentBaseInfo) this.instance).getCommentHeadBytes();
            }

            public final Builder setCommentHead(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setCommentHead(value);
                return this;
            }

            public final Builder clearCommentHead() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearCommentHead();
                return this;
            }

            public final Builder setCommentHeadBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setCommentHeadBytes(value);
                return this;
            }

            public final String getContentId() {
                return ((CommentBaseInfo) this.instance).getContentId();
            }

            public final ByteString getContentIdBytes() {
                return ((CommentBaseInfo) this.instance).getContentIdBytes();
            }

            public final Builder setContentId(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setContentId(value);
                return this;
            }

            public final Builder clearContentId() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearContentId();
                return this;
            }

            public final Builder setContentIdBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setContentIdBytes(value);
                return this;
            }

            public final int getTargetType() {
                return ((CommentBaseInfo) this.instance).getTargetType();
            }

            /**
             * Stores any int as it is; the instance performs no range check.
             */
            public final Builder setTargetType(int value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setTargetType(value);
                return this;
            }

            public final Builder clearTargetType() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearTargetType();
                return this;
            }

            public final String getUhid() {
                return ((CommentBaseInfo) this.instance).getUhid();
            }

            public final ByteString getUhidBytes() {
                return ((CommentBaseInfo) this.instance).getUhidBytes();
            }

            public final Builder setUhid(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setUhid(value);
                return this;
            }

            public final Builder clearUhid() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearUhid();
                return this;
            }

            public final Builder setUhidBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setUhidBytes(value);
                return this;
            }

            public final String getDhid() {
                return ((CommentBaseInfo) this.instance).getDhid();
            }

            public final ByteString getDhidBytes() {
                return ((CommentBaseInfo) this.instance).getDhidBytes();
            }

            public final Builder setDhid(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setDhid(value);
                return this;
            }

            public final Builder clearDhid() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearDhid();
                return this;
            }

            public final Builder setDhidBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setDhidBytes(value);
                return this;
            }

            public final String getTargetUhid() {
                return ((CommentBaseInfo) this.instance).getTargetUhid();
            }

            public final ByteString getTargetUhidBytes() {
                return ((CommentBaseInfo) this.instance).getTargetUhidBytes();
            }

            public final Builder setTargetUhid(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setTargetUhid(value);
                return this;
            }

            public final Builder clearTargetUhid() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearTargetUhid();
                return this;
            }

            public final Builder setTargetUhidBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setTargetUhidBytes(value);
                return this;
            }

            /**
             * Wraps the list in an unmodifiable view, so callers cannot change it without going
             * through copyOnWrite. The list field can later be replaced by a copy or an empty
             * list, so a view taken earlier may not show later changes.
             */
            public final List<AtUserBeanOuterClass.AtUserBean> getAtUserListList() {
                return Collections.unmodifiableList(((CommentBaseInfo) this.instance)
                        .getAtUserListList());
            }

            public final int getAtUserListCount() {
                return ((CommentBaseInfo) this.instance).getAtUserListCount();
            }

            public final AtUserBeanOuterClass.AtUserBean getAtUserList(int index) {
                return ((CommentBaseInfo) this.instance).getAtUserList(index);
            }

            /**
             * Replaces the element at an existing index. A null value throws NullPointerException
             * inside the instance's setter.
             */
            public final Builder setAtUserList(int index, AtUserBeanOuterClass.AtUserBean value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setAtUserList(index, value);
                return this;
            }

            /**
             * Builds the AtUserBean at call time; later edits to that sub-builder are not applied
             * here.
             */
            public final Builder setAtUserList(int index, AtUserBeanOuterClass.AtUserBean.Builder builderForValue) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setAtUserList(index, builderForValue);
                return this;
            }

            public final Builder addAtUserList(AtUserBeanOuterClass.AtUserBean value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addAtUserList(value);
                return this;
            }

            public final Builder addAtUserList(int index, AtUserBeanOuterClass.AtUserBean value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addAtUserList(index, value);
                return this;
            }

            public final Builder addAtUserList(AtUserBeanOuterClass.AtUserBean.Builder builderForValue) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance)
                        .addAtUserList(builderForValue);
                return this;
            }

            public final Builder addAtUserList(int index, AtUserBeanOuterClass.AtUserBean.Builder builderForValue) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addAtUserList(index
                        , builderForValue);
                return this;
            }

            /**
             * Appends all the values after the mentions that are already present, keeping their
             * order.
             */
            public final Builder addAllAtUserList(
                    Iterable<? extends AtUserBeanOuterClass.AtUserBean> values) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addAllAtUserList(values);
                return this;
            }

            /**
             * Swaps in the shared empty list; the next add triggers a fresh copy.
             */
            public final Builder clearAtUserList() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearAtUserList();
                return this;
            }

            /**
             * An index outside the current list throws IndexOutOfBoundsException after copyOnWrite
             * has already run.
             */
            public final Builder removeAtUserList(int index) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).removeAtUserList(index);
                return this;
            }

            public final long getCreateTime() {
                return ((CommentBaseInfo) this.instance).getCreateTime();
            }

            public final Builder setCreateTime(long value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setCreateTime(value);
                return this;
            }

            public final Builder clearCreateTime() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearCreateTime();
                return this;
            }

            public final int getApprovalCount() {
                return ((CommentBaseInfo) this.instance).getApprovalCount();
            }

            public final Builder setApprovalCount(int value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setApprovalCount(value);
                return this;
            }

            public final Builder clearApprovalCount() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearApprovalCount();
                return this;
            }

            public final int getOpposeCount() {
                return ((CommentBaseInfo) this.instance).getOpposeCount();
            }

            public final Builder setOpposeCount(int value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setOpposeCount(value);
                return this;
            }

            public final Builder clearOpposeCount() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearOpposeCount();
                return this;
            }

            public final boolean getIsCurUhidApproval() {
                return ((CommentBaseInfo) this.instance).getIsCurUhidApproval();
            }

            public final Builder setIsCurUhidApproval(boolean value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setIsCurUhidApproval(value);
                return this;
            }

            public final Builder clearIsCurUhidApproval() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearIsCurUhidApproval();
                return this;
            }

            public final int getCommentReplayCount() {
                return ((CommentBaseInfo) this.instance).getCommentReplayCount();
            }

            public final Builder setCommentReplayCount(int value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setCommentReplayCount(value);
                return this;
            }

            public final Builder clearCommentReplayCount() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearCommentReplayCount();
                return this;
            }

            /**
             * Reports whether a parent is set, even if that parent is empty.
             */
            public final boolean hasParentComment() {
                return ((CommentBaseInfo) this.instance)
                        .hasParentComment();
            }

            /**
             * Returns the default instance when no parent is set, never null.
             */
            public final CommentBaseInfo getParentComment() {
                return ((CommentBaseInfo) this.instance).getParentComment();
            }

            public final Builder setParentComment(CommentBaseInfo value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setParentComment(value);
                return this;
            }

            /**
             * Builds the parent from builderForValue immediately; later edits to that builder are
             * not applied here.
             */
            public final Builder setParentComment(Builder builderForValue) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setParentComment(builderForValue);
                return this;
            }

            /**
             * Follows the instance's merge rule: the value is adopted when no parent is set, and
             * combined field by field otherwise.
             */
            public final Builder mergeParentComment(CommentBaseInfo value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).mergeParentComment(value);
                return this;
            }

            /**
             * Afterwards hasParentComment returns false and field 17 is not written.
             */
            public final Builder clearParentComment() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearParentComment();
                return this;
            }

            /**
             * Unmodifiable view of the child list, under the same staleness caveat as
             * getAtUserListList.
             */
            public final List<CommentBaseInfo> getChildrenCommentListList() {
                return Collections.unmodifiableList(
                        ((CommentBaseInfo) this.instance).getChildrenCommentListList());
            }

            public final int getChildrenCommentListCount() {
                return ((CommentBaseInfo) this.instance).getChildrenCommentListCount
                        ();
            }

            public final CommentBaseInfo getChildrenCommentList(int index) {
                return ((CommentBaseInfo) this.instance).getChildrenCommentList
                        (index);
            }

            /**
             * Replaces the child at an existing index. A null value throws NullPointerException.
             */
            public final Builder setChildrenCommentList(
                    int index, CommentBaseInfo value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setChildrenCommentList
                        (index, value);
                return this;
            }

            public final Builder setChildrenCommentList(
                    int index, Builder builderForValue) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setChildrenCommentList
                        (index, builderForValue);
                return this;
            }

            /**
             * Appends one child to the end of the list. That child may carry its own nested
             * children and parent.
             */
            public final Builder addChildrenCommentList(CommentBaseInfo value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addChildrenCommentList
                        (value);
                return this;
            }

            public final Builder addChildrenCommentList(int index, CommentBaseInfo value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addChildrenCommentList
                        (index, value);
                return this;
            }

            public final Builder addChildrenCommentList(Builder builderForValue) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addChildrenCommentList(builderForValue);
                return this;
            }

            public final Builder addChildrenCommentList(int index, Builder builderForValue) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addChildrenCommentList(index,
                        builderForValue);
                return this;
            }

            /**
             * Appends every child in the iterable after any children already present.
             */
            public final Builder addAllChildrenCommentList(
                    Iterable<? extends CommentBaseInfo> values) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).addAllChildrenCommentList(values);
                return this;
            }

            /**
             * Resets the children to the shared empty list.
             */
            public final Builder clearChildrenCommentList() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance)
                        .clearChildrenCommentList();
                return this;
            }

            /**
             * Removes the child at the index and shifts the later ones down by one.
             */
            public final Builder removeChildrenCommentList(int index) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).removeChildrenCommentList
                        (index);
                return this;
            }

            public final String getContentSourceUrl() {
                return ((CommentBaseInfo) this.instance).getContentSourceUrl();
            }

            public final ByteString getContentSourceUrlBytes() {
                return ((CommentBaseInfo) this.instance).getContentSourceUrlBytes();
            }

            public final Builder setContentSourceUrl(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setContentSourceUrl(value);
                return this;
            }

            public final Builder clearContentSourceUrl() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearContentSourceUrl();
                return this;
            }

            /**
             * Checks that the bytes are valid UTF-8 before storing them in field 19.
             */
            public final Builder setContentSourceUrlBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setContentSourceUrlBytes(value);
                return this;
            }

            public final String getExternalId() {
                return ((CommentBaseInfo) this.instance).getExternalId();
            }

            public final ByteString getExternalIdBytes() {
                return ((CommentBaseInfo) this.instance).getExternalIdBytes();
            }

            public final Builder setExternalId(String value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setExternalId(value);
                return this;
            }

            public final Builder clearExternalId() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearExternalId();
                return this;
            }

            /**
             * Validates the UTF-8 bytes and stores them in field 20.
             */
            public final Builder setExternalIdBytes(ByteString value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setExternalIdBytes(value);
                return this;
            }

            public final int getStatus() {
                return ((CommentBaseInfo) this.instance).getStatus();
            }

            /**
             * Any int is accepted. Zero is treated as unset and is not serialized.
             */
            public final Builder setStatus(int value) {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).setStatus(value);
                return this;
            }

            /**
             * Resets status to 0, the same as never having set it.
             */
            public final Builder clearStatus() {
                copyOnWrite();
                ((CommentBaseInfo) this.instance).clearStatus();
                return this;
            }
        }
    }
}
