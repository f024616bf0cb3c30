/*
 * Reads the crop list of the prescription service's API v2. The class has no instance fields: each
 * call builds a new ApiWebReceita from the given config and VERSAO_API, so calls need no order and
 * keep nothing between them.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.cultura;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.cultura.model.DTOCulturaResultV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import java.util.List;

/**
 * Crops of the prescription service, API v2.
 */
public class WebReceitaCulturasV2 {

    private static final String VERSAO_API = "v2";

    public WebReceitaCulturasV2() {
    }

    /**
     * GET /culturas.
     */
    public List<DTOCulturaResultV2> getCulturas(WebReceitaConfig c) throws ExceptionIO, ExceptionValidacaoDados {
        // getLista is given DTOCulturaResultV2 as element type, which extends the v1
        // RecAgroCulturasRes; exceptions reach the caller unchanged.
        return new ApiWebReceita(c, VERSAO_API).getLista("/culturas", DTOCulturaResultV2.class);
    }
}
