package com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model.NFSeDistribuicaoIntRetorno;
import com.fenrevio.basementorclientwebservices.nfse.impl.distribuicaonfse.model.ParamsDistribDocXMLNFSe;

public class WebDistribuicaoDocXMLNFSe {

    public NFSeDistribuicaoIntRetorno consultarDistribuicaoXML(ParamsCertificado paramsCertificado, ParamsDistribDocXMLNFSe paramsDistribDocXMLNFSe) {
        // DRAFT-BODY
        return null;
    }
}
