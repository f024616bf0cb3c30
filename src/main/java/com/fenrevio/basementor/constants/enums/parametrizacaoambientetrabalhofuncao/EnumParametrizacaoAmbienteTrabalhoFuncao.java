package com.fenrevio.basementor.constants.enums.parametrizacaoambientetrabalhofuncao;


public enum EnumParametrizacaoAmbienteTrabalhoFuncao {

    ESOC_COND_AMB_TRAB_METODOLOGIA(0, "Esoc cond amb trab metodologia");

    public final short value;
    private final String descricao;

    EnumParametrizacaoAmbienteTrabalhoFuncao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }
}
