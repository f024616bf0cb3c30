/*
 * Exposes one DocumentosRefNFPropriaPed record through NotaPropriaDocRefInterface, reading the
 * record on each call and holding no other state.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.model.vo.DocumentosRefNFPropriaPed;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaDocRefInterface;

public class PedidoDocRefImpl implements NotaPropriaDocRefInterface {

    private final DocumentosRefNFPropriaPed docRef;

    public PedidoDocRefImpl(DocumentosRefNFPropriaPed pedido) {
        this.docRef = pedido;
    }

    /**
     * The access key is the record's getChaveNFe value, returned as is with no formatting or
     * check, alongside the linked NotaFiscalPropria.
     */
    @Override
    public String getChaveAcesso() {
        return docRef.getChaveNFe();
    }

    @Override
    public NotaFiscalPropria getNotaFiscalPropria() {
        return docRef.getNotaFiscalPropria();
    }

}
