package com.fenrevio.basementorclientwebservices.nfe.impl.manifestonfe;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.env.evtmannfe.ParamsManifestoNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.RetRetornoEvento;

public class WebManifestoNFe {

    public RetRetornoEvento manifestaNFe(ParamsCertificado paramsCertificado, ParamsManifestoNFe paramsManifestoNFe) {
        // DRAFT-BODY
        return null;
    }
}
