/*
 * Protocol-buffer lite message class StringMap, holding a string-to-string map as field 1. writeTo
 * and getSerializedSize encode it, and dynamicMethod serves the lite runtime for instances,
 * merging, stream parsing and freezing. parseFrom decodes a byte array into a new frozen message.
 * The map field is public and the builder declares no setters, so the map is reached through
 * fields_ directly.
 */
package com.raltarel.video.proto;

import com.google.protobuf.WireFormat;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.Map;

public final class StringMapProto {

  /**
   * Declares no accessors, so the map is not exposed through this interface.
   */
  public interface StringMapProtoOrBuilder
      extends
      MessageLiteOrBuilder {
  }

  /**
   * map<string, string> fields = 1;
   */
  public  static final class StringMap extends
      GeneratedMessageLite<StringMap, StringMap.StringMapBuilder> implements
      StringMapProtoOrBuilder {
  private StringMap() {
  }
  /**
   * Entry layout for one pair: string key and string value, both defaulting to "". The same
   * definition writes, sizes and parses each entry.
   */
  static final class StringMapEntryDefaults {
  static final MapEntryLite<
      String, String> ENTRY_DEFINITION = MapEntryLite.newDefaultInstance(
          WireFormat.FieldType.STRING,
          "",
          WireFormat.FieldType.STRING,
          "");
  }public MapFieldLite<
      String, String> fields_ =MapFieldLite.emptyMapField();

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // Each pair becomes its own length-delimited entry under field 1; an empty map produces zero
    // bytes.
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      StringMapEntryDefaults.ENTRY_DEFINITION.serializeTo(output, 1, entry.getKey(), entry.getValue());
    }
  }

  @Override
  public final int getSerializedSize() {
    // A value of -1 means not yet computed; the first sum is kept in memoizedSerializedSize.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      // Each term includes the entry's tag and length prefix.
      size += StringMapEntryDefaults.ENTRY_DEFINITION.computeMessageSize(1, entry.getKey(), entry.getValue());
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new StringMap();
      }
      case NEW_BUILDER: {
        return new StringMapBuilder();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        StringMap other = (StringMap) arg1;
        // With the merge visitor, other's entries are added into this map, and other's value wins
        // on a shared key.
        fields_= visitor.visitMap(
            fields_, other.fields_);
        if (visitor == MergeFromVisitor.INSTANCE) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tar = input.readTag();
            switch (tar) {
              case 0:
                done = true;
                break;
              // Unknown fields are skipped and dropped. skipField returns false on an end-group
              // tag, which stops the loop.
              default: {
                if (!input.skipField(
                    tar)) {
                  done = true;
                }
                break;
              }
              // Tag 10 is (field 1 << 3) | wire type 2. Entries go into the map one at a time, so
              // a key repeated in the input keeps its last value.
              case 10: {
                // The map starts as the shared frozen empty map and must be copied before
                // parseInto can write into it.
                if (!fields_.isMutable()) {
                  fields_= fields_.mutableCopy();
                }
                StringMapEntryDefaults.ENTRY_DEFINITION.parseInto(
                    fields_,
                    input,
                    extensionRegistry);
                break;
              }
            }
          }catch (InvalidProtocolBufferException e) {
            // Wrapping keeps the partly parsed message with the error, because dynamicMethod
            // cannot throw checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        // A finished parse falls through to here; the parsed entries are held in this instance,
        // not in the returned default.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if (PARSER == null) {
          // Double-checked creation on the volatile PARSER yields one shared parser for StringMap.
          synchronized (StringMap.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<
                  StringMap>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case MAKE_IMMUTABLE: {
        // Frozen after parsing, so writing to a parsed message's public fields_ throws
        // UnsupportedOperationException.
        fields_.makeImmutable();
        return null;
      }
      default: {
        throw new UnsupportedOperationException();
      }
    }
  }

  /**
   * A parse failure surfaces to callers as InvalidProtocolBufferException.
   */
  public static StringMap parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
  // Creates a new mutable instance, merges the bytes into it through MERGE_FROM_STREAM and then
  // freezes it. An empty array yields a message with an empty map.
  return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE,
          bytes);
  }

  private static final StringMap DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new StringMap();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile Parser<StringMap> PARSER;

  public static final class StringMapBuilder extends
      GeneratedMessageLite.Builder<StringMap, StringMapBuilder> implements
      StringMapProtoOrBuilder {
    /**
     * Wraps the frozen default instance; with no setters declared, it can only produce messages
     * with an empty map.
     */
    private StringMapBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

  }

}
