/*
 * Manages EvtInsucessoEntregaCTe events and their proof image, which is stored as a hex string in
 * a separate ArqEvtInsucessoEntregaCTe record. The two vincular methods fill in an event in
 * memory, from a cancelled event or from a Cte, and return it unsaved. The status checks go in
 * opposite directions: a cancelled event must be in EVENTO_REG_NAO_VINC_NFE or
 * EVENTO_REG_VINC_NFE, while a proof can be saved or removed only when the event is in neither
 * status.
 */
package com.fenrevio.basementorservice.service.impl.eventoinsuccessoentregacte;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EvtInsucessoEntregaCTe;
import com.fenrevio.basementorbinary.model.ArqEvtInsucessoEntregaCTe;
import com.fenrevio.basementorbinary.service.impl.arqeventoinsucessoentregacte.ServiceArqEvtInsucessoEntregaCTe;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEvtInsucessoEntregaCTeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cte.ServiceCteImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEvtInsucessoEntregaCTeImpl extends ServiceGenericEntityImpl<EvtInsucessoEntregaCTe, Long, DaoEvtInsucessoEntregaCTeImpl> {
    private final ServiceCteImpl serviceCte;
    private final ServiceArqEvtInsucessoEntregaCTe serviceArqEvtInsucessoEntregaCTe;

    public ServiceEvtInsucessoEntregaCTeImpl(DaoEvtInsucessoEntregaCTeImpl genericDao, ServiceCteImpl serviceCte, ServiceArqEvtInsucessoEntregaCTe serviceArqEvtInsucessoEntregaCTe) {
        super(genericDao);
        this.serviceCte = serviceCte;
        this.serviceArqEvtInsucessoEntregaCTe = serviceArqEvtInsucessoEntregaCTe;
    }

    public EvtInsucessoEntregaCTe vincularEventoCancelado(EvtInsucessoEntregaCTe evento, Long idEventoCancelado) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtInsucessoEntregaCTe eventoCancelado = getOrThrow(idEventoCancelado);
        // Only an event already in one of the two EVENTO_REG statuses can be used as the cancelled
        // event; otherwise V.ERP.2071.015 is raised before evento is changed.
        if (!isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()) &&
                !isEquals(eventoCancelado.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2071.015");
        }
        // The protocol, Cte and chave are copied from the cancelled event; the caller must persist
        // the returned instance.
        evento.setProtocoloEventoCancelado(eventoCancelado.getNrProtocolo());
        evento.setCte(eventoCancelado.getCte());
        evento.setChaveCte(eventoCancelado.getChaveCte());
        evento.setEventoCancelado(eventoCancelado);
        return evento;
    }

    public EvtInsucessoEntregaCTe vincularCTe(EvtInsucessoEntregaCTe evento, Long idCte) throws ExceptionObjNotFound {
        // An unknown idCte fails with ExceptionObjNotFound, and chaveCte is copied so that it
        // matches the linked Cte.
        Cte cte = serviceCte.getOrThrow(idCte);
        evento.setCte(cte);
        evento.setChaveCte(cte.getChaveCte());
        return evento;
    }

    public void removerComprovanteEvento(Long idEvento) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        EvtInsucessoEntregaCTe evento = getOrThrow(idEvento);
        // Removal is refused in the same two statuses in which salvarComprovanteEvento refuses
        // changes.
        if (isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()) ||
                isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            throw new ExceptionValidacaoDados("V.ERP.2071.016");
        }
        serviceArqEvtInsucessoEntregaCTe.deleteComprovante(idEvento);
    }

    public String carregarComprovanteEvento(Long idEvento) throws ExceptionObjNotFound {
        // The result is discarded; the call only makes an unknown idEvento fail instead of
        // returning null.
        getOrThrow(idEvento);
        ArqEvtInsucessoEntregaCTe comprovante = serviceArqEvtInsucessoEntregaCTe.findComprovanteByEvento(idEvento);
        // Returns null when no proof record exists for the event.
        String hexImagem = isNull(comprovante) ? null : comprovante.getComprovante();
        return hexImagem;
    }

    public Long salvarComprovanteEvento(Long idEvento, String hexImagem) throws ExceptionObjNotFound, ExceptionValidacaoDados {
        // Checked before the event lookup, so a null or empty image fails with V.ERP.2071.014 even
        // when idEvento is unknown.
        if (!isStrWithData(hexImagem)) {
            throw new ExceptionValidacaoDados("V.ERP.2071.014");
        }
        EvtInsucessoEntregaCTe evento = getOrThrow(idEvento);
        if (!isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_NAO_VINC_NFE.getValueShort()) &&
                !isEquals(evento.getStatus(), EnumConstNFeStatus.EVENTO_REG_VINC_NFE.getValueShort())) {
            // An existing proof record is overwritten; a new one is built only when none is found.
            ArqEvtInsucessoEntregaCTe vo = serviceArqEvtInsucessoEntregaCTe.findComprovanteByEvento(idEvento);
            if (isNull(vo)) {
                vo = new ArqEvtInsucessoEntregaCTe();
            }
            vo.setComprovante(hexImagem);
            vo.setIdEvtInsucessoEntregaCte(evento.getIdentificador());
            vo = serviceArqEvtInsucessoEntregaCTe.saveOrUpdate(vo);
            return vo.getIdentificador();
        } else {
            throw new ExceptionValidacaoDados("V.ERP.2071.016");
        }
    }
}
