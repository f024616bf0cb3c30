package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.imobilizacaoitem;

import com.fenrevio.basementor.model.vo.EvtImobilizacao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtImobilizacaoItem {

    public UtilEvtImobilizacaoItem() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtImobilizacao evtImobilizacao, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
