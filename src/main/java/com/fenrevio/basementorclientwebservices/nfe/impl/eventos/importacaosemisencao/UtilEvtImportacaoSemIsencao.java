package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.importacaosemisencao;

import com.fenrevio.basementor.model.vo.EvtImportacaoSemIsencao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtImportacaoSemIsencao {

    public UtilEvtImportacaoSemIsencao() {
    }

    public NFeEnviaEventoRet enviarEvento(EvtImportacaoSemIsencao evtImportacaoSemIsencao, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
