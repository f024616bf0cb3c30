package com.fenrevio.basementorexceptions.exceptions.impl.impostoicms;

/**
 * Message codes of ExceptionImpostoIcms; each code is a key of the error bundle.
 */
public enum EnumExcepImpostoIcms {

    ALIQUOTA_INTERESTADUAL_NAO_CADASTRADA("E.EXC.ICMS.001"),
    ALIQUOTA_ST_NAO_ENCONTRADA("E.EXC.ICMS.002"),
    CATEGORIA_ST_NAO_INFORMADA("E.EXC.ICMS.003"),
    INCIDENCIA_INVALIDA_ENTRADA("E.EXC.ICMS.004"),
    INCIDENCIA_INVALIDA_SAIDA("E.EXC.ICMS.005"),
    INCIDENCIA_NAO_MAPEADA_CALC("E.EXC.ICMS.006"),
    MODELO_FISCAL_ST_NAO_ENCONTRADO("E.EXC.ICMS.007");

    public final String errorCode;

    EnumExcepImpostoIcms(String errorCode) {
        this.errorCode = errorCode;
    }
}
