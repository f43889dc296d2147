package com.melrara.framework.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Helper class for Java reflection.
 */
public abstract class ReflectUtils {

    /**
     * Shared empty anonymous instances of the marker interface declared at the bottom of this
     * class.
     */
    public static ReflectMarker marker = new ReflectMarker() {

    };

    public static ReflectHolder holder = new ReflectHolder() {

    };

    public static ReflectHolder holderAlt = new ReflectHolder() {

    };

    /**
     * Attempt to find a {@link Method} on the supplied class with the supplied name
     * and no parameters. Searches all superclasses
     * up to <code>Object</code>.
     *
     * <p>Returns <code>null</code> if no {@link Method} can be found.
     *
     * @param clazz the class to introspect
     * @param name  the name of the method
     * @return the Method object, or <code>null</code> if none found
     */
    public static Method findMethod(Class<?> clazz, String name) {
        // Only zero-argument methods match, because the parameter types are compared against this
        // empty array.
        Class<?>[] paramTypes = new Class<?>[0];
        Preconditions.checkNotNull(clazz, "Class must not be null");
        Preconditions.checkNotNull(name, "Method name must not be null");
        Class<?> searchType = clazz;
        while (searchType != null) {
            // Interfaces report their public methods, inherited ones included; classes report only
            // their own declared methods, so superclasses are walked one by one. getSuperclass of
            // an interface is null, so an interface is searched in a single pass.
            Method[] methods = (searchType.isInterface() ? searchType.getMethods() :
                    searchType.getDeclaredMethods());
            for (Method method : methods) {
                if (name.equals(method.getName()) &&
                        Arrays.equals(paramTypes, method.getParameterTypes())) {
                    // The first match wins, so a subclass method is found before one it overrides.
                    return method;
                }
            }
            searchType = searchType.getSuperclass();
        }
        return null;
    }

    /**
     * Attempt to find a {@link Field field} on the supplied {@link Class} with the
     * supplied {@code name}. Searches all superclasses up to {@link Object}.
     *
     * @param clazz the class to introspect
     * @param name  the name of the field
     * @return the corresponding Field object, or {@code null} if not found
     */
    public static Field findField(Class<?> clazz, String name) {
        Preconditions.checkNotNull(clazz, "Class must not be null");
        Class<?> searchType = clazz;
        // Object's own fields are never searched. Subclass fields are checked first, so a field
        // that shadows an inherited one of the same name is returned.
        while (!Object.class.equals(searchType) && searchType != null) {
            Field[] fields = searchType.getDeclaredFields();
            for (Field field : fields) {
                if (name.equals(field.getName())) {
                    return field;
                }
            }
            searchType = searchType.getSuperclass();
        }
        return null;
    }

    public interface ReflectMarker {
    }

    public interface ReflectHolder {
    }

}
