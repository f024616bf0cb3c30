/*
 * Derives the system status of a distributed NFS-e document query from the tax authority status
 * and from whether a third-party invoice is already linked to it. Every status change goes through
 * setStatus, and setStatus only writes a value that is not lower than the one already stored. The
 * two overloads either apply a given status directly, or first turn an event type into an
 * authorized or cancelled tax authority status and then run the main derivation.
 */
package com.fenrevio.basementorservice.components.nfse;

import com.fenrevio.basementor.constants.enums.nfse.EnumConstNSeStatus;
import com.fenrevio.basementor.constants.enums.nfse.EnumConstTipoEventoNFSe;
import com.fenrevio.basementor.constants.enums.notasfiscais.EnumConstStatLancNFTerceiros;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDocsDist;

import org.springframework.stereotype.Component;

@Component
public class CompStatusDistNFSeDoc {

    public void definirStatusConsultaDoc(ConsultaNFSeDestDocsDist cons) {
        // A null status is seeded first because setStatus unboxes it in a numeric comparison.
        if (cons.getStatusSistema() == null) {
            cons.setStatusSistema(EnumConstStatLancNFTerceiros.STAT_INICIAL_INDEFINIDO.getValue());
        }
        // Cancellation is checked before the linked-invoice branch, so a cancelled document with a
        // linked invoice ends up inconsistent instead of confirmed. getStatusSefaz must be
        // non-null here because of intValue.
        if (EnumConstNSeStatus.isStatusCancelado(cons.getStatusSefaz().intValue()) && cons.getNotaFiscalTerceiros() != null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_STAT_INCONSISTENTE);
        } else if (EnumConstNSeStatus.isStatusCancelado(cons.getStatusSefaz().intValue()) && cons.getNotaFiscalTerceiros() == null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_DENEGADADA_CANCELADA);
        } else if (cons.getNotaFiscalTerceiros() != null) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_FINAL_LANC_PROCESSADA_CONF_OPERACAO);
        } else if (EnumConstNSeStatus.isStatusAutorizado(cons.getStatusSefaz().intValue())) {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INTER_DOWNLOAD_COMPLETO);
        } else {
            setStatus(cons, EnumConstStatLancNFTerceiros.STAT_INICIAL_INDEFINIDO);
        }
    }

    private void setStatus(ConsultaNFSeDestDocsDist cons, EnumConstStatLancNFTerceiros enumConstStatLancNFTerceiros) {
        // The status only moves upward. For example, if the stored value is higher than the target
        // value, the call returns and the stored value is kept.
        if (cons.getStatusSistema() > enumConstStatLancNFTerceiros.getValue()) {
            return;
        }
        cons.setStatusSistema(enumConstStatLancNFTerceiros.getValue());
    }

    public void definirStatusConsultaDoc(ConsultaNFSeDestDocsDist c, EnumConstStatLancNFTerceiros stat) {
        setStatus(c, stat);
    }

    public void definirStatusConsultaDoc(ConsultaNFSeDestDocsDist c, EnumConstTipoEventoNFSe stat) {
        // The tax authority status defaults to authorized and becomes cancelled only for a
        // cancellation event.
        c.setStatusSefaz(EnumConstNSeStatus.AUTORIZADO.getValueShort());
        if (stat.isEventoCancelamento()) {
            c.setStatusSefaz(EnumConstNSeStatus.CANCELADA.getValueShort());
        }
        definirStatusConsultaDoc(c);
    }

}
