package com.fenrevio.basementorclientwebservices.webreceita.v2.agronomo;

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

public class WebReceitaAgronomoV2 {

    public WebReceitaAgronomoV2() {
    }

    public DTOAgronomoARTResV2 atualizarART(WebReceitaConfig webReceitaConfig, DTOAgronomoARTUpdateV2 dTOAgronomoARTUpdateV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOAgronomoUpdateResV2 atualizarAgronomo(WebReceitaConfig webReceitaConfig, DTOAgronomoUpdateV2 dTOAgronomoUpdateV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOAgronomoCreaUdpateResV2 atualizarCrea(WebReceitaConfig webReceitaConfig, DTOAgronomoCreaUpdateV2 dTOAgronomoCreaUpdateV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOAgronomoARTResV2 cadastrarART(WebReceitaConfig webReceitaConfig, DTOAgronomoARTV2 dTOAgronomoARTV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOAgronomoResultInsertV2 cadastrarAgronomo(WebReceitaConfig webReceitaConfig, DTOAgronomoV2 dTOAgronomoV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOAgronomoCreaResV2 cadastrarCrea(WebReceitaConfig webReceitaConfig, DTOAgronomoCreaV2 dTOAgronomoCreaV2) {
        // DRAFT-BODY
        return null;
    }

    public DTOAgronomoConsultatV2 consultarTecnico(WebReceitaConfig webReceitaConfig, String texto) {
        // DRAFT-BODY
        return null;
    }
}
