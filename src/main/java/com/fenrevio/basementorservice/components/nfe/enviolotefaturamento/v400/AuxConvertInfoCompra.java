/*
 * Fills the NFe purchase block from the note's commitment-note number, contract number and
 * purchase-order number. A field is set only when its value is not empty according to
 * isEmptyString, and the method returns null when none is set.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.v400;

import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorservice.components.nfe.BaseNFeMethods;
import com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.interfaces.InterfaceConverteInfoCompra;

public class AuxConvertInfoCompra extends BaseNFeMethods implements InterfaceConverteInfoCompra {

    @Override
    public NFeNotaFiscalPropria.NFeInfoCompra getInfoCompra(NotaFiscalPropria nf) {
        NFeNotaFiscalPropria.NFeInfoCompra c = new NFeNotaFiscalPropria.NFeInfoCompra();
        if (!isEmptyString(nf.getNotaEmpenho())) {
            c.setNotaDeEmpenho(refinaXML(nf.getNotaEmpenho()));
        }
        if (!isEmptyString(nf.getNrContrato())) {
            c.setContrato(refinaXML(nf.getNrContrato()));
        }
        if (!isEmptyString(nf.getNrPedidoCompra())) {
            c.setPedido(refinaXML(nf.getNrPedidoCompra()));
        }
        // The block is returned when at least one field was set. Empty or missing values leave
        // their field null.
        if (c.getNotaDeEmpenho() != null || c.getContrato() != null || c.getPedido() != null) {
            return c;
        }
        return null;
    }

}
