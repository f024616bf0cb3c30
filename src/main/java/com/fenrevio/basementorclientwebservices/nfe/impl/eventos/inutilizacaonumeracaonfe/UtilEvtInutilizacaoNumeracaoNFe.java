package com.fenrevio.basementorclientwebservices.nfe.impl.eventos.inutilizacaonumeracaonfe;

import com.fenrevio.basementor.model.vo.InutilizacaoNumeracaoNFe;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.NFeEnviaEventoRet;

public class UtilEvtInutilizacaoNumeracaoNFe {

    public UtilEvtInutilizacaoNumeracaoNFe() {
    }

    public NFeEnviaEventoRet enviarEvento(InutilizacaoNumeracaoNFe inutilizacaoNumeracaoNFe, ParamsCertificado paramsCertificado) {
        // DRAFT-BODY
        return null;
    }
}
