/*
 * Protocol-buffer lite message classes for two messages. MapContainer holds a string name (field
 * 1) and a map from string to MapValue (field 2). MapValue holds a string-to-string map (field 1).
 * Each class encodes itself in writeTo and getSerializedSize. The lite runtime reaches the rest
 * through dynamicMethod's switch: new instances, builders, merging, stream parsing and freezing.
 * Builders copy-on-write the message they wrap and add map entries through
 * internalGetMutableFields. Each class has one frozen DEFAULT_INSTANCE, which also seeds its
 * builder and parser.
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

public final class ContainerProto {

  /**
   * Declares no accessors, so neither the message nor its builder exposes name or fields through
   * this interface.
   */
  public interface MapContainerOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * string name = 1;
   * map<string, MapValue> fields = 2;
   */
  public static final class MapContainer extends
      GeneratedMessageLite<MapContainer, MapContainer.MapContainerBuilder> implements
      MapContainerOrBuilder {
  /**
   * name_ starts as an empty string rather than null, so writeTo, getSerializedSize and the merge
   * can call isEmpty on it without a null check.
   */
  private MapContainer() {
    name_ = "";
  }
  public interface MapValueOrBuilder extends MessageLiteOrBuilder {
  }

  /**
   * map<string, string> fields = 1;
   */
  public static final class MapValue extends
      GeneratedMessageLite<MapValue, MapValue.MapValueBuilder> implements
      MapValueOrBuilder {
  private MapValue() {
  }
  /**
   * Describes one map entry as a nested message with a string key and a string value, both
   * defaulting to "". The same definition is used to write, size and parse every pair.
   */
  static final class MapValueEntryDefaults {
  static final MapEntryLite<
      String, String> ENTRY_DEFINITION = MapEntryLite.newDefaultInstance(
          WireFormat.FieldType.STRING,
          "",
          WireFormat.FieldType.STRING,
          "");
  }private MapFieldLite<
      String, String> fields_ =MapFieldLite.emptyMapField();

  /**
   * The field first holds the shared immutable empty map, so the first mutation swaps in a mutable
   * copy and later calls return that same map. For example, the first putFields on a fresh builder
   * copies the empty map, then inserts the pair.
   */
  private Map<String, String> internalGetMutableFields() {
    if (!fields_.isMutable()) {
      fields_ = fields_.mutableCopy();
    }
    return fields_;
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // Each pair is written as its own length-delimited entry under field 1, in map iteration
    // order; an empty map writes nothing at all.
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      MapValueEntryDefaults.ENTRY_DEFINITION.serializeTo(output, 1, entry.getKey(), entry.getValue());
    }
  }

  @Override
  public final int getSerializedSize() {
    // A value of -1 means the size is not yet computed. The first computed sum is kept in memoizedSerializedSize and
    // returned on every later call.
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      // Each term includes the entry's tag and length prefix as well as the encoded key and value.
      size += MapValueEntryDefaults.ENTRY_DEFINITION.computeMessageSize(1, entry.getKey(), entry.getValue());
    }
    // The cached size assumes fields_ no longer changes after this first call.
    memoizedSerializedSize = size;
    return size;
  }

  public static MapValueBuilder newBuilder() {
    // The builder starts from the frozen default instance; its first put copies that instance
    // before changing anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MapValue();
      }
      case NEW_BUILDER: {
        return new MapValueBuilder();
      }
      // The runtime reads a non-null reply as "initialized"; with no required fields the default
      // instance is returned every time.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        MapValue other = (MapValue) arg1;
        // With the merge visitor, entries of other are added into this map, and a key present in
        // both takes other's value.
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
            // Tag 10 is (field 1 << 3) | wire type 2 (length-delimited), so each one carries a
            // single map entry. Tag 0 marks the end of input.
            int tar = input.readTag();
            switch (tar) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and discarded rather than kept. skipField returns
                // false on an end-group tag, which also ends the loop.
                if (!input.skipField(
                    tar)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // parseInto writes into the map, so a frozen or shared map must first be replaced
                // by a mutable copy.
                if (!fields_.isMutable()) {
                  fields_= fields_.mutableCopy();
                }
                MapValueEntryDefaults.ENTRY_DEFINITION.parseInto(
                    fields_,
                    input,
                    extensionRegistry);
                break;
              }
            }
          }catch (InvalidProtocolBufferException e) {
            // Checked parse errors are wrapped in RuntimeException with the partly parsed message
            // attached, because dynamicMethod cannot throw checked exceptions.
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
        // A finished parse falls into this case and returns the default instance; the parsed data
        // lives in this object, not in the return value.
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked creation on the volatile PARSER ensures that threads racing here share
        // one parser per class.
        if (PARSER == null) {
          synchronized (MapValue.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<
                  MapValue>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case MAKE_IMMUTABLE: {
        // Freezing the map makes later writes to it throw; internalGetMutableFields then makes a
        // copy instead of writing in place.
        fields_.makeImmutable();
        return null;
      }
      default: {
        throw new UnsupportedOperationException();
      }
    }
  }

  private static final MapValue DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MapValue();
    // Frozen at class load, so the shared default instance and its empty map cannot be altered
    // through any builder.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static MapValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<MapValue> PARSER;

  public static final class MapValueBuilder extends
      GeneratedMessageLite.Builder<MapValue, MapValueBuilder> implements
      MapValueOrBuilder {
    // Construct using ContainerProto.MapContainer.MapValue.newBuilder()
    private MapValueBuilder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * map<string, string> fields = 1;
     */
    public MapValueBuilder putFields(String key, String value) {
      // Nulls are rejected before copyOnWrite, so a failed put leaves the builder's message
      // untouched.
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      ((MapValue) instance).internalGetMutableFields(
          ).put(key, value);
      return this;
    }
  }

  }

  /**
   * A missing value in a parsed entry becomes the empty MapValue default instance, never null.
   */
  static final class MapContainerDefaults {
  static final MapEntryLite<
      String, MapValue> ENTRY_DEFINITION = MapEntryLite.newDefaultInstance(
          WireFormat.FieldType.STRING,
          "",
          WireFormat.FieldType.MESSAGE,
          MapValue.getDefaultInstance());
  }
  /**
   * Only the merge touches this, ORing in the other message's bits.
   */
  private int bitField0_;
  private String name_;
  private MapFieldLite<
      String, MapValue> fields_ =MapFieldLite.emptyMapField();

  /**
   * Reached only through the builder. An empty name is accepted but then omitted from the encoded
   * bytes.
   */
  private void setName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    name_ = value;
  }

  private Map<String, MapValue> internalGetMutableFields() {
    if (!fields_.isMutable()) {
      fields_ = fields_.mutableCopy();
    }
    return fields_;
  }

  @Override
  public final void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
    // An empty name is not written, so a reader sees "" either way.
    if (!name_.isEmpty()) {
      output.writeString(1, name_);
    }
    for (Map.Entry<String, MapValue> entry : fields_.entrySet()) {
      // Each value is encoded as a whole MapValue message nested inside the field-2 entry.
      MapContainerDefaults.ENTRY_DEFINITION.serializeTo(output, 2, entry.getKey(), entry.getValue());
    }
  }

  @Override
  public final int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (!name_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream.computeStringSize(1, name_);
    }
    for (Map.Entry<String, MapValue> entry : fields_.entrySet()) {
      size += MapContainerDefaults.ENTRY_DEFINITION.computeMessageSize(2, entry.getKey(), entry.getValue());
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static MapContainerBuilder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MapContainer();
      }
      case NEW_BUILDER: {
        return new MapContainerBuilder();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        MapContainer other = (MapContainer) arg1;
        // Each side counts as present only when its name is non-empty. For example, this "a"
        // merged with other "" keeps "a", while merging with other "b" gives "b".
        name_= visitor.visitString(
            !name_.isEmpty(),
            name_, !other.name_.isEmpty(),
            other.name_);

        fields_= visitor.visitMap(
            fields_, other.fields_);
        if (visitor == MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;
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
              default: {
                if (!input.skipField(
                    tar)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // Invalid UTF-8 throws InvalidProtocolBufferException. If tag 10 appears twice,
                // the later name overwrites the earlier one.
                String s = input.readStringRequireUtf8();

                name_ = s;
                break;
              }
              // Tag 18 is (field 2 << 3) | wire type 2, one map entry holding a key and a nested
              // MapValue.
              case 18: {
                if (!fields_.isMutable()) {
                  fields_= fields_.mutableCopy();
                }
                MapContainerDefaults.ENTRY_DEFINITION.parseInto(
                    fields_,
                    input,
                    extensionRegistry);
                break;
              }
            }
          }catch (InvalidProtocolBufferException e) {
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
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        if (PARSER == null) {
          synchronized (MapContainer.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<
                  MapContainer>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case MAKE_IMMUTABLE: {
        fields_.makeImmutable();
        return null;
      }
      default: {
        throw new UnsupportedOperationException();
      }
    }
  }

  private static final MapContainer DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new MapContainer();
    DEFAULT_INSTANCE.makeImmutable();
  }

  private static volatile Parser<MapContainer> PARSER;

  public static final class MapContainerBuilder extends
      GeneratedMessageLite.Builder<MapContainer, MapContainerBuilder> implements
      MapContainerOrBuilder {
    // Construct using ContainerProto.MapContainer.newBuilder()
    private MapContainerBuilder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * @return This builder for chaining.
     */
    public MapContainerBuilder setName(String value) {
      // copyOnWrite gives the builder its own copy before the name changes, so messages already
      // built from it are not changed.
      copyOnWrite();
      ((MapContainer) instance).setName(
          value);
      return this;
    }
    /**
     * map<string, MapValue> fields = 2;
     */
    public MapContainerBuilder putFields(String key, MapValue value) {
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      copyOnWrite();
      ((MapContainer) instance).internalGetMutableFields(
          ).put(key, value);
      return this;
    }
  }

  }

}
