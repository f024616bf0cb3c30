package com.fenrevio.basementor.constants.enums.impostos.icms;


public enum EnumConstNFeIncidenciaIcms {

    COM_REDUCAO_BASE_CALCULO(0, "Com reducao base calculo"),
    COM_REDUCAO_BASE_CALCULO_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA_ICMS_SUBSTITUICAO_TRIBUTARIA(1, "Com reducao base calculo cobranca icms por substituicao tributaria icms substituicao tributaria"),
    DIFERIMENTO(2, "Diferimento"),
    ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA(3, "Icms cobrado anteriormente por substituicao tributaria"),
    ISENTA(4, "Isenta"),
    ISENTA_OU_NAO_TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA(5, "Isenta ou nao tributada com cobranca icms por substituicao tributaria"),
    NAO_TRIBUTADO(6, "Nao tributado"),
    OUTROS(7, "Outros"),
    SIMPLES_ICMS_COBRADO_ANTERIORMENTE_POR_SUBSTITUICAO_TRIBUTARIA_SUBSIDIO_OU_POR_ANTECIPACAO(8, "Simples icms cobrado anteriormente por substituicao tributaria subsidio ou por antecipacao"),
    SIMPLES_IMUNE(9, "Simples imune"),
    SIMPLES_ISENCAO_ICMS_FAIXA_RECEITA_BRUTA(10, "Simples isencao icms faixa receita bruta"),
    SIMPLES_NAO_TRIBUTADA(11, "Simples nao tributada"),
    SIMPLES_OUTROS(12, "Simples outros"),
    SIMPLES_TRIBUTADA_COM_PERMISSAO_CREDITO(13, "Simples tributada com permissao credito"),
    SIMPLES_TRIBUTADA_SEM_PERMISSAO_CREDITO(14, "Simples tributada sem permissao credito"),
    SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_COM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA(15, "Simples tributada simples nacional com permissao de credito e cobranca icms substituicao tributaria"),
    SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_PARA_FAIXA_RECEITA_BRUTA_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA(16, "Simples tributada simples nacional para faixa receita bruta e cobranca icms substituicao tributaria"),
    SIMPLES_TRIBUTADA_SIMPLES_NACIONAL_SEM_PERMISSAO_DE_CREDITO_E_COBRANCA_ICMS_SUBSTITUICAO_TRIBUTARIA(17, "Simples tributada simples nacional sem permissao de credito e cobranca icms substituicao tributaria"),
    SUSPENSAO(18, "Suspensao"),
    TRIBUTACAO_INTEGRALMENTE(19, "Tributacao integralmente"),
    TRIBUTACAO_MONOFASICA_COMBUSTIVEIS_COBRADO_ANTERIORMENTE(20, "Tributacao monofasica combustiveis cobrado anteriormente"),
    TRIBUTADA_COM_COBRANCA_ICMS_POR_SUBSTITUICAO_TRIBUTARIA(21, "Tributada com cobranca icms por substituicao tributaria");

    public final short value;
    private final String descricao;

    EnumConstNFeIncidenciaIcms(int value, String descricao) {
        this.value = (short) value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        // DRAFT-BODY
        return null;
    }

    public static EnumConstNFeIncidenciaIcms valueOfCodigo(String texto) {
        for (EnumConstNFeIncidenciaIcms e : values()) {
            if (e.name().equals(texto) || String.valueOf(e.value).equals(texto)) {
                return e;
            }
        }
        return null;
    }

    public static Object valueOfCodigoComProcedencia(String texto) {
        // DRAFT-BODY
        return null;
    }
}
