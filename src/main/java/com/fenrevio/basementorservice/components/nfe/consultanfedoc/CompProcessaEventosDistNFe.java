/*
 * Turns a distributed NF-e event XML into an EvtManifestacaoTransfCredito record and saves it for
 * the given company. processarEvento flattens the XML into a map keyed by dotted element paths and
 * reads the event type. From it, it picks one of two handlers: a credit-transfer manifestation for
 * IBS or CBS, or the cancellation of such a manifestation. Both handlers start from
 * getEvtManifestacaoTransfCredito, which fills the shared fields, then add their own fields,
 * resolve the credited tax through getTributoCreditado and hand the record to the service's
 * saveOrUpdate. Any other event type is ignored.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fenrevio.basementor.constants.enums.eventos.EnumConstTipoEventoSucessaoFisco;
import com.fenrevio.basementor.constants.enums.eventosfiscais.EnumConstTributoCreditadoEventosFiscais;
import com.fenrevio.basementor.constants.enums.evtctedesacordo.EnumTipoEventoCTeDesacordo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EvtManifestacaoTransfCredito;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.impl.evtmanifestacaotransfcredito.ServiceEvtManifestacaoTransfCreditoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class CompProcessaEventosDistNFe {

    /**
     * Persistence service that receives each built record; the component holds no other state
     * between calls.
     */
    private final ServiceEvtManifestacaoTransfCreditoImpl serviceEvtManifestacaoTransfCredito;

    public CompProcessaEventosDistNFe(
            ServiceEvtManifestacaoTransfCreditoImpl serviceEvtManifestacaoTransfCredito
    ) {
        this.serviceEvtManifestacaoTransfCredito = serviceEvtManifestacaoTransfCredito;
    }

    /**
     * Throws ExceptionJDom from the parsing step. An event type that matches neither branch
     * returns without saving anything, and the built record is not returned to the caller.
     */
    public void processarEvento(String xml, Empresa empresa) throws ExceptionJDom {
        Map<String, String> data = ToolJdom.getDataInMap(xml, ToolJdom.EnumToolJdomEncoding.ISO_8889_1);

        String tpEvento = data.get("procEventoNFe.evento.infEvento.tpEvento");
        // tpEventoAut is only consulted for cancellations, where the code treats it as the type of
        // the event being cancelled, so a cancellation of any other event type falls through both
        // branches.
        String tpEventoAut = data.get("procEventoNFe.evento.infEvento.detEvento.tpEventoAut");

        if (TMethods.isEquals(tpEvento, EnumConstTipoEventoSucessaoFisco.MANIFESTACAO_TRANSF_CRED_IBS.getCodigo())
                || TMethods.isEquals(tpEvento, EnumConstTipoEventoSucessaoFisco.MANIFESTACAO_TRANSF_CRED_CBS.getCodigo())) {
            processarEvtManifestacaoTransfCreditoNormal(data, empresa);
        } else if (TMethods.isEquals(tpEvento, EnumConstTipoEventoSucessaoFisco.CANCELAMENTO.getCodigo())
                && (TMethods.isEquals(tpEventoAut, EnumConstTipoEventoSucessaoFisco.MANIFESTACAO_TRANSF_CRED_IBS.getCodigo())
                || TMethods.isEquals(tpEventoAut, EnumConstTipoEventoSucessaoFisco.MANIFESTACAO_TRANSF_CRED_CBS.getCodigo()))) {
            processarEvtManifestacaoTransfCreditoCancelado(data, empresa);
        }
    }

    /**
     * Builds an unsaved record with the fields common to both handlers; the date, sequence and
     * status are set only when their strings have data, so absent elements leave those fields
     * unset.
     */
    private EvtManifestacaoTransfCredito getEvtManifestacaoTransfCredito(
            Map<String, String> data,
            Empresa empresa
    ) {
        EvtManifestacaoTransfCredito evt = new EvtManifestacaoTransfCredito();

        evt.setDataCadastro(new Date());
        evt.setEmpresa(empresa);

        // ZonedDateTime.parse needs an ISO date-time with an offset, so a value without one throws
        // DateTimeParseException instead of being skipped.
        String dhEventoStr = data.get("procEventoNFe.evento.infEvento.dhEvento");
        if (TMethods.isStrWithData(dhEventoStr)) {
            evt.setDataEvento(ToolDate.asDate(ZonedDateTime.parse(dhEventoStr)));
        }
        evt.setChaveNFe(data.get("procEventoNFe.evento.infEvento.chNFe"));
        // Only emptiness is checked for the sequence and cStat, so a non-numeric value throws
        // NumberFormatException, unlike the deferral fields, which are also checked with
        // isAShortNumber.
        String seqEvtStr = data.get("procEventoNFe.evento.infEvento.nSeqEvento");
        if (TMethods.isStrWithData(seqEvtStr)) {
            evt.setNumSeqEvento(Integer.valueOf(seqEvtStr));
        }
        // Protocol, cStat and xMotivo are read from the retEvento part, while the other fields
        // come from the evento part.
        evt.setNrProtocolo(data.get("procEventoNFe.retEvento.infEvento.nProt"));

        String cStatStr = data.get("procEventoNFe.retEvento.infEvento.cStat");
        if (TMethods.isStrWithData(cStatStr)) {
            evt.setStatus(Short.valueOf(cStatStr));
        }

        evt.setMotivo(data.get("procEventoNFe.retEvento.infEvento.xMotivo"));
        return evt;
    }

    private EvtManifestacaoTransfCredito processarEvtManifestacaoTransfCreditoNormal(
            Map<String, String> data,
            Empresa empresa
    ) {
        EvtManifestacaoTransfCredito evt = getEvtManifestacaoTransfCredito(data, empresa);
        // The tax comes from the event's own type, which processarEvento has already limited to
        // the IBS or CBS code, so getTributoCreditado does not return null on this path.
        evt.setTipoEvento(EnumTipoEventoCTeDesacordo.EVENTO_NORMAL.getEnumId());

        String tpEvento = data.get("procEventoNFe.evento.infEvento.tpEvento");
        evt.setTributoCreditado(getTributoCreditado(tpEvento));

        // Deferral fields are stored only when present and parseable as a short; otherwise they
        // stay unset and no exception is raised.
        String indDefStr = data.get("procEventoNFe.evento.infEvento.detEvento.indDeferimento");
        if (TMethods.isStrWithData(indDefStr) && ToolString.isAShortNumber(indDefStr)) {
            evt.setIndDeferimento(Short.valueOf(indDefStr));
        }
        String codMotDefStr = data.get("procEventoNFe.evento.infEvento.detEvento.cMotivoDeferimento");
        if (TMethods.isStrWithData(codMotDefStr) && ToolString.isAShortNumber(codMotDefStr)) {
            evt.setCodMotivoDeferimento(Short.valueOf(codMotDefStr));
        }
        evt.setMotivoDeferimento(data.get("procEventoNFe.evento.infEvento.detEvento.xMotivoDeferimento"));

        serviceEvtManifestacaoTransfCredito.saveOrUpdate(evt);
        return evt;
    }

    private EvtManifestacaoTransfCredito processarEvtManifestacaoTransfCreditoCancelado(
            Map<String, String> data,
            Empresa empresa
    ) {
        EvtManifestacaoTransfCredito evt = getEvtManifestacaoTransfCredito(data, empresa);
        // For a cancellation, the tax is resolved from tpEventoAut rather than tpEvento, and
        // nProtEvt is kept as the protocol of the cancelled event.
        evt.setTipoEvento(EnumTipoEventoCTeDesacordo.EVENTO_CANCELAMENTO.getEnumId());

        String tpEventoAut = data.get("procEventoNFe.evento.infEvento.detEvento.tpEventoAut");
        evt.setTributoCreditado(getTributoCreditado(tpEventoAut));

        evt.setProtocoloEventoCancelado(data.get("procEventoNFe.evento.infEvento.detEvento.nProtEvt"));

        String indDefStr = data.get("procEventoNFe.evento.infEvento.detEvento.indDeferimento");
        if (TMethods.isStrWithData(indDefStr) && ToolString.isAShortNumber(indDefStr)) {
            evt.setIndDeferimento(Short.valueOf(indDefStr));
        }
        String codMotDefStr = data.get("procEventoNFe.evento.infEvento.detEvento.cMotivoDeferimento");
        if (TMethods.isStrWithData(codMotDefStr) && ToolString.isAShortNumber(codMotDefStr)) {
            evt.setCodMotivoDeferimento(Short.valueOf(codMotDefStr));
        }
        evt.setMotivoDeferimento(data.get("procEventoNFe.evento.infEvento.detEvento.xMotivoDeferimento"));
        serviceEvtManifestacaoTransfCredito.saveOrUpdate(evt);
        return evt;
    }

    /**
     * Maps an event type code to a credited-tax id: the IBS manifestation code gives TRIBUTO_IBS,
     * the CBS code gives TRIBUTO_CBS, and any other code gives null.
     */
    private Short getTributoCreditado(String tpEvento) {
        if (TMethods.isEquals(tpEvento, EnumConstTipoEventoSucessaoFisco.MANIFESTACAO_TRANSF_CRED_IBS.getCodigo())) {
            return EnumConstTributoCreditadoEventosFiscais.TRIBUTO_IBS.getEnumId();
        } else if (TMethods.isEquals(tpEvento, EnumConstTipoEventoSucessaoFisco.MANIFESTACAO_TRANSF_CRED_CBS.getCodigo())) {
            return EnumConstTributoCreditadoEventosFiscais.TRIBUTO_CBS.getEnumId();
        }
        return null;
    }
}
