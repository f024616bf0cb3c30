package com.fenrevio.basementortools.tools.textfile.genericreader.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TextLineRegGenericReader {

    private String data;

    public Double asDouble(int intValue) {
        // DRAFT-BODY
        return null;
    }

    public Long asLong() {
        // DRAFT-BODY
        return null;
    }
}
