package com.fenrevio.basementortools.model.string;

import lombok.Getter;
import lombok.Setter;

/**
 * A replace token of a text ({@code @chave,other,values@}): the key, the complete text between the
 * markers, the values after the key and the value that replaces the token when the text is built.
 */
@Getter
@Setter
public class StringToken {

    private String chave;
    private String chaveCompleta;
    private String[] otherValues = new String[0];
    private String valor;

    public StringToken() {
    }

    /**
     * Token of the key given, replaced by the value given.
     */
    public StringToken(String chave, String valor) {
        this.chave = chave;
        this.chaveCompleta = chave;
        this.valor = valor;
    }

    /**
     * The key of the token.
     */
    @Override
    public String toString() {
        return chave;
    }
}
