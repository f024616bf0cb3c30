/*
 * Manages technicians on the service's v2 API: registering and updating the technician, his CREA
 * registrations and his ARTs, and looking him up by CPF together with those records. Each record
 * kind has a POST to create and a PUT to update at the same path under /tecnicos, with separate
 * body types for each. No state is kept: every call builds a new ApiWebReceita from the caller's
 * configuration with the fixed v2 version and lets its exceptions through.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo;

import com.fenrevio.basementorclientwebservices.webreceita.comum.ApiWebReceita;
import com.fenrevio.basementorclientwebservices.webreceita.v1.WebReceitaConfig;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoARTResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoARTUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoARTV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoConsultatV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaUdpateResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoCreaV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoResultInsertV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoUpdateResV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoUpdateV2;
import com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo.model.DTOAgronomoV2;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;

/**
 * Technicians (agronomists), their CREA registrations and ARTs, API v2.
 */
public class WebReceitaAgronomoV2 {

    /**
     * This constant is passed as the version on every call. The configuration's versao, which
     * WebReceitaCalculo reads, is not consulted here, and the same WebReceitaConfig from the v1
     * package serves both versions.
     */
    private static final String VERSAO_API = "v2";

    public WebReceitaAgronomoV2() {
    }

    /**
     * PUT /tecnicos/arts.
     */
    public DTOAgronomoARTResV2 atualizarART(WebReceitaConfig c, DTOAgronomoARTUpdateV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // ART update and registration both answer with DTOAgronomoARTResV2, which holds only an
        // id. The update body is the registration body plus that id.
        return new ApiWebReceita(c, VERSAO_API).put("/tecnicos/arts", dto, DTOAgronomoARTResV2.class);
    }

    /**
     * PUT /tecnicos.
     */
    public DTOAgronomoUpdateResV2 atualizarAgronomo(WebReceitaConfig c, DTOAgronomoUpdateV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        return new ApiWebReceita(c, VERSAO_API).put("/tecnicos", dto, DTOAgronomoUpdateResV2.class);
    }

    /**
     * PUT /tecnicos/creas.
     */
    public DTOAgronomoCreaUdpateResV2 atualizarCrea(WebReceitaConfig c, DTOAgronomoCreaUpdateV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // CREA update and registration answer with different types, DTOAgronomoCreaUdpateResV2 and
        // DTOAgronomoCreaResV2, unlike the ART calls.
        return new ApiWebReceita(c, VERSAO_API).put("/tecnicos/creas", dto, DTOAgronomoCreaUdpateResV2.class);
    }

    /**
     * POST /tecnicos/arts.
     */
    public DTOAgronomoARTResV2 cadastrarART(WebReceitaConfig c, DTOAgronomoARTV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        return new ApiWebReceita(c, VERSAO_API).post("/tecnicos/arts", dto, DTOAgronomoARTResV2.class);
    }

    /**
     * POST /tecnicos.
     */
    public DTOAgronomoResultInsertV2 cadastrarAgronomo(WebReceitaConfig c, DTOAgronomoV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        // The answer type DTOAgronomoResultInsertV2 is separate from the v1
        // DTOAgronomoResultInsert, and the path is /tecnicos rather than the v1 /agronomos.
        return new ApiWebReceita(c, VERSAO_API).post("/tecnicos", dto, DTOAgronomoResultInsertV2.class);
    }

    /**
     * POST /tecnicos/creas.
     */
    public DTOAgronomoCreaResV2 cadastrarCrea(WebReceitaConfig c, DTOAgronomoCreaV2 dto) throws ExceptionIO, ExceptionValidacaoDados {
        return new ApiWebReceita(c, VERSAO_API).post("/tecnicos/creas", dto, DTOAgronomoCreaResV2.class);
    }

    /**
     * GET /tecnicos?cpf=: the technician with his CREAs and ARTs.
     */
    public DTOAgronomoConsultatV2 consultarTecnico(WebReceitaConfig c, String cpf) throws ExceptionIO, ExceptionValidacaoDados {
        // The CPF goes through ApiWebReceita.q into the query. The answer bundles the technician
        // with his CREAs and ARTs, and a null from get is returned as is.
        return new ApiWebReceita(c, VERSAO_API).get("/tecnicos?cpf=" + ApiWebReceita.q(cpf), DTOAgronomoConsultatV2.class);
    }
}
