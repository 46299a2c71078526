package cn.m4399.single;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Help to parse the types of fields.
 */
public final class TypeUtils {

    /**
     * Returns the raw class type. For a {@code Map<K, V>}
     * for example, the raw class type is {@code Map}.
     */
    public static Class<?> getRawClass(Type type) {
        while (!(type instanceof Class)) {
            if (type instanceof ParameterizedType) {
                type = ((ParameterizedType) type).getRawType();
            } else {
                throw new IllegalArgumentException("TODO");
            }
        }
        return (Class<?>) type;
    }

    /**
     * Is simple types. such as basic type, boxed type or String.
     *
     * @param clazz Class
     */
    public static boolean isSimpleType(Class<?> clazz) {
        if (clazz.isPrimitive()) {
            return true;
        }
        if (clazz.equals(String.class)) {
            return true;
        }

        if (clazz.equals(Integer.class)) {
            return true;
        }
        if (clazz.equals(Long.class)) {
            return true;
        }
        if (clazz.equals(Double.class)) {
            return true;
        }
        if (clazz.equals(Float.class)) {
            return true;
        }
        if (clazz.equals(Boolean.class)) {
            return true;
        }
        if (clazz.equals(Short.class)) {
            return true;
        }
        if (clazz.equals(Character.class)) {
            return true;
        }
        if (clazz.equals(Byte.class)) {
            return true;
        }

        if (clazz.equals(Void.class)) {
            return true;
        }
        return false;
    }
}
