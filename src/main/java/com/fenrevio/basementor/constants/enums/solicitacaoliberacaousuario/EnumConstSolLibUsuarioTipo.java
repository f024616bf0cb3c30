package com.fenrevio.basementor.constants.enums.solicitacaoliberacaousuario;


public enum EnumConstSolLibUsuarioTipo {

    AUTENTICACAO_DOIS_NIVEIS(0, "Autenticacao dois niveis"),
    USUARIO_ESQUECEU_SENHA(1, "Usuario esqueceu senha");

    public final short value;
    private final String descricao;

    EnumConstSolLibUsuarioTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
