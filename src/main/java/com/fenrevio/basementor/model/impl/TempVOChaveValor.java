package com.fenrevio.basementor.model.impl;

import lombok.Getter;
import lombok.Setter;

/**
 * A key/value pair of product information (e.g. an information label and its value, or an image
 * key and its location).
 */
@Getter
@Setter
public class TempVOChaveValor {

    private String chave;
    private String valor;

    public TempVOChaveValor() {
    }

    public TempVOChaveValor(String chave, String valor) {
        this.chave = chave;
        this.valor = valor;
    }
}
