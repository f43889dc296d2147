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
 * Holder for StringMap, a single string-to-string map.
 */
public final class StringMapProto {

  public interface StringMapProtoOrBuilder
      extends
      u {
  }

  /**
   * map<string, string> fields = 1;
   */
  public  static final class StringMap extends
      k<StringMap, StringMap.StringMapBuilder> implements
      StringMapProtoOrBuilder {
  /**
   * Instances come from DEFAULT_INSTANCE or parsing; the builder has no setters.
   */
  private StringMap() {
  }
  static final class StringMapEntryDefaults {
  static final s<
      String, String> ENTRY_DEFINITION = s.a(
          ac.a_2.STRING,
          "",
          ac.a_2.STRING,
          "");
  }public q<
      String, String> fields_ =q.a();

  @Override
  public final void a(com.a.a.g output) {
    // Each entry is written as its own field-1 record, in entrySet iteration order.
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      StringMapEntryDefaults.ENTRY_DEFINITION.a(output, 1, entry.getKey(), entry.getValue());
    }
  }

  @Override
  public final int k() {
    // A value of -1 means not yet computed; the first sum is kept in c_3.
    int size = c_3;
    if (size != -1) {
      return size;
    }
    size = 0;
    for (Map.Entry<String, String> entry : fields_.entrySet()) {
      size += StringMapEntryDefaults.ENTRY_DEFINITION.a(1, entry.getKey(), entry.getValue());
    }
    c_3 = size;
    return size;
  }

  @Override
  public final Object a(
      k.i method,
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
        k.j visitor = (k.j) arg0;
        StringMap other = (StringMap) arg1;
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
            int tar = input.a();
            // 10 = (1 << 3) | 2, one map entry. Tag 0 or a false result from input.b ends the
            // loop.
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
                StringMapEntryDefaults.ENTRY_DEFINITION.a(
                    fields_,
                    input,
                    extensionRegistry);
                break;
              }
            }
          }catch (m e) {
            // Parse failures leave as RuntimeException, since no checked exception is declared.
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
        // PARSER is volatile, so the double check under the class lock creates one parser.
        if (PARSER == null) {
          synchronized (StringMap.class) {
            if (PARSER == null) {
              PARSER = new k.b_2<
                  StringMap>(DEFAULT_INSTANCE);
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

  /**
   * Declares no checked exception, so a parse failure can only surface unchecked to callers.
   */
  public static StringMap parseFrom(byte[] bytes) {
  return k.a(
          DEFAULT_INSTANCE,
          bytes);
  }

  private static final StringMap DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new StringMap();
    DEFAULT_INSTANCE.f();
  }

  private static volatile w<StringMap> PARSER;

  public static final class StringMapBuilder extends
      k.a_2<StringMap, StringMapBuilder> implements
      StringMapProtoOrBuilder {
    private StringMapBuilder() {
      super(DEFAULT_INSTANCE);
    }

  }

  }

}
