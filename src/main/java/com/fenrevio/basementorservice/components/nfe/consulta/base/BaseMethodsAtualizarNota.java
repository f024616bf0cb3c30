/*
 * Holds shared persistence helpers used when a NotaFiscalPropria is updated from a query result:
 * loading or creating its XML record, saving that record, passing a situation to the linked
 * pedido, and setting cancellation fields. Each helper looks up its service or DAO in the Spring
 * context on every call instead of holding it in a field.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.base;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementorservice.dao.impl.DaoPedidoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFePropria;

public abstract class BaseMethodsAtualizarNota {

    /**
     * Returns the stored XMLNfePropria for the note's identifier, or a new unsaved one carrying
     * that identifier. A new record is only persisted once it is passed to
     * saveOrUpdateXMLNotaPropria.
     */
    public XMLNfePropria findCreateXMLNfePropria(NotaFiscalPropria notaFiscalPropria) throws Exception {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        XMLNfePropria x = service.getXMlNfePropria(notaFiscalPropria.getIdentificador());
        if (x == null) {
            x = new XMLNfePropria();
            x.setIdNotaPropria(notaFiscalPropria.getIdentificador());
        }
        return x;
    }

    public void saveOrUpdateXMLNotaPropria(XMLNfePropria x) throws Exception {
        ServiceXMLNFePropria service = ConfApplicationContext.getBean(ServiceXMLNFePropria.class);
        service.saveOrUpdate(x);
    }

    public void atualizarSituacaoPedido(NotaFiscalPropria nfe, SituacaoPedidos situacao) {
        DaoPedidoImpl daoPedido = ConfApplicationContext.getBean(DaoPedidoImpl.class);
        // Both the expedição and its pedido must be present, otherwise nothing changes. The
        // in-memory pedido is updated as well as the stored one, so callers holding the note see
        // the new situation.
        if (nfe.getExpedicao() != null && nfe.getExpedicao().getPedido() != null) {
            nfe.getExpedicao().getPedido().setSituacaoPedido(situacao);
            daoPedido.atualizaSitPedido(nfe.getExpedicao().getPedido(), situacao);
        }
    }

    public void setStatusNFeCancelada(NotaFiscalPropria nfe, String cStat, String xMotivo) {
        nfe.setStatus(EnumConstNFeStatus.CANCELADA.getValueShort());
        nfe.setLiberarImpDanfe((short) 0);
        // The status left on the note is cStat parsed as a short. A null or non-numeric cStat
        // throws NumberFormatException after the earlier fields are already set.
        nfe.setStatus(Short.valueOf(cStat));
        nfe.setMotivo(xMotivo);
    }


}
