/*
 * Converts objects to and from MessagePack through one shared instance. write walks the object
 * recursively: null, strings, booleans, numbers, lists and maps become their MessagePack kinds,
 * and any other object becomes a map from its public instance field names to their packed values.
 * read unpacks a single value and rebuilds the requested class by matching map keys to the same
 * public fields, so both directions agree on which fields take part. Rebuilt classes need an
 * accessible no-arg constructor.
 */
package com.jalvotra.point.remote;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * MessagePack 编解码：对象按公共字段名写成 map，读时按字段名填回
 */
public class MsgPackStorageUtils {

    private static final MsgPackStorageUtils sInstance = new MsgPackStorageUtils();

    public static MsgPackStorageUtils getInstance() {
        return sInstance;
    }

    public byte[] write(Object object) throws IOException {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        pack(packer, object);
        // Closing flushes the packer, so toByteArray then returns everything written.
        packer.close();
        return packer.toByteArray();
    }

    public <T> T read(byte[] data, Class<T> type) throws Exception {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
        // Only the first value is read; any bytes after it are ignored.
        Value value = unpacker.unpackValue();
        unpacker.close();
        // A nil top-level value gives null, which passes through the cast.
        return type.cast(convert(value, type, null));
    }

    private void pack(MessageBufferPacker packer, Object object) throws IOException {
        if (object == null) {
            packer.packNil();
        } else if (object instanceof String) {
            packer.packString((String) object);
        } else if (object instanceof Boolean) {
            packer.packBoolean((Boolean) object);
        } else if (object instanceof Double || object instanceof Float) {
            packer.packDouble(((Number) object).doubleValue());
        } else if (object instanceof Number) {
            packer.packLong(((Number) object).longValue());
        } else if (object instanceof List) {
            List<?> list = (List<?>) object;
            packer.packArrayHeader(list.size());
            for (Object item : list) {
                pack(packer, item);
            }
        } else if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            packer.packMapHeader(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys are stringified, so a key 7 is written as "7" and can only read back as a
                // string.
                pack(packer, String.valueOf(entry.getKey()));
                pack(packer, entry.getValue());
            }
        } else {
            // Any other object becomes a map of field name to value, and nested objects recurse
            // the same way.
            List<Field> fields = fieldsOf(object.getClass());
            packer.packMapHeader(fields.size());
            for (Field field : fields) {
                packer.packString(field.getName());
                try {
                    pack(packer, field.get(object));
                } catch (IllegalAccessException e) {
                    throw new IOException(e);
                }
            }
        }
    }

    private Object convert(Value value, Class<?> type, Field field) throws Exception {
        // Nil and absent values give null; the field loop below avoids this for primitive fields.
        if (value == null || value.isNilValue()) {
            return null;
        }
        if (type == String.class) {
            // A non-string value asked for as a String falls back to its text form, e.g. the
            // number 5 gives "5".
            return value.isStringValue() ? value.asStringValue().asString() : value.toString();
        }
        if (type == int.class || type == Integer.class) {
            // Integer and float values are both accepted for numeric types and converted; a value
            // that is not a number throws.
            return value.asNumberValue().toInt();
        }
        if (type == long.class || type == Long.class) {
            return value.asNumberValue().toLong();
        }
        if (type == double.class || type == Double.class) {
            return value.asNumberValue().toDouble();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value.asBooleanValue().getBoolean();
        }
        if (List.class.isAssignableFrom(type)) {
            Class<?> itemType = Object.class;
            // The element type comes from the field's declared generic type, so List<Action> items
            // are rebuilt as Action; without a field, or for a raw List, items fall back to Object
            // and so become strings.
            if (field != null && field.getGenericType() instanceof ParameterizedType) {
                itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            }
            List<Object> list = new ArrayList<>();
            for (Value item : value.asArrayValue()) {
                list.add(convert(item, itemType, null));
            }
            return list;
        }
        if (type == Object.class) {
            // Untyped values are kept only as their string form.
            return value.toString();
        }
        // Anything else is treated as a bean: built with its no-arg constructor, then filled field
        // by field.
        Object object = type.getDeclaredConstructor().newInstance();
        Map<Value, Value> map = value.asMapValue().map();
        for (Field f : fieldsOf(type)) {
            // Every map entry is scanned for each public field; unknown keys are skipped and
            // missing keys leave the field at its constructor default.
            for (Map.Entry<Value, Value> entry : map.entrySet()) {
                // Only string keys that equal a field name match, and nil is skipped for primitive
                // fields, since setting null on them would throw; e.g. {"key": nil} leaves
                // Action.key at 0.
                if (entry.getKey().isStringValue() && f.getName().equals(entry.getKey().asStringValue().asString())
                        && !(f.getType().isPrimitive() && entry.getValue().isNilValue())) {
                    f.set(object, convert(entry.getValue(), f.getType(), f));
                }
            }
        }
        return object;
    }

    private static List<Field> fieldsOf(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // getFields returns public fields including inherited ones; statics are dropped so
        // constants are never packed or filled.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
            }
        }
        return fields;
    }
}
