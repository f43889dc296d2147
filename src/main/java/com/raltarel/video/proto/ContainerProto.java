package com.raltarel.video.proto;

import com.a.a.ac;
import com.a.a.k;
import com.a.a.l;
import com.a.a.m;
import com.a.a.q;
import com.a.a.s;
import com.a.a.u;
import com.a.a.w;

import java.io.IOException;
import java.util.Map;

/**
 * Holder for MapContainer, whose map values are MapValue messages nested inside it.
 */
public final class ContainerProto {

  public interface MapContainerOrBuilder extends u {
  }

  /**
   * string name = 1;
   * map<string, MapValue> fields = 2;
   */
  public static final class MapContainer extends
      k<MapContainer, MapContainer.MapContainerBuilder> implements
      MapContainerOrBuilder {
  /**
   * name_ starts as "" and setName rejects null, so the isEmpty checks in writing and sizing never
   * see null.
   */
  private MapContainer() {
    name_ = "";
  }
  public interface MapValueOrBuilder extends u {
  }

  /**
   * map<string, string> fields = 1;
   */
  public static final class MapValue extends
      k<MapValue, MapValue.MapValueBuilder> implements
      MapValueOrBuilder {
  private MapValue() {
  }
  /**
   * Entries of MapValue use "" as the default for both key and value.
   */
  static final class MapValueEntryDefaults {
  static final s<
      String, String> ENTRY_DEFINITION = s.a(
          ac.a_2.STRING,
          "",
          ac.a_2.STRING,
          "");
  }private q<
      String, String> fields_ =q.a();

  /**
   * Both putFields and stream merging run this same check on fields_ before writing into it.
   */
  private Map<String, String> internalGetMutableFields() {
    if (!fields_.d()) {
      fields_ = fields_.b();
    }
    return fields_;
  }

  @Override
  public final void a(com.a.a.g output) {
    // Each entry is written as its own field-1 record, in entrySet iteration order.
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      MapValueEntryDefaults.ENTRY_DEFINITION.a(output, 1, entry.getKey(), entry.getValue());
    }
  }

  @Override
  public final int k() {
    // A value of -1 means the size is not yet computed. The first computed sum is kept in c_3 and
    // returned on every later call.
    int size = c_3;
    if (size != -1) {
      return size;
    }
    size = 0;
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      size += MapValueEntryDefaults.ENTRY_DEFINITION.a(1, entry.getKey(), entry.getValue());
    }
    c_3 = size;
    return size;
  }

