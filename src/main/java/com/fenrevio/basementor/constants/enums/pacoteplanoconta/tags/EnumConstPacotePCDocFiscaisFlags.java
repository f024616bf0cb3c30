package com.fenrevio.basementor.constants.enums.pacoteplanoconta.tags;


public enum EnumConstPacotePCDocFiscaisFlags {

    RESPEITAR_PLANO_CONTA_PARAM_CLIENTE(0, "Respeitar plano conta param cliente"),
    RESPEITAR_PLANO_CONTA_PARAM_DIFAL(1, "Respeitar plano conta param difal"),
    RESPEITAR_PLANO_CONTA_PARAM_PROD(2, "Respeitar plano conta param prod");

    public final short value;
    private final String descricao;

    EnumConstPacotePCDocFiscaisFlags(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getKey() {
        // DRAFT-BODY
        return null;
    }
}
