package com.fenrevio.basementortools.tools.textfile.genericreader.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TextLineGenericReader {

    private String reader;

    public String getReg(String texto) {
        // DRAFT-BODY
        return null;
    }
}
