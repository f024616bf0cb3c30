package com.fenrevio.basementortools.tools.json;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON reading and writing (Jackson).
 * <p>
 * Reading uses Jackson's defaults (an unknown property fails) unless options are given: a map of
 * {@link DeserializationFeature}, {@link SerializationFeature} or {@link MapperFeature} to the
 * Boolean that turns it on or off, such as {@link #propIgnoreUndefined()}.
 */
public class ToolJson {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Options that let the reading skip the properties the class does not have.
     */
    public static Map<Object, Object> propIgnoreUndefined() {
        Map<Object, Object> ret = new LinkedHashMap<>();
        ret.put(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, Boolean.FALSE);
        return ret;
    }

    /**
     * Reads the JSON as an object of the class given; null for a blank text.
     */
    public static <T> T readJson(String json, Class<T> type) throws ExceptionIO {
        return readJson(json, type, null);
    }

    /**
     * Reads the JSON as an object of the class given, with the options given; null for a blank
     * text.
     */
    public static <T> T readJson(String json, Class<T> type, Map<?, ?> options) throws ExceptionIO {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return mapper(options).readValue(json, type);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Reads the JSON file as an object of the class given, with the options given.
     */
    public static <T> T readJson(File file, Class<T> type, Map<?, ?> options) throws ExceptionIO {
        try {
            return mapper(options).readValue(file, type);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Reads a JSON object as a map that keeps the order of its properties (nested objects as
     * maps, arrays as lists); null for a blank text.
     */
    public static LinkedHashMap<String, Object> readJsonAsLinkedMap(String json) throws ExceptionIO {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(json, new TypeReference<LinkedHashMap<String, Object>>() {
            });
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Reads a JSON object as a map (nested objects as maps, arrays as lists); an empty map for a
     * blank text.
     */
    public static Map<String, Object> readJsonAsMap(String json) throws ExceptionIO {
        if (json == null || json.trim().isEmpty()) {
            return new LinkedHashMap<>();
        }
        return readJsonAsLinkedMap(json);
    }

    /**
     * Reads a JSON array as a list of objects of the class given; an empty list for a blank
     * text.
     */
    public static <T> List<T> readJsonList(String json, Class<T> type) throws ExceptionIO {
        return readJsonList(json, type, null);
    }

    /**
     * Reads a JSON array as a list of objects of the class given, with the options given; an
     * empty list for a blank text.
     */
    public static <T> List<T> readJsonList(String json, Class<T> type, Map<?, ?> options) throws ExceptionIO {
        if (json == null || json.trim().isEmpty()) {
            return new java.util.ArrayList<>();
        }
        try {
            ObjectMapper m = mapper(options);
            return m.readValue(json, listOf(m, type));
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Reads a JSON file holding an array as a list of objects of the class given.
     */
    public static <T> List<T> readJsonList(File file, Class<T> type) throws ExceptionIO {
        try {
            return MAPPER.readValue(file, listOf(MAPPER, type));
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * The object as JSON.
     */
    public static String toJson(Object value) throws ExceptionIO {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    /**
     * Writes the object as JSON to the file given, replacing its content.
     */
    public static void toJson(Object value, File file) throws ExceptionIO {
        try {
            MAPPER.writeValue(file, value);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    private static JavaType listOf(ObjectMapper m, Class<?> type) {
        return m.getTypeFactory().constructCollectionType(List.class, type);
    }

    @SuppressWarnings("deprecation")
    private static ObjectMapper mapper(Map<?, ?> options) {
        if (options == null || options.isEmpty()) {
            return MAPPER;
        }
        ObjectMapper m = MAPPER.copy();
        for (Map.Entry<?, ?> e : options.entrySet()) {
            boolean on = Boolean.TRUE.equals(e.getValue()) || "true".equalsIgnoreCase(String.valueOf(e.getValue()));
            if (e.getKey() instanceof DeserializationFeature) {
                m.configure((DeserializationFeature) e.getKey(), on);
            } else if (e.getKey() instanceof SerializationFeature) {
                m.configure((SerializationFeature) e.getKey(), on);
            } else if (e.getKey() instanceof MapperFeature) {
                m.configure((MapperFeature) e.getKey(), on);
            }
        }
        return m;
    }
}
