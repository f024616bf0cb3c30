/*
 * Runs three API v2 queries that narrow the same relation step by step: a product gives its crops,
 * a product and crop give their pests, and all three give the full registered uses. Each method
 * builds a new ApiWebReceita from the config and VERSAO_API, passes every query value through
 * ApiWebReceita.q and appends it to a fixed path. No state is kept between calls.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelCulturaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelPragaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.consultarelacao.model.DTOConsultaRelacaoComplexV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Product, crop and pest relations, API v2.
 */
public class WebReceitaRelacaoV2 {

    private static final String VERSAO_API = "v2";

    public WebReceitaRelacaoV2() {
    }

    /**
     * GET /relacoes/culturas?produto=.
     */
    public DTOConsultaRelCulturaV2 getCulturas(WebReceitaConfig c, String produto) throws ExceptionIO, ExceptionValidacaoDados {
        // The product is the only filter here, so the reply lists one relation per crop in
        // DTOConsultaRelCulturaV2.results.
        return new ApiWebReceita(c, VERSAO_API).get("/relacoes/culturas?produto=" + ApiWebReceita.q(produto), DTOConsultaRelCulturaV2.class);
    }

    /**
     * GET /relacoes/pragas?produto=&amp;cultura=.
     */
    public DTOConsultaRelPragaV2 getPragas(WebReceitaConfig c, String cultura, String produto) throws ExceptionIO, ExceptionValidacaoDados {
        // Parameters come as cultura, produto, but the URL puts produto first: getPragas(c, "A",
        // "B") sends produto=q("B") and cultura=q("A"), so swapped arguments query the wrong pair.
        return new ApiWebReceita(c, VERSAO_API).get("/relacoes/pragas?produto=" + ApiWebReceita.q(produto) + "&cultura=" + ApiWebReceita.q(cultura), DTOConsultaRelPragaV2.class);
    }

    /**
     * GET /relacoes?produto=&amp;cultura=&amp;praga=: doses, intervals and applications.
     */
    public DTOConsultaRelacaoComplexV2 getRelacaoComplex(WebReceitaConfig c, String produto, String cultura, String praga) throws ExceptionIO, ExceptionValidacaoDados {
        // Arguments here follow the URL order produto, cultura, praga, unlike getPragas.
        return new ApiWebReceita(c, VERSAO_API).get("/relacoes?produto=" + ApiWebReceita.q(produto) + "&cultura=" + ApiWebReceita.q(cultura)
                + "&praga=" + ApiWebReceita.q(praga), DTOConsultaRelacaoComplexV2.class);
    }
}
