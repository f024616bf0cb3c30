/*
 * Reads crops in two ways: every crop, answered with a status and a list of RecAgroCulturasRes, or
 * the crops one product is registered for, flattened to a list. Both methods use the fixed version
 * and build a fresh ApiWebReceita per call.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.cultura;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model.DTOConsultaCulturaProdResult;
import com.fenrevio.basementorclientwebservices.webreceita.v1.cultura.model.DTOCulturaResult;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import java.util.Collections;
import java.util.List;

/**
 * Crops of the prescription service, API v1.
 */
public class WebReceitaCultura {

    private static final String VERSAO_API = "v1";

    public WebReceitaCultura() {
    }

    /**
     * GET /culturas: every crop.
     */
    public DTOCulturaResult getCulturas(WebReceitaConfig c) throws ExceptionIO, ExceptionValidacaoDados {
        // If get yields null, this method returns null, unlike the overload below.
        return new ApiWebReceita(c, VERSAO_API).get("/culturas", DTOCulturaResult.class);
    }

    /**
     * GET /culturas?produto=: the crops a product is registered for.
     */
    public List<DTOConsultaCulturaProdResult.Cultura> getCulturas(WebReceitaConfig c, String produto) throws ExceptionIO, ExceptionValidacaoDados {
        DTOConsultaCulturaProdResult r = new ApiWebReceita(c, VERSAO_API).get("/culturas?produto=" + ApiWebReceita.q(produto), DTOConsultaCulturaProdResult.class);
        // A null answer becomes an immutable empty list, so callers can iterate without a check.
        return r == null ? Collections.emptyList() : r.getCulturas();
    }
}
