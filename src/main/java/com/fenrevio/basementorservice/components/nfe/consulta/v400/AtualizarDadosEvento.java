/*
 * Applies one event return from the authority to a local event record and its note. When the
 * return code is either registered code or 155, it stores the raw return as XML on the event's XML
 * record and copies the protocol and status. It then dispatches by event type. A cancellation with
 * the linked code or 155 cancels the note and updates its orders, and a recipient manifest goes to
 * atualizarNFeDestinada. An EPEC event is linked to its note, which gets printing enabled and is
 * saved with its XML. Whatever the code, the event ends up holding the returned status and reason.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.v400;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.model.vo.EventoNFe;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.EvtNFeEpec;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFEventoInfoRet;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.nfe.consulta.base.BaseMethodsAtualizarNota;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceAtualizarDadosEvento;
import com.fenrevio.basementorservice.dao.impl.DaoNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperCancDenegaNotaPropria;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.xtream.ToolXtreamXML;
import com.fenrevio.basementorxml.model.XMLEventoNFe;
import com.fenrevio.basementorxml.model.XMLNfePropria;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLEventoNFe;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

public class AtualizarDadosEvento extends BaseMethodsAtualizarNota implements InterfaceAtualizarDadosEvento {

    private static final TLogger logger = TLogger.get(AtualizarDadosEvento.class);

    @Override
    public void atualizarDadosEvento(
            NFEventoInfoRet t,
            EventoNFe p,
            NotaFiscalPropria nfe,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento op,
            Usuario usuario) throws Exception {
        try {
            // A null status code makes s.equals throw NullPointerException, which is logged and
            // rethrown wrapped.
            Integer s = t.getEventoRetorno().getCodigoStatus();
            // s == 155 unboxes the Integer, so it compares values, not references.
            if (s.equals(NFeConstStatusEventoNFe.EVENTO_REGISTRADO_VINC_NFE.getCodigo())
                    || s.equals(NFeConstStatusEventoNFe.EVENTO_REGISTRADO_NAO_VINC_NFE.getCodigo())
                    || s == 155) {
                //------- XML Evento
                saveXMLEventoNFe(t, p);
                p.setNrProtocolo(t.getEventoRetorno().getNumeroProtocolo());
                p.setStatus(s.shortValue());
                // A cancellation with the "registered, not linked" code fails this test and goes
                // to the else branch, where only manifest and EPEC types are handled.
                if (p instanceof EvtNFeCancelamento
                        && (p.getStatus().shortValue() == NFeConstStatusEventoNFe.EVENTO_REGISTRADO_VINC_NFE.getCodigo().shortValue()
                        || p.getStatus() == 155)) {
                    saveEventoCancelamentoNFe(t, p, opcoesFaturamento);
                } else {
                    // Casting to Object lets this instanceof compile even when the compiler sees
                    // EventoNFe and EvtNFeManifestoDest as unrelated types.
                    if ((Object) p instanceof EvtNFeManifestoDest) {
                        saveEventoNFeManifesto(p);
                    } else if (p instanceof EvtNFeEpec) {
                        saveEventoNFeEpec(t, p);
                    }
                }
            }
            // Runs for every code, including rejections, so the event always carries the latest
            // returned status and reason.
            p.setStatus(s.shortValue());
            p.setMotivo(t.getEventoRetorno().getMotivo());
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception(ex);
        }

    }

    /**
     * Only the note reached through the EPEC event is updated here, not the nfe argument from
     * atualizarDadosEvento.
     */
    private void saveEventoNFeEpec(NFEventoInfoRet t, EventoNFe p) throws Exception {
        DaoNotaFiscalPropriaImpl daoNotaFiscalPropria = ConfApplicationContext.getBean(DaoNotaFiscalPropriaImpl.class);
        EvtNFeEpec ev = (EvtNFeEpec) p;
        NotaFiscalPropria nota = ev.getNotaFiscalPropria();
        nota.setEvtentoEpec(ev);
        nota.setLiberarImpDanfe((short) 1);
        // The instance returned by saveOrUpdate is put back on the event, so later steps use the
        // saved note.
        nota = daoNotaFiscalPropria.saveOrUpdate(nota);
        ev.setNotaFiscalPropria(nota);
        ev.setDataHoraProt(getDataHoraRegistroEvento(t.getEventoRetorno().getDataHoraRegistro()));

        //--------XML Nota Própria
        XMLNfePropria x = findCreateXMLNfePropria(ev.getNotaFiscalPropria());
        x.setIdNotaPropria(ev.getNotaFiscalPropria().getIdentificador());
        // The whole event return is stored in the note's DPEC XML field.
        x.setXmlDpec(ToolXtreamXML.toXML(t));
        saveOrUpdateXMLNotaPropria(x);
    }

    private void saveEventoNFeManifesto(EventoNFe p) {
        EvtNFeManifestoDest ec = (EvtNFeManifestoDest) (Object) p;
        atualizarNFeDestinada(ec);
    }

    private void saveEventoCancelamentoNFe(NFEventoInfoRet t, EventoNFe p, OpcoesFaturamento opcoesFaturamento) throws Exception {
        EvtNFeCancelamento ec = (EvtNFeCancelamento) p;
        // The integer code is turned into a string to match the base-class status setter, for
        // example 135 becomes "135".
        ec.setNotaFiscalPropria(atualizaDadosNfeCancelada(ec.getNotaFiscalPropria(), t.getEventoRetorno().getCodigoStatus().toString(), t.getEventoRetorno().getMotivo(), opcoesFaturamento.getSituacaoPedidosCanc()));
        atualizarSituacaoPedido(ec.getNotaFiscalPropria(), opcoesFaturamento.getSituacaoPedidosCanc());
    }

    private void saveXMLEventoNFe(NFEventoInfoRet t, EventoNFe p) {
        ServiceXMLEventoNFe service = ConfApplicationContext.getBean(ServiceXMLEventoNFe.class);
        // The XML record is looked up by the local event's identifier, so the event must already
        // have one.
        XMLEventoNFe xml = service.getOrCreateXMLEventoNFe(p.getIdentificador());
        xml.setConteudoRecebido(ToolXtreamXML.toXML(t));
        service.saveOrUpdate(xml);
    }

    private NotaFiscalPropria atualizaDadosNfeCancelada(NotaFiscalPropria nfe, String cStat, String xMotivo, SituacaoPedidos sitCanc) throws Exception {
        setStatusNFeCancelada(nfe, cStat, xMotivo);
        return new HelperCancDenegaNotaPropria().build(nfe).cancelarNotaFiscal(sitCanc);
    }

    /**
     * Reads the registration time as server-local time. With a UTC-3 default zone, 10:00 local
     * becomes 13:00 UTC in the returned Date.
     */
    private Date getDataHoraRegistroEvento(LocalDateTime dhRegEvento) {
        Instant instant = dhRegEvento.atZone(ZoneId.systemDefault()).toInstant();
        return Date.from(instant);
    }

    private void atualizarNFeDestinada(EvtNFeManifestoDest ec) {

    }

}
