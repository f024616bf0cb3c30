package com.fenrevio.basementor.helper.impl.opcoesfaturamentonfse;

import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;

public class HelperOpcoesFaturamentoNFSe {

    public Object build(OpcoesFaturamentoNFSe opcoesFaturamentoNFSe) {
        // DRAFT-BODY
        return null;
    }
}
