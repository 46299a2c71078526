/*
 * Maps objects to and from JSON-ready structures by reflecting over the declared fields of a class
 * and each superclass up to Object. toMap puts each non-null field, encoded with JsonEncoder, into
 * a TreeMap keyed by field name, so keys come out sorted. fromMap accepts only one exact input
 * class, builds the target with its no-arg constructor and sets fields through JsonDecoder using
 * each field's generic type. Reflection failures are rethrown unchecked via Lombok.sneakyThrow.
 */
package cn.m4399.single;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

import lombok.Lombok;

public final class ReflectiveJsonMapper implements JsonSerializer, JsonDeserializer {

    @Override
    public final Object toMap(Object obj) {
        Field[] flds;
        Map<String, Object> map = new TreeMap<String, Object>();

        Class<?> cls = obj.getClass();
        while (true) {
            flds = cls.getDeclaredFields();
            // Reaching Object ends the walk before its fields are used, so only the object's own
            // class chain is read.
            if (cls.equals(Object.class)) {
                break;
            }
            for (Field fld : flds) {
                Object result = null;
                if (fld == null || obj == null) {
                    result = null;
                } else {
                    // Skips the reference inner classes hold to their enclosing instance, which
                    // would otherwise be encoded too.
                    if ("this$0".equals(fld.getName())) {
                        continue;
                    }
                    boolean flag = fld.isAccessible();
                    fld.setAccessible(true);
                    Object fldObj = null;
                    try {
                        fldObj = fld.get(obj);
                    } catch (Exception e) {
                        throw Lombok.sneakyThrow(e);
                    }
                    // Null fields are left out of the map; the accessible flag is put back only on
                    // this path.
                    if (fldObj != null) {
                        fld.setAccessible(flag);
                        result = JsonEncoder.encode(fldObj);
                    }
                }
                if (result != null) {
                    map.put(fld.getName(), result);
                }
            }

            cls = cls.getSuperclass();
        }

        return map;
    }

    @Override
    public final Object fromMap(Object map, Type type) {
        // Only that exact class is accepted; any other input, subclasses included, yields null.
        if (!map.getClass().equals(org.json.alipay.b.class)) {
            return null;
        }

        org.json.alipay.b json = (org.json.alipay.b) map;
        Class<?> cls = (Class<?>) type;
        Object obj = null;
        try {
            // Needs an accessible no-arg constructor; otherwise the exception is rethrown
            // unchecked.
            obj = cls.newInstance();
        } catch (Exception e) {
            throw Lombok.sneakyThrow(e);
        }
        Field[] flds;
        while (true) {
            if (cls.equals(Object.class)) {
                break;
            }
            flds = cls.getDeclaredFields();
            if (flds != null && flds.length > 0) {
                for (Field fld : flds) {
                    String name = fld.getName();
                    Type fldType = fld.getGenericType();
                    // Only fields for which json.b(name) is true are set; the rest keep what the
                    // constructor gave them.
                    if (json.b(name)) {
                        fld.setAccessible(true);
                        try {
                            fld.set(obj, JsonDecoder.decode(json.a(name), fldType));
                        } catch (Exception e) {
                            throw Lombok.sneakyThrow(e);
                        }
                    }
                }
            }
            cls = cls.getSuperclass();
        }
        return obj;
    }

    @Override
    public final boolean supports(Class<?> type) {
        // Accepts every type, so this mapper never declines a class.
        return true;
    }
}
