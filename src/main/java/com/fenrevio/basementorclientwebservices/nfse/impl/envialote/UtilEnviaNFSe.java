package com.fenrevio.basementorclientwebservices.nfse.impl.envialote;

import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultEnv;

public class UtilEnviaNFSe {

    public UtilEnviaNFSe() {
    }

    public String getJson(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Rps rps, OpcoesImpostosEmp opcoesImpostosEmp) {
        // DRAFT-BODY
        return null;
    }

    public NFSeResultEnv send(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Rps rps, OpcoesImpostosEmp opcoesImpostosEmp) {
        // DRAFT-BODY
        return null;
    }
}
