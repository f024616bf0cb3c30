package com.fenrevio.basementor.constants.enums.esocial;


public enum EnumConstTipoValorIrrfESocial {

    ABONO_PECUNIARIO(0, "Abono pecuniario"),
    BASE_FERIAS(1, "Base ferias"),
    BASE_MENSAL(2, "Base mensal"),
    DIARIAS(3, "Diarias"),
    IRRF_FERIAS(4, "Irrf ferias"),
    IRRF_MENSAL(5, "Irrf mensal"),
    PROVISAO_INSS_FERIAS(6, "Provisao inss ferias"),
    VALOR_INSS(7, "Valor inss"),
    VERBAS_NAO_CONSIDERADAS_COMO_BASE(8, "Verbas nao consideradas como base");

    public final short value;
    private final String descricao;

    EnumConstTipoValorIrrfESocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public boolean getValue() {
        // DRAFT-BODY
        return false;
    }
}
