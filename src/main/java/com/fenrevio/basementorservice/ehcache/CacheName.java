/*
 * Groups cache name constants as String fields of an interface, which makes them implicitly public
 * static final, so they can be referenced as CacheName.X without an instance.
 */
package com.fenrevio.basementorservice.ehcache;

public interface CacheName {

    String PAINEL_DASHBOARD = "1550_ITENS_BI_PAINEL_DASHBOARD";
    String SEARCH_PARAMS = "SEARCH_PARAMS";
    String SEARCH_PARAMS_USER = "SEARCH_PARAMS_USER";

    String PARAM_LANC_GERENCIAL_1 = "ParamLancGerencial_1";
    String OPCOES_CONTABEIS_BAIXA_TITULOS_1 = "OpcoesContabeisBaixaTitulos_1";
    String OPCOES_CONTABEIS_FISCAIS = "OPCOES_CONTABEIS_FISCAIS";

    String SEARCH_HISTORICO_CONTABIL = "SEARCH_HISTORICO_CONTABIL";

    String BUSCA_DADOS_ENDERECO_VIA_CEP = "buscaDadosEnderecoViaCep";
    String BUSCA_DADOS_ENDERECO_CEP = "buscaDadosEnderecoCep";
}
