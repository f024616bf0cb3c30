package com.fenrevio.basementor.constants.enums.paramhistoricolancctb;

/**
 * Accounting integrations whose entry histories can be customised. The code is the key (ParamHistoricoLancCtb.chaveParam)
 * of the parametrization.
 */
public enum EnumConstParamHistLancCtb {

    INTEGRACAO_REQUISICAO("INTEGRACAO_REQUISICAO", "Integração de requisições"),
    INTEGRACAO_COM_PRODUCAO("INTEGRACAO_COM_PRODUCAO", "Integração de comunicados de produção");

    public final String value;
    private final String descricao;

    EnumConstParamHistLancCtb(String value, String descricao) {
        this.value = value;
        this.descricao = descricao;
    }

    public String getCodigo() {
        return value;
    }

    public String getDescricao() {
        return descricao;
    }
}
