package com.fenrevio.basementorclientwebservices.nfe.impl.comprovanteentrega;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeVersao;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.nfe.model.env.comprovanteentrega.NFeCancelamentoComprovanteEntrega;

public class UtilCancelamentoComprovanteEntregaNFe {

    public UtilCancelamentoComprovanteEntregaNFe() {
    }

    public NFRetornoEvtComprovanteEntrega enviarComprovanteEntrega(ParamsCertificado paramsCertificado, EnumConstNFeVersao enumConstNFeVersao, NFeCancelamentoComprovanteEntrega nFeCancelamentoComprovanteEntrega) {
        // DRAFT-BODY
        return null;
    }
}
