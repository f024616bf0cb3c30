package com.fenrevio.basementorclientwebservices.nfse.impl.consultanota;

import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultConsulta;

public class UtilConsultaNFSe {

    public UtilConsultaNFSe() {
    }

    public NFSeResultConsulta consultar(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, String texto) {
        // DRAFT-BODY
        return null;
    }

    public NFSeResultConsulta consultar(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Long longValue) {
        // DRAFT-BODY
        return null;
    }
}
