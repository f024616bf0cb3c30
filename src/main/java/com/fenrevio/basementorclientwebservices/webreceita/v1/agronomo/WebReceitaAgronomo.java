/*
 * Registers an agronomist by posting a DTOAgronomo to /agronomos and reading the answer into
 * DTOAgronomoResultInsert, whose sucesso carries the new idAgronomo. The class keeps no state,
 * since the configuration comes with each call, so one instance serves any number of accounts.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model.DTOAgronomo;
import com.fenrevio.basementorclientwebservices.webreceita.v1.agronomo.model.DTOAgronomoResultInsert;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Agronomists (technicians) at the prescription service, API v1.
 */
public class WebReceitaAgronomo {

    /**
     * This constant is passed as the version on every call; unlike WebReceitaCalculo, this class
     * never reads the configuration's versao.
     */
    private static final String VERSAO_API = "v1";

    public WebReceitaAgronomo() {
    }

    /**
     * POST /agronomos.
     */
    public DTOAgronomoResultInsert inserirAgronomo(WebReceitaConfig c, DTOAgronomo dto) throws ExceptionIO, ExceptionValidacaoDados {
        return new ApiWebReceita(c, VERSAO_API).post("/agronomos", dto, DTOAgronomoResultInsert.class);
    }
}
