/*
 * Typed key-value store keyed by GenericEnumInterface constants: values go in through addValue or
 * the chainable put methods and come out through getters that cast to the requested type. Most
 * getters replace a missing or null value with a neutral default, so callers can read absent keys
 * without null checks.
 */
package com.fenrevio.basementorservice.model.genericmap;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class GenericMapValues<T extends GenericEnumInterface> {

    /**
     * TreeMap uses the keys' natural ordering, so keys must be Comparable (enum constants compare
     * by declaration order); a null key throws NullPointerException.
     */
    private final TreeMap<T, Object> values;

    public GenericMapValues() {
        values = new TreeMap<>();
    }

    public void addValue(T key, Object value) {
        this.values.put(key, value);
    }

    public String getString(T key) {
        // Throws ClassCastException if the key holds a non-String; an absent or null value yields
        // the empty string.
        String ret = (String) this.values.get(key);
        return ret != null ? ret : "";
    }

    public Double getDouble(T key) {
        Double res = (Double) this.values.get(key);
        return res != null ? res : 0.0;
    }

    public Date getDate(T key) {
        // Unlike the other typed getters, there is no default: an absent key returns null.
        return (Date) this.values.get(key);
    }

    public Long getLong(T key) {
        Long ret = (Long) this.values.get(key);
        return ret != null ? ret : 0L;
    }

    public Integer getInteger(T key) {
        Integer ret = (Integer) this.values.get(key);
        return ret != null ? ret : 0;
    }

    public Short getShort(T key) {
        Short ret = (Short) this.values.get(key);
        return ret != null ? ret : 0;
    }

    public <S> S getObject(T key, Class<S> beanClass) {
        // beanClass only fixes S at the call site and is not checked here, so a wrong type fails
        // later where the caller uses the value.
        return (S) this.values.get(key);
    }

    public Object getObject(T key) {
        return this.values.get(key);
    }

    public List getList(T key) {
        List ret = (List) this.values.get(key);
        // An absent key yields a new empty LinkedList on each call, so adding to it stores nothing
        // in the map.
        return ret != null ? ret : new LinkedList();
    }

    public GenericMapValues<T> putString(T key, String value) {
        this.values.put(key, value);
        return this;
    }

    public GenericMapValues<T> putDouble(T key, Double value) {
        this.values.put(key, value);
        return this;
    }

    public GenericMapValues<T> putDate(T key, Date value) {
        this.values.put(key, value);
        return this;
    }

    public GenericMapValues<T> putLong(T key, Long value) {
        this.values.put(key, value);
        return this;
    }

    public GenericMapValues<T> putInteger(T key, Integer value) {
        this.values.put(key, value);
        return this;
    }

    public GenericMapValues<T> putShort(T key, Short value) {
        this.values.put(key, value);
        return this;
    }

    public GenericMapValues<T> putObject(T key, Object value) {
        this.values.put(key, value);
        return this;
    }

    public GenericMapValues<T> putList(T key, List data) {
        this.values.put(key, data);
        return this;
    }

}
