/*
 * Applies the authority's protocol answer for a note's authorization to the note entity. It first
 * copies the numeric status and a reason capped at 255 characters, then takes one of three
 * branches. An authorized note gets DANFE printing enabled and the protocol number, its XML record
 * stores the serialized protocol, and its order situation is updated. A denied note keeps the
 * protocol but has printing disabled and goes to the deny helper. Any other status disables
 * printing and clears the protocol.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.v400;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.nfe.consulta.base.BaseMethodsAtualizarNota;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceAtualizarConteudoAprovacao;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperCancDenegaNotaPropria;
import com.fenrevio.basementortools.tools.xtream.ToolXtreamXML;
import com.fenrevio.basementorxml.model.XMLNfePropria;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AtualizarConteudoAprovacao extends BaseMethodsAtualizarNota implements InterfaceAtualizarConteudoAprovacao {

    private static final TLogger logger = TLogger.get(AtualizarConteudoAprovacao.class);

    @Override
    public void atualizarConteudoAprovacao(
            NFeProtocolo protRec,
            NotaFiscalPropria nfe,
            Usuario usuario,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento opcoesRelacionamento) throws Exception {
        {
            try {
                // Short.valueOf throws NumberFormatException for a null or non-numeric status; the
                // catch below logs it and rethrows it wrapped.
                nfe.setStatus(Short.valueOf(protRec.getStatus()));
                String motivo = getMotivo(protRec);
                nfe.setMotivo(motivo);
                Short status = Short.valueOf(protRec.getStatus());
                // Authorization is tested before denial, so a status that both checks accept would
                // be treated as authorized.
                if (EnumConstNFeStatus.isStatusAutorizada(status.intValue())) {
                    atualizarNFeAprovada(nfe, protRec, usuario, opcoesFaturamento, opcoesRelacionamento);
                } else {
                    if (EnumConstNFeStatus.isStatusDenegada(status.intValue())) {
                        atualizarNFeDenegada(nfe, protRec, status, motivo, opcoesFaturamento);
                    } else {
                        atualizarNFeOutroStatus(nfe);
                    }

                }

            } catch (Exception ex) {
                // Logs through java.util.logging rather than the class's TLogger, then wraps the
                // failure so callers receive it as the cause of a plain Exception.
                Logger.getLogger(AtualizarConteudoAprovacao.class.getName()).log(Level.SEVERE, null, ex);
                throw new Exception(ex);
            }
        }
    }

    /**
     * Caps the reason at its first 255 characters, so a 300-character reason keeps characters 0 to
     * 254. A null reason is returned unchanged.
     */
    private String getMotivo(NFeProtocolo protRec) {
        String motivo = protRec.getMotivo();

        if ((motivo != null) && (motivo.length() > 255)) {

            motivo = motivo.substring(0, 255);
        }
        return motivo;
    }

    /**
     * Used for every status that is neither authorized nor denied, so no earlier protocol number
     * stays on the note.
     */
    private void atualizarNFeOutroStatus(NotaFiscalPropria nfe) {
        nfe.setLiberarImpDanfe((short) 0);
        nfe.setNrProtocolo(null);
    }

    /**
     * The protocol number is set on the note before the XML record is saved, and the order
     * situation is updated only after that save returns without error.
     */
    private void atualizarNFeAprovada(NotaFiscalPropria nfe, NFeProtocolo protRec, Usuario usuario, OpcoesFaturamento opcoes, OpcoesRelacionamento opcoesRel) throws Exception {
        nfe.setLiberarImpDanfe((short) 1);
        nfe.setNrProtocolo(protRec.getNumeroProtocolo());
        XMLNfePropria x = findCreateXMLNfePropria(nfe);
        // The note id is assigned on each call, so the record is linked to the note whether the
        // helper found an existing one or made a new one.
        x.setIdNotaPropria(nfe.getIdentificador());
        // The whole protocol object is serialized to XML text, not only its number.
        x.setConteudoAprovacao(ToolXtreamXML.toXML(protRec));
        saveOrUpdateXMLNotaPropria(x);
        atualizarSituacaoPedido(nfe, opcoes.getSituacaoPedidosFat());
        sendEmail(nfe, usuario, opcoesRel);
    }

    private void atualizarNFeDenegada(NotaFiscalPropria nfe, NFeProtocolo protRec, Short status, String motivo, OpcoesFaturamento opcoes) {
        nfe.setLiberarImpDanfe((short) 0);
        nfe.setNrProtocolo(protRec.getNumeroProtocolo());
        // Denied notes use the billing options' situation for voided or excluded orders, not the
        // cancellation one.
        atualizaDadosNfeDenegada(nfe, status, motivo, opcoes.getSituacaoPedidosInutExc());
    }

    /**
     * Writes the given status and reason onto the note before build(nfe), so the deny helper sees
     * them on the note it receives.
     */
    private void atualizaDadosNfeDenegada(NotaFiscalPropria nfe, Short status, String motivo, SituacaoPedidos s) {
        nfe.setStatus(status);
        nfe.setMotivo(motivo);
        new HelperCancDenegaNotaPropria()
                .build(nfe)
                .denegarNotaFiscal(s);
    }

    private void sendEmail(NotaFiscalPropria nfe, Usuario usuario, OpcoesRelacionamento opcoesRelacionamento) throws Exception {
        try {
            if (EnumConstNFeStatus.isStatusAutorizada(nfe.getStatus().intValue())) {
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception(ex);
        }
    }

}
