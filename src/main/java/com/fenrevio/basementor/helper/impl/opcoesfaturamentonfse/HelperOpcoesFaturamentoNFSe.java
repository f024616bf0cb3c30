package com.fenrevio.basementor.helper.impl.opcoesfaturamentonfse;

import com.fenrevio.basementor.model.vo.OpcoesFaturamentoNFSe;
import org.springframework.stereotype.Component;

/**
 * NFS-e billing options helper. The work is done by the service layer's helper of the same name,
 * which lists the options as dynamic-option items; build hands that helper back bound to the given
 * options.
 */
@Component("basementorHelperOpcoesFaturamentoNFSe")
public class HelperOpcoesFaturamentoNFSe {

    private final com.fenrevio.basementorservice.helpers.impl.opcoesfaturamentonfse.HelperOpcoesFaturamentoNFSe helper;

    public HelperOpcoesFaturamentoNFSe(com.fenrevio.basementorservice.helpers.impl.opcoesfaturamentonfse.HelperOpcoesFaturamentoNFSe helper) {
        this.helper = helper;
    }

    /**
     * The service layer's helper bound to the given options (its getItens() lists them).
     */
    public com.fenrevio.basementorservice.helpers.impl.opcoesfaturamentonfse.HelperOpcoesFaturamentoNFSe build(OpcoesFaturamentoNFSe opcoes) {
        return helper.build(opcoes);
    }
}
