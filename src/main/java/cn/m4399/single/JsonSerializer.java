package cn.m4399.single;

/**
 * 把对象转为可写成 JSON 的映射
 */
public interface JsonSerializer {
    Object toMap(Object obj);

    boolean supports(Class<?> type);
}