  public static MapValueBuilder newBuilder() {
    return DEFAULT_INSTANCE.h();
  }
  @Override
  public final Object a(
      k.i method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new MapValue();
      }
      case NEW_BUILDER: {
        return new MapValueBuilder();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case VISIT: {
        k.j visitor = (k.j) arg0;
        MapValue other = (MapValue) arg1;
        fields_= visitor.a(
            fields_, other.fields_);
        if (visitor == k.h.a) {
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.a.a.i input = (com.a.a.i) arg0;
        l extensionRegistry = (l) arg1;
        boolean done = false;
        while (!done) {
          try {
            // Protobuf tags are (field << 3) | wire type: 10 = (1 << 3) | 2, a length-delimited
            // field 1. A tag of 0 stops the loop, and so does a false result from input.b for any
            // other tag.
            int tar = input.a();
            switch (tar) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.b(
                    tar)) {
                  done = true;
                }
                break;
              }
              case 10: {
                if (!fields_.d()) {
                  fields_= fields_.b();
                }
                MapValueEntryDefaults.ENTRY_DEFINITION.a(
                    fields_,
                    input,
                    extensionRegistry);
                break;
              }
            }
          }catch (m e) {
            // Both checked failures are rethrown unchecked, since this method declares no
            // exceptions.
            throw new RuntimeException(e.a(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new m(
                    e.getMessage()).a(this));
          }
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // PARSER is volatile, so this double check under the class lock creates the parser only
        // once.
        if (PARSER == null) {
          synchronized (MapValue.class) {
            if (PARSER == null) {
              PARSER = new k.b_2<
                  MapValue>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case MAKE_IMMUTABLE: {
        fields_.c();
        return null;
      }
      default: {
        throw new UnsupportedOperationException();
      }
    }
  }

  private static final MapValue DEFAULT_INSTANCE;
  static {
    // Builders start from this shared instance, passed to super in their constructors.
    DEFAULT_INSTANCE = new MapValue();
    DEFAULT_INSTANCE.f();
  }

  public static MapValue getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile w<MapValue> PARSER;

  public static final class MapValueBuilder extends
      k.a_2<MapValue, MapValueBuilder> implements
      MapValueOrBuilder {
    // Construct using ContainerProto.MapContainer.MapValue.newBuilder()
    private MapValueBuilder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * map<string, string> fields = 1;
     */
    public MapValueBuilder putFields(String key, String value) {
      // Nulls are rejected before b() runs or the map is touched.
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      b();
      ((MapValue) a).internalGetMutableFields(
          ).put(key, value);
      return this;
    }
  }

  }

  static final class MapContainerDefaults {
  static final s<
      String, MapValue> ENTRY_DEFINITION = s.a(
          ac.a_2.STRING,
          "",
          ac.a_2.MESSAGE,
          MapValue.getDefaultInstance());
  }
  private int bitField0_;
  private String name_;
  private q<
      String, MapValue> fields_ =q.a();

  private void setName(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    name_ = value;
  }

  private Map<String, MapValue> internalGetMutableFields() {
    if (!fields_.d()) {
      fields_ = fields_.b();
    }
    return fields_;
  }

  @Override
  public final void a(com.a.a.g output) {
    // An empty name is not written, and k() skips it under the same condition so the computed size
    // matches the bytes written.
    if (!name_.isEmpty()) {
      output.a(1, name_);
    }
    for (Map.Entry<String, MapValue> entry : fields_.entrySet()) {
      MapContainerDefaults.ENTRY_DEFINITION.a(output, 2, entry.getKey(), entry.getValue());
    }
  }

  @Override
  public final int k() {
    // Same -1 marker and caching as in MapValue.
    int size = c_3;
    if (size != -1) {
      return size;
    }
    size = 0;
    if (!name_.isEmpty()) {
      size += com.a.a.g.b(1, name_);
    }
    for (Map.Entry<String, MapValue> entry : fields_.entrySet()) {
      size += MapContainerDefaults.ENTRY_DEFINITION.a(2, entry.getKey(), entry.getValue());
    }
    c_3 = size;
    return size;
  }

  public static MapContainerBuilder newBuilder() {
    return DEFAULT_INSTANCE.h();
  }
  @Override
  public final Object a(
      k.i method,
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
        k.j visitor = (k.j) arg0;
        MapContainer other = (MapContainer) arg1;
        name_= visitor.a(
            !name_.isEmpty(),
            name_, !other.name_.isEmpty(),
            other.name_);

        fields_= visitor.a(
            fields_, other.fields_);
        if (visitor == k.h.a) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.a.a.i input = (com.a.a.i) arg0;
        l extensionRegistry = (l) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tar = input.a();
            // 10 = (1 << 3) | 2 is the name, and 18 = (2 << 3) | 2 is one map entry; repeated tag
            // 18 records add one entry each.
            switch (tar) {
              case 0:
                done = true;
                break;
              default: {
                if (!input.b(
                    tar)) {
                  done = true;
                }
                break;
              }
              case 10: {
                String s = input.c();

                // A later name record replaces an earlier one.
                name_ = s;
                break;
              }
              case 18: {
                if (!fields_.d()) {
                  fields_= fields_.b();
                }
                MapContainerDefaults.ENTRY_DEFINITION.a(
                    fields_,
                    input,
                    extensionRegistry);
                break;
              }
            }
          }catch (m e) {
            throw new RuntimeException(e.a(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new m(
                    e.getMessage()).a(this));
          }
        }
      }
      // fall through
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Same single creation through the volatile PARSER as in MapValue.
        if (PARSER == null) {
          synchronized (MapContainer.class) {
            if (PARSER == null) {
              PARSER = new k.b_2<
                  MapContainer>(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      case MAKE_IMMUTABLE: {
        fields_.c();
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
    DEFAULT_INSTANCE.f();
  }

  private static volatile w<MapContainer> PARSER;

  public static final class MapContainerBuilder extends
      k.a_2<MapContainer, MapContainerBuilder> implements
      MapContainerOrBuilder {
    // Construct using ContainerProto.MapContainer.newBuilder()
    private MapContainerBuilder() {
      super(DEFAULT_INSTANCE);
    }
    /**
     * @return This builder for chaining.
     */
    public MapContainerBuilder setName(String value) {
      b();
      ((MapContainer) a).setName(
          value);
      return this;
    }
    /**
     * map<string, MapValue> fields = 2;
     */
    public MapContainerBuilder putFields(String key, MapValue value) {
      // Nulls are rejected before b() runs or the map is touched.
      if (key == null) { throw new NullPointerException(); }
      if (value == null) { throw new NullPointerException(); }
      b();
      ((MapContainer) a).internalGetMutableFields(
          ).put(key, value);
      return this;
    }
  }

  }

}
