package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorclientwebservices.ccgconsgtin.model.TRetConsGTIN;

public class DocConsultaCodigoBarras {

    public TRetConsGTIN consultaCodigoBarras(String texto, ConfiguracaoCertificado configuracaoCertificado) {
        // DRAFT-BODY
        return null;
    }
}
