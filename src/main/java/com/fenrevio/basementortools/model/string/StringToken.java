package com.fenrevio.basementortools.model.string;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StringToken {

    private String chave;
    private String chaveCompleta;
    private String otherValues;
    private String valor;

    public StringToken(String texto, String texto2) {
        // DRAFT-BODY
    }

    public StringToken() {
    }
}
