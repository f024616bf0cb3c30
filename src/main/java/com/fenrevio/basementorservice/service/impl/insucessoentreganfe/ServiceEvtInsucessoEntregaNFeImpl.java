/*
 * Stores, loads and deletes a hex-encoded image for each EvtInsucessoEntregaNFe event, and links
 * events to an own invoice or to an event they cancel. Image records are kept in the binary
 * service and keyed by event id, after the event is loaded with getOrThrow. Saving and deleting
 * are refused while the event has either registered status, and linking to a cancelled event
 * requires one of those statuses. The link methods only copy fields onto the given event and
 * return it; they do not save it.
 */
package com.fenrevio.basementorservice.service.impl.insucessoentreganfe;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.EvtInsucessoEntregaNFe;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorbinary.model.ArqEvtInsucessoEntregaNFe;
import com.fenrevio.basementorbinary.service.impl.arqeventoinsucessoentreganfe.ServiceBinaryArqEvtInsucessoEntregaNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtInsucessoEntregaNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtInsucessoEntregaNFeImpl extends ServiceGenericEntityImpl<EvtInsucessoEntregaNFe, Long, DaoEvtInsucessoEntregaNFeImpl> {

    private final ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria;
    /**
     * Holds image records apart from the events and finds them by event id.
     */
    private final ServiceBinaryArqEvtInsucessoEntregaNFe serviceBinaryArqEvtInsucessoEntregaNFe;

    public ServiceEvtInsucessoEntregaNFeImpl(DaoEvtInsucessoEntregaNFeImpl genericDao, ServiceNotaFiscalPropriaImpl serviceNotaFiscalPropria, ServiceBinaryArqEvtInsucessoEntregaNFe serviceBinaryArqEvtInsucessoEntregaNFe) {
        super(genericDao);
        this.serviceNotaFiscalPropria = serviceNotaFiscalPropria;
        this.serviceBinaryArqEvtInsucessoEntregaNFe = serviceBinaryArqEvtInsucessoEntregaNFe;
    }

    public void removerComprovanteEvento(Long idEvento) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtInsucessoEntregaNFe evento = getOrThrow(idEvento);
        // Either registered status, whether linked to an NFe or not, blocks deletion with a
        // validation error.
        if (isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())
                || isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2070.016");
        }
        serviceBinaryArqEvtInsucessoEntregaNFe.deleteComprovante(idEvento);
    }

    /**
     * getOrThrow runs first, so an unknown event raises ExceptionObjNotFound; null is returned
     * only when the event exists but has no stored image.
     */
    public String carregarComprovanteEvento(Long idEvento) throws ExceptionObjNotFound {
        getOrThrow(idEvento);
        ArqEvtInsucessoEntregaNFe comprovante = serviceBinaryArqEvtInsucessoEntregaNFe.findComprovanteByEvento(idEvento);
        String hexImagem = isNull(comprovante) ? null : comprovante.getComprovante();
        return hexImagem;
    }

    public Long salvarComprovanteEvento(Long idEvento, String hexImagem) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        // Checked before the event lookup, so an empty image is rejected even when the id does not
        // exist.
        if (!isStrWithData(hexImagem)) {
            throw new ExceptionValidacaoDados("V.ERP.2070.014");
        }

        EvtInsucessoEntregaNFe evento = getOrThrow(idEvento);
        if (isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort())
                || isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2070.016");
        }

        // Reuses the existing record when there is one, so the event's image is overwritten rather
        // than added a second time.
        ArqEvtInsucessoEntregaNFe vo = serviceBinaryArqEvtInsucessoEntregaNFe.findComprovanteByEvento(idEvento);
        if (isNull(vo)) {
            vo = new ArqEvtInsucessoEntregaNFe();
        }
        vo.setComprovante(hexImagem);
        vo.setIdEvtInsucessoEntregaNFe(evento.getIdentificador());

        vo = serviceBinaryArqEvtInsucessoEntregaNFe.saveOrUpdate(vo);
        // Returns the identifier of the image record, not of the event.
        return vo.getIdentificador();
    }

    public EvtInsucessoEntregaNFe vincularEventoCancelado(EvtInsucessoEntregaNFe evento, Long idEventoCancelado) throws ExceptionValidacaoDados, ExceptionObjNotFound {
        EvtInsucessoEntregaNFe eventoCancelado = getOrThrow(idEventoCancelado);
        // The cancelled event must already be registered; any other status raises a validation
        // error.
        if ((!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()))
                && (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort()))) {
            throw new ExceptionValidacaoDados("V.ERP.2070.015");
        }
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        evento.setNotaFiscalPropria(eventoCancelado.getNotaFiscalPropria());
        evento.setChaveNFe(eventoCancelado.getChaveNFe());
        evento.setEventoCancelado(eventoCancelado);
        return evento;
    }

    /**
     * Loads the invoice or throws ExceptionObjNotFound, then sets the invoice and its key on the
     * event; the event itself is neither looked up nor checked.
     */
    public EvtInsucessoEntregaNFe vincularNotaFiscal(EvtInsucessoEntregaNFe evento, Long idNotaPropria) throws ExceptionValidacaoDados, ExceptionObjNotFound {
        NotaFiscalPropria notaPropria = serviceNotaFiscalPropria.getOrThrow(idNotaPropria);
        evento.setNotaFiscalPropria(notaPropria);
        evento.setChaveNFe(notaPropria.getChaveNFE());
        return evento;
    }

}
