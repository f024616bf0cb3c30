package com.fenrevio.basementorclientwebservices.nfe.impl.consultastatusservico;

import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.statusservico.NFeStatusServicoRet;
import com.fincatto.documentofiscal.DFModelo;

public class UtilConsultaStatusServico {

    public static NFeStatusServicoRet consultarStatusServico(ParamsCertificado paramsCertificado, EnumConstUF enumConstUF, DFModelo dFModelo) {
        // DRAFT-BODY
        return null;
    }
}
