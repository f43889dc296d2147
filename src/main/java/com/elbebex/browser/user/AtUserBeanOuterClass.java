/*
 * Defines a protobuf-lite message with two UTF-8 string fields, atNick (field 1) and atUid (field
 * 2), along with a read-only view interface and a Builder. Callers never change a message in
 * place: the private setters are reached only through Builder methods, and each of those calls
 * copyOnWrite before the change. writeTo and getSerializedSize both skip empty strings, so the two
 * must stay in step. Every parseFrom overload passes DEFAULT_INSTANCE to the library, which calls
 * back into dynamicMethod to create a mutable instance and fill it from the wire.
 */
package com.elbebex.browser.user;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;

public final class AtUserBeanOuterClass {
  private AtUserBeanOuterClass() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only accessors shared by the message and its Builder, so a reader can take either one.
   */
  public interface AtUserBeanOrBuilder extends
          com.google.protobuf.MessageLiteOrBuilder {
    String getAtNick();

    ByteString
    getAtNickBytes();

    String getAtUid();

    ByteString
    getAtUidBytes();
  }

  public static final class AtUserBean extends
          com.google.protobuf.GeneratedMessageLite<
                  AtUserBean, AtUserBean.Builder> implements
          AtUserBeanOrBuilder {
    /**
     * Both fields start as empty strings rather than null because writeTo, getSerializedSize and
     * the VISIT merge call isEmpty on them. The empty string is also the proto3 default, so a
     * fresh instance serializes to zero bytes.
     */
    private AtUserBean() {
      atNick_ = "";
      atUid_ = "";
    }
    /**
     * The field number sets the wire tag: field 1 with length-delimited wire type 2 gives (1 << 3)
     * | 2 = 10, the tag the stream loop matches.
     */
    public static final int ATNICK_FIELD_NUMBER = 1;
    private String atNick_;

    public final String getAtNick() {
      return atNick_;
    }

    public final ByteString
    getAtNickBytes() {
      // Encodes a new ByteString on every call; no result is cached.
      return ByteString.copyFromUtf8(atNick_);
    }

    /**
     * Reached only from the Builder after copyOnWrite. Null is rejected, so use clearAtNick to
     * reset the field.
     */
    private void setAtNick(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      atNick_ = value;
    }

    private void clearAtNick() {

      // Resets to the default instance's empty string, so the field is left out of the next
      // serialization.
      atNick_ = getDefaultInstance().getAtNick();
    }

    private void setAtNickBytes(
            ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Rejects bytes that are not valid UTF-8 before decoding, so invalid sequences never reach
      // the String field.
      checkByteStringIsUtf8(value);

      atNick_ = value.toStringUtf8();
    }

    /**
     * Field 2 goes on the wire with tag (2 << 3) | 2 = 18.
     */
    public static final int ATUID_FIELD_NUMBER = 2;
    private String atUid_;

    public final String getAtUid() {
      return atUid_;
    }

    public final ByteString
    getAtUidBytes() {
      return ByteString.copyFromUtf8(atUid_);
    }

    private void setAtUid(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      atUid_ = value;
    }

    private void clearAtUid() {

      atUid_ = getDefaultInstance().getAtUid();
    }

    private void setAtUidBytes(
            ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);

      atUid_ = value.toStringUtf8();
    }

    public final void writeTo(CodedOutputStream output)
            throws java.io.IOException {
      // Proto3 presence: an empty string counts as unset and is not written, so a message with
      // both fields empty writes no bytes. Fields are written in field-number order.
      if (!atNick_.isEmpty()) {
        output.writeString(1, getAtNick());
      }
      if (!atUid_.isEmpty()) {
        output.writeString(2, getAtUid());
      }
    }

