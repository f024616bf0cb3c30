/*
 * Fetches every pest (target) the service knows in one call, which returns the status and the list
 * as DTOPragaAlvo. No filter or paging is sent.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.pragasalvos.model.DTOPragaAlvo;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Pests (targets) of the prescription service, API v1.
 */
public class WebReceitaPragasAlvos {

    private static final String VERSAO_API = "v1";

    public WebReceitaPragasAlvos() {
    }

    /**
     * GET /pragas.
     */
    public DTOPragaAlvo getPragasAlvos(WebReceitaConfig c) throws ExceptionIO, ExceptionValidacaoDados {
        // The answer is returned as mapped, null included, with no empty-list fallback like the
        // one in the relation queries.
        return new ApiWebReceita(c, VERSAO_API).get("/pragas", DTOPragaAlvo.class);
    }
}
