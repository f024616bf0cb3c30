/*
 * Reads the pest (target) list of the prescription service's API v2. The class has no instance
 * fields: each call builds a new ApiWebReceita from the given config and VERSAO_API, so calls need
 * no order and depend on no earlier call.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.alvos;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.alvos.model.DTOPragaAlvoV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import java.util.List;

/**
 * Pests (targets) of the prescription service, API v2.
 */
public class WebReceitaPragasAlvosV2 {

    private static final String VERSAO_API = "v2";

    public WebReceitaPragasAlvosV2() {
    }

    /**
     * GET /alvos.
     */
    public List<DTOPragaAlvoV2> getPragasAlvos(WebReceitaConfig c) throws ExceptionIO, ExceptionValidacaoDados {
        // getLista is given the element type DTOPragaAlvoV2 to type the list; nothing is caught
        // here, so ExceptionIO and ExceptionValidacaoDados reach the caller unchanged.
        return new ApiWebReceita(c, VERSAO_API).getLista("/alvos", DTOPragaAlvoV2.class);
    }
}
