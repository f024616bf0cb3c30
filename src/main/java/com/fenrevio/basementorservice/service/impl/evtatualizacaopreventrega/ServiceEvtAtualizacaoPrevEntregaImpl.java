/*
 * Links an EvtAtualizacaoPrevEntrega event to the data it depends on: either an earlier event that
 * it cancels, or a NotaFiscalPropria. Both methods set fields on the event passed in and return
 * that same object without saving it, so the caller must persist it afterwards.
 */
package com.fenrevio.basementorservice.service.impl.evtatualizacaopreventrega;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.EvtAtualizacaoPrevEntrega;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtAtualizacaoPrevEntregaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEvtAtualizacaoPrevEntregaImpl extends ServiceGenericEntityImpl<EvtAtualizacaoPrevEntrega, Long, DaoEvtAtualizacaoPrevEntregaImpl> {

    /**
     * Used only by vincularNotaFiscalPropria, to load the referenced NotaFiscalPropria by id.
     */
    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;

    @Autowired
    public ServiceEvtAtualizacaoPrevEntregaImpl(DaoEvtAtualizacaoPrevEntregaImpl genericDao, ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria) {
        super(genericDao);
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
    }

    /**
     * Copies identifying data from an existing event onto evento so that evento points at it;
     * evento is changed in place and is not persisted here.
     */
    public EvtAtualizacaoPrevEntrega vincularEventoCancelado(EvtAtualizacaoPrevEntrega evento, Long idEventoCancelado)
            throws ExceptionObjNotFound, ExceptionValidacaoDados {
        // Throws ExceptionObjNotFound when no event has idEventoCancelado, before any field of
        // evento is touched.
        EvtAtualizacaoPrevEntrega eventoCancelado = getOrThrow(idEventoCancelado);
        // The referenced event must have status EVENTO_REG_NAO_VINC_NFE or EVENTO_REG_VINC_NFE;
        // any other status raises the validation error and leaves evento unchanged.
        if (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()) &&
                !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2058.009");
        }
        // Takes the referenced event's protocol number, invoice type, invoice and key, so both
        // events refer to the same document; a null invoice on the referenced event is copied as
        // null.
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        evento.setTipoNotaFiscal(eventoCancelado.getTipoNotaFiscal());
        evento.setNotaFiscalPropria(eventoCancelado.getNotaFiscalPropria());
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        evento.setEventoCancelado(eventoCancelado);
        return evento;
    }

    /**
     * Sets the invoice and copies its key onto evento so the two stay consistent; an unknown id
     * makes the invoice service throw ExceptionObjNotFound, and evento is left as it was.
     */
    public EvtAtualizacaoPrevEntrega vincularNotaFiscalPropria(EvtAtualizacaoPrevEntrega evento, Long idNotaPropria) throws ExceptionObjNotFound {

        NotaFiscalPropria notaPropria = serviceNotaFiscalPropria.getOrThrow(idNotaPropria);
        evento.setNotaFiscalPropria(notaPropria);
        evento.setChaveNFe(notaPropria.getChaveNFE());
        return evento;

    }

}
