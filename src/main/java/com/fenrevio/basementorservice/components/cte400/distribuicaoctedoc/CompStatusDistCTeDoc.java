/*
 * Derives a system status for a downloaded CT-e consultation record from its authority status and
 * whether a third-party invoice is linked to it. The stored status is only ever raised, never
 * lowered.
 */
package com.fenrevio.basementorservice.components.cte400.distribuicaoctedoc;

import com.fenrevio.basementor.constants.enums.cte.EnumConstCTeStatus;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaCTeDestDocs;

import org.springframework.stereotype.Component;

@Component
public class CompStatusDistCTeDoc {

    /**
     * Rules apply in order, and the first match wins. A cancelled or denied CT-e with a linked
     * invoice is inconsistent; without one it is final denied or cancelled. Any other linked
     * invoice counts as processed, authorized means download complete, and everything else stays
     * initial. Cancellation and denial are checked before the linked-invoice rule, so they are
     * never reported as processed. getStatusSefaz must be non-null, since intValue is called on
     * it.
     */
    public void definirStatusConsultaDoc(ConsultaCTeDestDocs cons) {
        // A missing status starts at the initial value, so that setStatus has something to compare
        // against.
        if (cons.getStatusSistema() == null) {
            cons.setStatusSistema(EnumConstStatLancNFTerceiros.STAT_INICIAL_INDEFINIDO.getValue());
        }
        if (EnumConstCTeStatus.isStatusCancelado(cons.getStatusSefaz().intValue())
                && cons.getNotaFiscalTerceiros() != null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE);
            return;
        }
        if (EnumConstCTeStatus.isStatusDenegado(cons.getStatusSefaz().intValue())
                && cons.getNotaFiscalTerceiros() != null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE);
            return;
        }
        if (EnumConstCTeStatus.isStatusDenegado(cons.getStatusSefaz().intValue())
                && cons.getNotaFiscalTerceiros() == null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA);
            return;
        }
        if (EnumConstCTeStatus.isStatusCancelado(cons.getStatusSefaz().intValue())
                && cons.getNotaFiscalTerceiros() == null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA);
            return;
        }
        if (cons.getNotaFiscalTerceiros() != null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_CONF_OPERACAO);
            return;
        }
        if (EnumConstCTeStatus.isStatusAutorizado(cons.getStatusSefaz().intValue())) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INTER_DOWNLOAD_COMPLETO);
            return;
        }
        setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INICIAL_INDEFINIDO);
    }

    /**
     * Keeps the higher of the current and proposed values, and an equal value is written again.
     * Example: with a current value of 5, proposing 3 leaves 5, while proposing 7 stores 7.
     */
    private void setStatus(ConsultaCTeDestDocs cons, EnumConstStatLancNFTerceiros enumConstStatLancNFTerceiros) {
        if (cons.getStatusSistema().shortValue() > enumConstStatLancNFTerceiros.getValue()) {
            return;
        }
        cons.setStatusSistema(enumConstStatLancNFTerceiros.getValue());
    }

    /**
     * Applies an explicit status under the same no-downgrade rule; getStatusSistema must already
     * be non-null here, because this path sets no default.
     */
    public void definirStatusConsultaDoc(ConsultaCTeDestDocs c, EnumConstStatLancNFTerceiros stat) {
        setStatus(c, stat);
    }

}
