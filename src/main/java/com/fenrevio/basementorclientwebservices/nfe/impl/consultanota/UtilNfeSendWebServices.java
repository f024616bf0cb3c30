package com.fenrevio.basementorclientwebservices.nfe.impl.consultanota;

import com.fenrevio.basementorclientwebservices.certificado.ConfigCertificateNFe;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.ConsultaNFeRet;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeConsultaNota;

public class UtilNfeSendWebServices {

    public static ConsultaNFeRet consultarNFe(ConfigCertificateNFe configCertificateNFe, NFeConsultaNota nFeConsultaNota) {
        // DRAFT-BODY
        return null;
    }
}
