package com.fenrevio.basementorclientwebservices.nfse.impl.cancelarnota;

import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorclientwebservices.nfse.model.ret.NFSeResultCancelamento;

public class UtilCancelaNFSe {

    public UtilCancelaNFSe() {
    }

    public NFSeResultCancelamento cancelar(ConfigServicosTerceiros configServicosTerceiros, OpcoesFaturamentoNFSe opcoesFaturamentoNFSe, Rps rps, String texto) {
        // DRAFT-BODY
        return null;
    }
}
