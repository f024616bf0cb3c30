package com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.impl;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoTransp;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementorclientwebservices.certificado.CertificadoConfigCTe;
import com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.model.EnvioCte;

public class UtilEnvioCte {

    public UtilEnvioCte() {
    }

    public String criarXmlCteNota(Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp, OpcoesImpostosEmp opcoesImpostosEmp) {
        // DRAFT-BODY
        return null;
    }

    public EnvioCte enviarCte400(CertificadoConfigCTe certificadoConfigCTe, Cte cte, OpcoesFaturamentoTransp opcoesFaturamentoTransp, OpcoesImpostosEmp opcoesImpostosEmp) {
        // DRAFT-BODY
        return null;
    }
}
