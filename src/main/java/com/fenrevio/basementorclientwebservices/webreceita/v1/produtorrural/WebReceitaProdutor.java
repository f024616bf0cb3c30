/*
 * Registers a rural producer by posting DTOProdutorRural to /produtores. The answer's sucesso
 * carries idProdutorRural, the same type a prescription's produtorRural takes.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRural;
import com.fenrevio.basementorclientwebservices.webreceita.v1.produtorrural.model.DTOProdutorRuralResult;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Rural producers at the prescription service, API v1.
 */
public class WebReceitaProdutor {

    private static final String VERSAO_API = "v1";

    public WebReceitaProdutor() {
    }

    /**
     * POST /produtores.
     */
    public DTOProdutorRuralResult inserirProdutor(WebReceitaConfig c, DTOProdutorRural dto) throws ExceptionIO, ExceptionValidacaoDados {
        // Builds a new ApiWebReceita from the caller's configuration and v1 on every call;
        // exceptions from the post are not caught here.
        return new ApiWebReceita(c, VERSAO_API).post("/produtores", dto, DTOProdutorRuralResult.class);
    }
}
