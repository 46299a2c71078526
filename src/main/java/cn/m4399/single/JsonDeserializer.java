/*
 * Contract for building an object of a given type from a JSON map, and for saying which classes it
 * can build.
 */
package cn.m4399.single;

import java.lang.reflect.Type;

/**
 * 由 JSON 映射构造对象
 */
public interface JsonDeserializer {
    Object fromMap(Object map, Type type);

    boolean supports(Class<?> type);
}
