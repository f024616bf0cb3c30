package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementor.model.vo.R1000;
import com.fenrevio.basementor.model.vo.ReinfEvento;
import com.fenrevio.basementor.model.vo.ReinfLoteEventos;
import com.fenrevio.basementorclientwebservices.reinf.modellote.v2_01_02.envioloteeventosassincrono.v1_00_00.Reinf2;

public class DocReinfBase {

    public void consultaLoteEventosEsocial(ReinfLoteEventos reinfLoteEventos, R1000 r1000) {
        // DRAFT-BODY
    }

    public void enviarLoteEventos(ReinfLoteEventos reinfLoteEventos, R1000 r1000) {
        // DRAFT-BODY
    }

    public String montarXml(Reinf2 reinf2) {
        // DRAFT-BODY
        return null;
    }

    public String salvarXml(ReinfEvento reinfEvento, R1000 r1000) {
        // DRAFT-BODY
        return null;
    }

    public void validarXMLLoteEventos(ReinfLoteEventos reinfLoteEventos, R1000 r1000) {
        // DRAFT-BODY
    }
}
