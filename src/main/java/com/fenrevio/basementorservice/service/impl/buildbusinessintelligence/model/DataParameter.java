package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model;

import com.fenrevio.basementortools.constants.EnumConstantsCriteria;

import lombok.Getter;
import lombok.Setter;

/**
 * One BI parameter: its key, its value, a second value for two-value filters (e.g. a date range)
 * and the comparison the object builder applies with it. The operation stays null when the
 * parameter is only a value to pass on.
 */
@Getter
@Setter
public class DataParameter {

    private String key;
    private Object value;
    private Object value1;
    private EnumConstantsCriteria operation;

    public DataParameter() {
    }

    public DataParameter(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public DataParameter(String key, Object value, Object value1) {
        this(key, value);
        this.value1 = value1;
    }

    public DataParameter(String key, Object value, EnumConstantsCriteria operation) {
        this(key, value);
        this.operation = operation;
    }

    public DataParameter(String key, Object value, Object value1, EnumConstantsCriteria operation) {
        this(key, value, value1);
        this.operation = operation;
    }
}
