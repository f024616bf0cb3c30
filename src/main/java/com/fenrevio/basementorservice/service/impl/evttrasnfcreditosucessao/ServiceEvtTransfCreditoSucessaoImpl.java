/*
 * Fills a credit-transfer succession event from related records before it is saved.
 * vincularEventoCancelado copies the link data of an earlier registered event that the new event
 * cancels, after checking that event's status. vincularNotaFiscal links a third-party invoice and
 * copies its access key. Both methods change the event passed in and return that same object, and
 * neither one saves it. The event lookup is the inherited getOrThrow, and the invoice lookup goes
 * through the injected invoice service.
 */
package com.fenrevio.basementorservice.service.impl.evttrasnfcreditosucessao;

import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstTipoNotaFiscalEventosFiscais;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.EvtTransfCreditoSucessao;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtTransfCreditoSucessaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtTransfCreditoSucessaoImpl extends ServiceGenericEntityImpl<EvtTransfCreditoSucessao, Long, DaoEvtTransfCreditoSucessaoImpl> {

    private final ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;

    public ServiceEvtTransfCreditoSucessaoImpl(DaoEvtTransfCreditoSucessaoImpl genericDao, ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros) {
        super(genericDao);
        this.serviceNotaFiscalTerceiros = serviceNotaFiscalTerceiros;
    }

    /**
     * Loads the event to be cancelled by id, with ExceptionObjNotFound coming from the lookup. Its
     * status must equal one of the two registered codes, linked or not linked to an NFe. Any other
     * status, null included, stops the method with ExceptionValidacaoDados before the new event is
     * touched.
     */
    public EvtTransfCreditoSucessao vincularEventoCancelado(EvtTransfCreditoSucessao evento, Long idEventoCancelado) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtTransfCreditoSucessao eventoCancelado = getOrThrow(idEventoCancelado);
        if (
                !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())
                        && !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())
        ) {
            throw new ExceptionValidacaoDados("V.ERP.2067.012", new Object[0]);
        }
        evento.setEventoCancelado(eventoCancelado);
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        // The invoice link is cleared first, so a link left by an earlier call does not survive
        // when the cancelled event is not a third-party invoice event.
        evento.setNotaFiscalTerceiros(null);
        if (isEquals(eventoCancelado.getTipoNotaFiscal(), EnumConstTipoNotaFiscalEventosFiscais.TIPO_NF_TERCEIROS.getCodigo())) {
            evento.setNotaFiscalTerceiros(eventoCancelado.getNotaFiscalTerceiros());
        }
        // The access key is copied whatever the invoice type.
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        return evento;
    }

    /**
     * Only existence is checked here. There is no status test, unlike the cancel path, and the
     * access key is overwritten with the invoice's own.
     */
    public EvtTransfCreditoSucessao vincularNotaFiscal(EvtTransfCreditoSucessao evento, Long idNotaFiscal) throws ExceptionObjNotFound {
        NotaFiscalTerceiros notaFiscalTerceiros = serviceNotaFiscalTerceiros.getOrThrow(idNotaFiscal);
        evento.setNotaFiscalTerceiros(notaFiscalTerceiros);
        evento.setChaveNFe(notaFiscalTerceiros.getChaveNFE());
        return evento;
    }
}
