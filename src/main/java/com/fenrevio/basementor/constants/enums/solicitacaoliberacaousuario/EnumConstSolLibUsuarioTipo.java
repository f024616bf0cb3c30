/*
 * Two release request kinds, each a short code 0 or 1 with a label; getValue hands the code out as
 * text rather than as a number.
 */
package com.fenrevio.basementor.constants.enums.solicitacaoliberacaousuario;

/**
 * Kind of a user release request (SolicitacaoLibUsuario.tipoLiberacao, kept as text).
 */
public enum EnumConstSolLibUsuarioTipo {

    USUARIO_ESQUECEU_SENHA(0, "Usuário esqueceu a senha"),
    AUTENTICACAO_DOIS_NIVEIS(1, "Autenticação em dois níveis");

    public final short value;
    private final String descricao;

    EnumConstSolLibUsuarioTipo(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    /**
     * Converts the short code to decimal text, so AUTENTICACAO_DOIS_NIVEIS gives "1".
     */
    public String getValue() {
        return String.valueOf(value);
    }

    public String getDescricao() {
        return descricao;
    }
}
