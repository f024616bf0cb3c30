package com.fenrevio.basementor.constants.enums.nfe.sefaz;

import com.fenrevio.basementor.model.vo.Cliente;

public enum ConstNFeTipoEntSai {

    ENTRADA(0, "Entrada"),
    SAIDA(1, "Saida");

    public final short value;
    private final String descricao;

    ConstNFeTipoEntSai(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public static Object valueOfCodigo(String texto) {
        // DRAFT-BODY
        return null;
    }

    public Cliente getCodigo() {
        // DRAFT-BODY
        return null;
    }
}
