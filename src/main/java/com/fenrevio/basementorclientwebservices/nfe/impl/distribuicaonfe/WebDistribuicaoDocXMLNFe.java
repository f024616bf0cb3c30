package com.fenrevio.basementorclientwebservices.nfe.impl.distribuicaonfe;

import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.env.distdocxmlnfe.ParamsDistribDocXMLNFe;
import com.fincatto.documentofiscal.nfe.classes.distribuicao.NFDistribuicaoIntRetorno;

public class WebDistribuicaoDocXMLNFe {

    public NFDistribuicaoIntRetorno consultarDistribuicaoXML(ParamsCertificado paramsCertificado, ParamsDistribDocXMLNFe paramsDistribDocXMLNFe) {
        // DRAFT-BODY
        return null;
    }
}
