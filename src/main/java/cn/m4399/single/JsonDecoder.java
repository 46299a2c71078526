/*
 * Decodes a field value for a target type: null values and simple types pass through unchanged,
 * and anything else is built from its map by a shared reflective mapper for the type's raw class.
 */
package cn.m4399.single;

import java.lang.reflect.Type;

/**
 * 字段值解码：简单类型原样保留，JSON 对象按字段类型构造
 */
class JsonDecoder {
    private static final JsonDeserializer MAPPER = new ReflectiveJsonMapper();

    static Object decode(Object value, Type type) {
        Class<?> raw = TypeUtils.getRawClass(type);
        if (value == null || TypeUtils.isSimpleType(raw)) {
            return value;
        }
        return MAPPER.fromMap(value, raw);
    }
}
