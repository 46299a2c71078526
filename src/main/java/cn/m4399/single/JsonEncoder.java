/*
 * Encodes a value: simple types are returned as they are, and other objects become maps through a
 * reflective mapper. The value must not be null, since its class is read.
 */
package cn.m4399.single;

/**
 * 字段值编码：简单类型原样保留，其余对象转为映射
 */
class JsonEncoder {
    private static final JsonSerializer MAPPER = new ReflectiveJsonMapper();

    static Object encode(Object value) {
        return TypeUtils.isSimpleType(value.getClass()) ? value : MAPPER.toMap(value);
    }
}
