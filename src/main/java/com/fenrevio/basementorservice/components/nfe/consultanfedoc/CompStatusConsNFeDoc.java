/*
 * Derives the system status and observation text of a distributed NF-e document query from its
 * manifestation events and from whether a third-party invoice is linked. The main
 * definirStatusConsultaDoc checks rules in a fixed order and stops at the first match. Its status
 * writes after the initial default go through setStatus, which lets the numeric system status only
 * stay or rise. The exception is when a status flagged invalid for an invoice meets a linked
 * invoice, which forces the inconsistent status. The other public methods either record the SEFAZ
 * code and reason first or map one SEFAZ event type straight to a status.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstTipoEventoNFe;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestEvtDist;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompStatusConsNFeDoc {

    /**
     * Stores the SEFAZ code and reason as status text before running the rule chain, so the
     * observation messages can start with it. For example, code 100 and reason R give "100: R",
     * and a null code prints as "null".
     */
    public void definirStatusConsultaDoc(
            ConsultaNFeDestDocsDist cons,
            Short statusSefazEvt,
            String motivoSefaz
    ) {
        cons.setStatusTexto(statusSefazEvt + ": " + motivoSefaz);
        definirStatusConsultaDoc(cons);
    }

    /**
     * Rules run in this order: DESCONHECIMENTO_DA_OPERACAO, OPERACAO_NAO_REALIZADA, cancelled or
     * irregular status, confirmation, CIENCIA_DA_EMISSAO, invalid events, linked invoice, default.
     * The event list is streamed once per rule and must not be null.
     */
    public void definirStatusConsultaDoc(
            ConsultaNFeDestDocsDist cons
    ) {
        // Gives setStatus a starting value, since its comparison unboxes statusSistema and would
        // throw on null.
        if (cons.getStatusSistema() == null) {
            cons.setStatusSistema(EnumConstStatLancNFTerceiros.STAT_INICIAL_INDEFINIDO.getValue());
        }

        Optional<EvtNFeManifestoDest> found;
        // Events with a null type are skipped. A final-status match wins over every later rule:
        // with a linked invoice the result is the inconsistent status, and when the document's own
        // SEFAZ code is a final rejection it is STAT_FINAL_INDEFINIDO.
        found = cons.getEvtNFeManifestoDest().stream()
                .filter(i -> i.getTipoEvento() != null
                        && ToolMethods.isEquals(i.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.DESCONHECIMENTO_DA_OPERACAO.getCodigo())
                        && NFeConstStatusEventoNFe.isStatusFinal(i.getStatus()))
                .findFirst();
        if (found.isPresent()) {
            if (cons.getNotaFiscalTerceiros() != null) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE);
            } else if (NFeConstStatusEventoNFe.isStatusFinalRejeicao(cons.getStatusCodSefaz())) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_INDEFINIDO);
            } else {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_DESCONHECIMENTO_OPERACAO);
            }
            return;
        }

        found = cons.getEvtNFeManifestoDest().stream()
                .filter(i -> i.getTipoEvento() != null
                        && ToolMethods.isEquals(i.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.OPERACAO_NAO_REALIZADA.getCodigo())
                        && NFeConstStatusEventoNFe.isStatusFinal(i.getStatus()))
                .findFirst();
        if (found.isPresent()) {
            if (cons.getNotaFiscalTerceiros() != null) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE);
            } else if (NFeConstStatusEventoNFe.isStatusFinalRejeicao(cons.getStatusCodSefaz())) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_INDEFINIDO);
            } else {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_OPERACAO_NAO_REALIZADA);
            }
            return;
        }

        // Unlike the other checks, this filter ignores the event type and tests only the status. A
        // match also overwrites statusSefaz with CANCELADA before the system status is set.
        found = cons.getEvtNFeManifestoDest().stream()
                .filter(i -> NFeConstStatusEventoNFe.isNFCancRejeitaIrregular(i.getStatus()))
                .findFirst();
        if (found.isPresent()) {
            cons.setStatusSefaz(EnumConstNFeStatus.CANCELADA.getValue().shortValue());
            if (cons.getNotaFiscalTerceiros() != null) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE);
            } else {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA);
            }
            return;
        }

        // An event whose status is EVENTO_CIENCIA_NFE_REJ_EVT_CIENCIA_APOS_CONFIRMACAO counts here
        // whatever its type code, as long as that status is final, so it is routed to confirmation
        // rather than to the CIENCIA_DA_EMISSAO rule.
        found = cons.getEvtNFeManifestoDest().stream()
                .filter(i -> i.getTipoEvento() != null
                        && (ToolMethods.isEquals(i.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO.getCodigo())
                        || TMethods.isEquals(NFeConstStatusEventoNFe.EVENTO_CIENCIA_NFE_REJ_EVT_CIENCIA_APOS_CONFIRMACAO,
                        NFeConstStatusEventoNFe.valueOfCodigo(i.getStatus())))
                        && NFeConstStatusEventoNFe.isStatusFinal(i.getStatus()))
                .findFirst();
        if (found.isPresent()) {
            // The intermediate status is written first; because setStatus never lowers the value,
            // the branch result below only takes effect when its value is at least as high.
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INTER_CONFIRMADA_OPERACAO);
            if (cons.getNotaFiscalTerceiros() != null) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_CONF_OPERACAO);
            } else if (NFeConstStatusEventoNFe.isStatusFinalRejeicao(cons.getStatusCodSefaz())) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_INDEFINIDO);
            } else {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INTER_LANC_INDEFINIDO);
            }
            return;
        }

        found = cons.getEvtNFeManifestoDest().stream()
                .filter(i -> i.getTipoEvento() != null
                        && ToolMethods.isEquals(i.getTipoEvento().getCodEvento(), NFeConstTipoManifestoDestNFe.CIENCIA_DA_EMISSAO.getCodigo())
                        && NFeConstStatusEventoNFe.isStatusFinal(i.getStatus()))

                .findFirst();
        if (found.isPresent()) {
            // Same pattern as the confirmation branch: with a linked invoice,
            // STAT_INTER_LANC_PROCESSADA is stored only if it is not lower than the status just
            // written.
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INTER_CIENCIA_OPERACAO);
            if (cons.getNotaFiscalTerceiros() != null) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INTER_LANC_PROCESSADA);
            } else if (NFeConstStatusEventoNFe.isStatusFinalRejeicao(cons.getStatusCodSefaz())) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_INDEFINIDO);
            } else {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INTER_CIENCIA_OPERACAO);
            }
            return;
        }

        // Reached only when no final manifestation matched. Any typed event whose status is not
        // valid discards the previous observation and rebuilds it from the status text plus a
        // space and message M.ERP.1910.004.
        found = cons.getEvtNFeManifestoDest().stream()
                .filter(i -> i.getTipoEvento() != null
                        && !NFeConstStatusEventoNFe.isEventoValido(i.getStatus()))
                .findFirst();
        if (found.isPresent()) {
            cons.setObservacao("");
            if (TMethods.isStrWithData(cons.getStatusTexto())) {
                cons.setObservacao(cons.getStatusTexto() + " ");
            }
            cons.setObservacao(cons.getObservacao() + MessagesBaseMentor.getTextDetailsMsg("M.ERP.1910.004"));
            if (cons.getNotaFiscalTerceiros() == null) {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INICIAL_INDEFINIDO);
            } else {
                setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE);
            }
            return;
        }

        // With a linked invoice and no matching event, the system status is left as it is and only
        // the observation is rebuilt, using message M.ERP.1910.005.
        if (cons.getNotaFiscalTerceiros() != null) {
            cons.setObservacao("");
            if (TMethods.isStrWithData(cons.getStatusTexto())) {
                cons.setObservacao(cons.getStatusTexto() + " ");
            }
            cons.setObservacao(cons.getObservacao() + MessagesBaseMentor.getTextDetailsMsg("M.ERP.1910.005"));
            return;
        }

        // Default for documents with no decisive event and no invoice; the initial status is
        // requested, and setStatus ignores it if a higher value is already stored.
        setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INICIAL_INDEFINIDO);
        cons.setObservacao("");
        if (TMethods.isStrWithData(cons.getStatusTexto())) {
            cons.setObservacao(cons.getStatusTexto() + " ");
        }
        cons.setObservacao(cons.getObservacao() + MessagesBaseMentor.getTextDetailsMsg("M.ERP.1910.004"));
    }

    /**
     * Returns whether statusSistema was written. The value only stays or rises: a stored 5 is kept
     * when the requested status maps to 3. A status flagged invalid for an invoice, when an
     * invoice is linked, bypasses the comparison and stores the inconsistent status.
     */
    private boolean setStatus(ConsultaNFeDestDocsDist cons, EnumConstStatLancNFTerceiros enumConstStatLancNFTerceiros) {
        if (enumConstStatLancNFTerceiros.isStatusInvalidoLancamentoNF() && cons.getNotaFiscalTerceiros() != null) {
            cons.setStatusSistema(EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE.getValue());
            return true;
        }
        if (cons.getStatusSistema() > enumConstStatLancNFTerceiros.getValue())
            return false;
        cons.setStatusSistema(enumConstStatLancNFTerceiros.getValue());
        return true;
    }

    /**
     * Public entry for a single status change. Callers must ensure statusSistema is not null,
     * since this path skips the initialisation done by the rule chain.
     */
    public boolean definirStatusConsultaDoc(ConsultaNFeDestDocsDist c, EnumConstStatLancNFTerceiros stat) {
        return setStatus(c, stat);
    }

    /**
     * Returns true for the five recognised SEFAZ event types even when setStatus declined the
     * change, and false for any other type. Only cancellation also sets statusSefaz to CANCELADA.
     */
    public boolean definirStatusSefazConsultaDoc(ConsultaNFeDestEvtDist evt, Long tipoEventoSefaz) {
        if (ToolMethods.isEqualsNumber(tipoEventoSefaz, EnumConstTipoEventoNFe.CANCELAMENTO.getValue())) {
            evt.getConsultaNFeDoc().setStatusSefaz(EnumConstNFeStatus.CANCELADA.getValueShort());
            definirStatusConsultaDoc(evt.getConsultaNFeDoc(), EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA);
            return true;
        } else if (ToolMethods.isEqualsNumber(tipoEventoSefaz, EnumConstTipoEventoNFe.CIENCIA_OPERACAO.getValue())) {
            definirStatusConsultaDoc(evt.getConsultaNFeDoc(), EnumConstStatLancNFTerceiros.STAT_INTER_CIENCIA_OPERACAO);
            return true;
        } else if (ToolMethods.isEqualsNumber(tipoEventoSefaz, EnumConstTipoEventoNFe.CONFIRMACAO_OPERACAO.getValue())) {
            definirStatusConsultaDoc(evt.getConsultaNFeDoc(), EnumConstStatLancNFTerceiros.STAT_INTER_CONFIRMADA_OPERACAO);
            return true;
        } else if (ToolMethods.isEqualsNumber(tipoEventoSefaz, EnumConstTipoEventoNFe.OPERACAO_NAO_REALIZADA.getValue())) {
            definirStatusConsultaDoc(evt.getConsultaNFeDoc(), EnumConstStatLancNFTerceiros.STAT_FINAL_OPERACAO_NAO_REALIZADA);
            return true;
        } else if (ToolMethods.isEqualsNumber(tipoEventoSefaz, EnumConstTipoEventoNFe.DESCONHECIMENTO_OPERACAO.getValue())) {
            definirStatusConsultaDoc(evt.getConsultaNFeDoc(), EnumConstStatLancNFTerceiros.STAT_FINAL_DESCONHECIMENTO_OPERACAO);
            return true;
        }
        return false;
    }
}
