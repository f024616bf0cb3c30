/*
 * Reads the service's product, crop and pest relations: either the full registered uses for one
 * combination and producer, or the pests a product covers on a crop. Each call builds a new
 * ApiWebReceita from the given configuration and the fixed version, and passes any ExceptionIO or
 * ExceptionValidacaoDados to the caller.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model.DTOConsultaPragaAlvo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.consultarelacao.model.DTOConsultaRelacaoResult;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import java.util.Collections;
import java.util.List;

/**
 * Product, crop and pest relations (doses, intervals, applications), API v1.
 */
public class WebReceitaRelacao {

    private static final String VERSAO_API = "v1";

    public WebReceitaRelacao() {
    }

    /**
     * GET /relacoes of a product, crop and pest for a producer.
     */
    public DTOConsultaRelacaoResult[] getRelacao(WebReceitaConfig c, Long produto, Long cultura, Long praga, Long produtor) throws ExceptionIO, ExceptionValidacaoDados {
        // The four ids go through ApiWebReceita.q and into the query in the order product, crop,
        // pest, producer. The answer is read as an array with one element per registered use.
        return new ApiWebReceita(c, VERSAO_API).get("/relacoes?produto=" + ApiWebReceita.q(produto) + "&cultura=" + ApiWebReceita.q(cultura)
                + "&praga=" + ApiWebReceita.q(praga) + "&produtor=" + ApiWebReceita.q(produtor), DTOConsultaRelacaoResult[].class);
    }

    /**
     * GET /relacoes/pragas: the pests (targets) of a product on a crop.
     */
    public List<DTOConsultaPragaAlvo.DTOPragaAlvo> getRelacao(WebReceitaConfig c, String cultura, String produto) throws ExceptionIO, ExceptionValidacaoDados {
        // The arguments come crop first and product second, yet the query names product first.
        // Both are String, so swapping them at a call site gives no compile error.
        DTOConsultaPragaAlvo r = new ApiWebReceita(c, VERSAO_API).get("/relacoes/pragas?produto=" + ApiWebReceita.q(produto) + "&cultura=" + ApiWebReceita.q(cultura), DTOConsultaPragaAlvo.class);
        // A null answer becomes an immutable empty list; otherwise the response object's own list
        // is returned, not a copy.
        return r == null ? Collections.emptyList() : r.getPragas();
    }
}
