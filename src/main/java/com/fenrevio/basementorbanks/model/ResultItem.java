package com.fenrevio.basementorbanks.model;

import lombok.Getter;

/**
 * One message of the bank about a request (usually an error): its code and text.
 */
@Getter
public class ResultItem {

    private final String code;
    private final String description;

    public ResultItem(String code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public String toString() {
        return code == null || code.isEmpty() ? description : code + " - " + description;
    }
}