    public final int getSerializedSize() {
      // -1 marks the size as not yet computed. Caching it holds because fields change only on a
      // Builder's private copy, not on an instance whose size has already been taken.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present string costs a one-byte tag, a varint length and its UTF-8 bytes: a nick of
      // "abc" adds 1 + 1 + 3 = 5.
      if (!atNick_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
                .computeStringSize(1, getAtNick());
      }
      if (!atUid_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
                .computeStringSize(2, getAtUid());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload delegates to the library with DEFAULT_INSTANCE as the prototype.
     * Malformed bytes raise InvalidProtocolBufferException.
     */
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(
            ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(InputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so messages written back to
     * back can be read one at a time.
     */
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseDelimitedFrom(InputStream input)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean prototype) {
      // Merges the prototype's non-empty fields onto empty defaults, which gives a builder holding
      // equal values.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Single hook through which the protobuf-lite base class creates instances, merges, parses and
     * looks up the parser, selected by the MethodToInvoke value.
     */
    @Override
    public final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new AtUserBean();
        }
        // A non-null result reports the message as initialized. Neither field is required, so this
        // check never fails.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: there are no repeated or map fields, and strings are already
          // immutable.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                  (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean other = (com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean) arg1;
          // With the merge visitor, a non-empty value from other replaces ours and an empty one
          // keeps ours. Merging a nick of "" into "bob" leaves "bob".
          atNick_ = visitor.visitString(
                  !atNick_.isEmpty(), atNick_,
                  !other.atNick_.isEmpty(), other.atNick_);
          atUid_ = visitor.visitString(
                  !atUid_.isEmpty(), atUid_,
                  !other.atUid_.isEmpty(), other.atUid_);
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
                // Tag 10 is field 1. A repeated occurrence overwrites the earlier value, so the
                // last one wins, and invalid UTF-8 throws here.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  atNick_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  atUid_ = s;
                  break;
                }
                default: {
                  // Unknown fields are skipped and not kept. skipField returns false on an
                  // end-group tag, which also stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod declares no checked exceptions, so parse errors are wrapped
              // unchecked, with the partly filled instance attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                      new InvalidProtocolBufferException(
                              e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through once the stream loop ends. The parsed values stay in
        // this instance, and the return value is the default.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, so the unlocked read sees a fully built
          // parser, and the lock lets only one be created.
          if (PARSER == null) {    synchronized (com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean.class) {
            if (PARSER == null) {
              PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<
                      AtUserBean>(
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
     * Shared immutable prototype with both fields empty. Parsing, newBuilder and the clear methods
     * all start from it.
     */
    private static final AtUserBean DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new AtUserBean();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBean getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<AtUserBean> PARSER;

    public static Parser<AtUserBean> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    AtUserBean, Builder> implements
            com.elbebex.browser.user.AtUserBeanOuterClass.AtUserBeanOrBuilder {
      /**
       * Wraps the shared default. The first copyOnWrite swaps in a private mutable copy, so the
       * default is never altered.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      @Override
      public final String getAtNick() {
        return instance.getAtNick();
      }

      @Override
      public final ByteString
      getAtNickBytes() {
        return instance.getAtNickBytes();
      }

      public final Builder setAtNick(
          String value) {
        // copyOnWrite must run first so the change lands on this builder's own copy and not on a
        // message that is shared or already built.
        copyOnWrite();
        instance.setAtNick(value);
        return this;
      }

      public final Builder clearAtNick() {
        copyOnWrite();
        instance.clearAtNick();
        return this;
      }

      /**
       * Uses the same UTF-8 check as the message; invalid bytes throw and leave the field
       * unchanged.
       */
      public final Builder setAtNickBytes(
              ByteString value) {
        copyOnWrite();
        instance.setAtNickBytes(value);
        return this;
      }


      @Override
      public final String getAtUid() {
        return instance.getAtUid();
      }

      @Override
      public final ByteString
      getAtUidBytes() {
        return instance.getAtUidBytes();
      }

      public final Builder setAtUid(
          String value) {
        copyOnWrite();
        instance.setAtUid(value);
        return this;
      }

      public final Builder clearAtUid() {
        copyOnWrite();
        instance.clearAtUid();
        return this;
      }

      public final Builder setAtUidBytes(
              ByteString value) {
        copyOnWrite();
        instance.setAtUidBytes(value);
        return this;
      }
    }
  }
}
