package com.fenrevio.basementor.constants.enums.colaborador;


public enum EnumConstTipoOcorrenciaEvtColaborador {

    TP_OCORRENCIA_ANUALMENTE_PERIODO(0, "Tp ocorrencia anualmente periodo"),
    TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO(1, "Tp ocorrencia especificamente periodo"),
    TP_OCORRENCIA_SEMPRE_CALCULAR_EVENTO(2, "Tp ocorrencia sempre calcular evento");

    public final short value;
    private final String descricao;

    EnumConstTipoOcorrenciaEvtColaborador(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getEnumId() {
        // DRAFT-BODY
        return null;
    }

    public String getValue() {
        // DRAFT-BODY
        return null;
    }
}
