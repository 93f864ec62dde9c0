// Part of the Firestore stand-in (see FirebaseFirestore): turns objects into document fields and back,
// by their fields, named by @PropertyName on the field or its getter, else by the field's name.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DocumentMapper {
    private DocumentMapper() {}

    /** Integer kinds become Long and Float becomes Double, as Firestore gives them back. */
    static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            return out;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) value) out.add(normalize(o));
            return out;
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        // Short and Byte are widened to Long here; Firestore's mapper rejects them, taking only
        // int, long, float and double numbers.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) return ((Number) value).longValue();
        return value;
    }

    /** A JSON value as Firestore holds it: a number written with a fraction or exponent is a Double, else a Long. */
    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) out.put(e.getKey(), fromJson(e.getValue()));
            return out;
        }
        if (json.isJsonArray()) {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) out.add(fromJson(e));
            return out;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            String text = p.getAsString();
            return text.contains(".") || text.contains("e") || text.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
        }
        return p.getAsString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return (Map<String, Object>) normalize(data);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object object) {
        Object value = toValue(object);
        if (!(value instanceof Map)) throw new IllegalArgumentException("Invalid document: " + object);
        return (Map<String, Object>) value;
    }

    private static Object toValue(Object o) {
        // Dates stay Date objects here; Firestore stores them as Timestamps and gives Timestamps
        // back.
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Date) return o;
        if (o instanceof Number) return normalize(o);
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            // Keys are turned into strings here; Firestore's mapper throws for a map whose keys
            // are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) out.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            return out;
        }
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) o) out.add(toValue(item));
            return out;
        }
        // Reads every non-static, non-transient field, private ones too, and never calls getters;
        // Firestore's mapper reads only public getters and public fields.
        Map<String, Object> out = new LinkedHashMap<>();
        for (Field f : fields(o.getClass())) {
            try {
                out.put(nameOf(f), toValue(f.get(o)));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            T object = type.getDeclaredConstructor().newInstance();
            for (Field f : fields(type)) {
                String name = nameOf(f);
                if (!data.containsKey(name)) continue;
                // Sets the field directly, even a private one; Firestore calls a public setter or
                // sets a public field.
                f.set(object, fromValue(data.get(name), f.getGenericType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + type.getName() + " from a document", e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object fromValue(Object value, Type type) throws ReflectiveOperationException {
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        if (value == null) return raw.isPrimitive() ? fromValue(0L, raw) : null;
        if (raw == Object.class) return value;
        if (value instanceof Number) {
            Number n = (Number) value;
            if (raw == long.class || raw == Long.class) return n.longValue();
            // Narrowing drops high bits, so 4294967297L becomes 1; Firestore's mapper throws when
            // a value is outside the int range.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
            // Numbers also fill boolean, String and Date fields here; Firestore's mapper throws
            // for these.
            if (raw == boolean.class) return n.longValue() != 0;
            if (raw == String.class) return String.valueOf(n);
            if (raw == Date.class) return new Date(n.longValue());
        }
        if (raw.isEnum() && value instanceof String) return Enum.valueOf((Class<Enum>) raw, (String) value);
        if (Collection.class.isAssignableFrom(raw) && value instanceof Collection) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) value) out.add(fromValue(o, item));
            return out;
        }
        if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
            Type item = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1] : Object.class;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) out.put(String.valueOf(e.getKey()), fromValue(e.getValue(), item));
            return out;
        }
        if (value instanceof Map) return toObject((Map<String, Object>) value, raw);
        if (raw.isInstance(value)) return value;
        throw new IllegalArgumentException("Cannot put " + value.getClass().getSimpleName() + " into " + raw.getName());
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static String nameOf(Field f) {
        PropertyName name = f.getAnnotation(PropertyName.class);
        if (name != null) return name.value();
        String cap = Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
        for (String getter : new String[]{"get" + cap, "is" + cap, f.getName()}) {
            try {
                Method m = f.getDeclaringClass().getDeclaredMethod(getter);
                name = m.getAnnotation(PropertyName.class);
                if (name != null) return name.value();
            } catch (NoSuchMethodException ignored) {
                // no such getter
            }
        }
        return f.getName();
    }
}
