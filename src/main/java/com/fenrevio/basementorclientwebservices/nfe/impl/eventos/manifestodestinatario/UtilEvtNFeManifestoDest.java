package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.manifestodestinatario;

import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtNFeManifestoDest {

    public UtilEvtNFeManifestoDest() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtNFeManifestoDest evtNFeManifestoDest, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
