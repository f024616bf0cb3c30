/*
 * Findings go into the inherited container instead of being thrown; an insert is checked only for
 * items, while any other operation is checked for a cancellation date and for a shipment carrying
 * the company's own invoice.
 */
package com.fenrevio.basementorvalidator.crud.impl;

import com.fenrevio.basementor.constants.enums.crud.EnumConstCRUD;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorvalidator.crud.ValidGenericCrud;

import org.springframework.stereotype.Component;

/**
 * Checks whether an order may be created or changed: a new order needs items, and a cancelled or
 * already invoiced order can no longer be changed.
 */
@Component
public class ValidCrudPedidoImpl extends ValidGenericCrud<Pedido> {

    @Override
    public void isValidData(Pedido pedido, EnumConstCRUD operation) {
        // A null order records the generic code and stops, since every later check reads its
        // fields.
        if (pedido == null) {
            addError("E.GEN.000010");
            return;
        }
        if (operation == EnumConstCRUD.INSERT) {
            if (pedido.getItemPedido() == null || pedido.getItemPedido().isEmpty()) {
                addError("V.VAL.0001.001", pedido.getIdentificador());
            }
            // Returning here means a new order is never checked for cancellation or invoices.
            return;
        }
        if (pedido.getDataCancelamento() != null) {
            addError("V.VAL.0001.002", pedido.getIdentificador(), pedido.getDataCancelamento());
        }
        if (pedido.getExpedicao() != null) {
            for (Expedicao exp : pedido.getExpedicao()) {
                if (exp.getNotaFiscalPropria() != null) {
                    addError("V.VAL.0001.003", pedido.getIdentificador(), exp.getNotaFiscalPropria().getNumeroNota());
                    // Stopping at the first invoiced shipment gives at most one such error per
                    // order.
                    break;
                }
            }
        }
    }
}
