package com.fenrevio.basementor.constants.enums.logacoesusuario;

import com.fenrevio.basementor.model.vo.TipoOperacao;

public enum EnumConstLogAcoesUsuarioOp {

    DELETE(0, "Delete"),
    INDEFINIDO(1, "Indefinido"),
    INSERT(2, "Insert"),
    UPDATE(3, "Update");

    public final short value;
    private final String descricao;

    EnumConstLogAcoesUsuarioOp(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }

    public static Object get(TipoOperacao tipoOperacao) {
        // DRAFT-BODY
        return null;
    }
}
