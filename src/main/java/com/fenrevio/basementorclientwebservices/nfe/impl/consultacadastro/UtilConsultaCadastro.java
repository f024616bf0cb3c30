package com.fenrevio.basementorclientwebservices.nfe.impl.consultacadastro;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultacadastro.NFeConsultaCadastro;
import com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro.NFeConsultaCadastroRet;

public class UtilConsultaCadastro {

    public NFeConsultaCadastroRet consultaCadastro(ParamsCertificado paramsCertificado, EnumConstNFeVersao enumConstNFeVersao, NFeConsultaCadastro nFeConsultaCadastro) {
        // DRAFT-BODY
        return null;
    }
}
