/*
 * Lists nine tpInfoIR codes of S-5002, stored as short. They cover the monthly and vacation bases,
 * withholdings and social security deductions, plus daily allowances, cash bonus and other exempt
 * amounts.
 */
package com.fenrevio.basementor.constants.enums.esocial;

/**
 * Kinds of value of the income tax totalled by eSocial per worker (tpInfoIR of S-5002).
 */
public enum EnumConstTipoValorIrrfESocial {

    /**
     * Monthly and vacation codes pair by their last digit: 11/13 for the bases, 31/33 for the
     * withholdings and 41/43 for the deductions.
     */
    BASE_MENSAL(11, "Remuneração mensal"),
    BASE_FERIAS(13, "Férias"),
    IRRF_MENSAL(31, "Retenção do IRRF - remuneração mensal"),
    IRRF_FERIAS(33, "Retenção do IRRF - férias"),
    VALOR_INSS(41, "Dedução da previdência social oficial - remuneração mensal"),
    PROVISAO_INSS_FERIAS(43, "Dedução da previdência social oficial - férias"),
    DIARIAS(72, "Diárias"),
    ABONO_PECUNIARIO(75, "Abono pecuniário"),
    VERBAS_NAO_CONSIDERADAS_COMO_BASE(79, "Outras isenções (verbas não consideradas como base)");

    public final short value;
    private final String descricao;

    EnumConstTipoValorIrrfESocial(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public Short getValue() {
        return value;
    }
}
