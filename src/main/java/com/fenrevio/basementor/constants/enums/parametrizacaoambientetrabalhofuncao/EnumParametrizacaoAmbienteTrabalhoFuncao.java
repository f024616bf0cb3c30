package com.fenrevio.basementor.constants.enums.parametrizacaoambientetrabalhofuncao;

/**
 * Which text the environmental conditions of a job inform (informarDescricao): the methodology description or
 * the complementary observation.
 */
public enum EnumParametrizacaoAmbienteTrabalhoFuncao {

    ESOC_COND_AMB_TRAB_OBSERVACAO_COMPLEMENTAR(0, "Observação complementar"),
    ESOC_COND_AMB_TRAB_METODOLOGIA(1, "Descrição da metodologia");

    public final short value;
    private final String descricao;

    EnumParametrizacaoAmbienteTrabalhoFuncao(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
