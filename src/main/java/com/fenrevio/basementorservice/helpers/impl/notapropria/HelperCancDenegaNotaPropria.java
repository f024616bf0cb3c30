/*
 * Sets a situacaoDocumento and a status on the held NotaFiscalPropria and passes it to
 * ServiceCancelamentoNotaPropria. build stores the nota on this instance and returns it, so it
 * must run before any action. Each action fetches both services from Context and sets the two
 * fields before delegating, so the service receives the updated nota along with the given
 * SituacaoPedidos.
 */
package com.fenrevio.basementorservice.helpers.impl.notapropria;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceCancelamentoNotaPropria;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;

public class HelperCancDenegaNotaPropria implements AbstractHelper<NotaFiscalPropria> {

    private NotaFiscalPropria notaFiscalPropria;

    @Override
    public NotaFiscalPropria get() {
        return notaFiscalPropria;
    }

    @Override
    public HelperCancDenegaNotaPropria build(NotaFiscalPropria object) {
        this.notaFiscalPropria = object;
        return this;
    }

    /**
     * Uses situation DENEGADO with status REJ_NFE_DENEGADA_SEFAZ, then makes the same
     * cancelarDadosNotaPropria call that cancelarNotaFiscal makes.
     */
    public NotaFiscalPropria denegarNotaFiscal(SituacaoPedidos sitCanc) {
        ServiceCancelamentoNotaPropria service = Context.get(ServiceCancelamentoNotaPropria.class);
        ServiceSituacaoDocumentoImpl serviceSituacaoDocumento = Context.get(ServiceSituacaoDocumentoImpl.class);
        notaFiscalPropria.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.DENEGADO));
        notaFiscalPropria.setStatus(EnumConstNFeStatus.REJ_NFE_DENEGADA_SEFAZ.getValueShort());
        return service.cancelarDadosNotaPropria(notaFiscalPropria, sitCanc);
    }

    /**
     * Situation CANCELADO with status CANCELADA.
     */
    public NotaFiscalPropria cancelarNotaFiscal(SituacaoPedidos sitCanc) {
        ServiceCancelamentoNotaPropria service = Context.get(ServiceCancelamentoNotaPropria.class);
        ServiceSituacaoDocumentoImpl serviceSituacaoDocumento = Context.get(ServiceSituacaoDocumentoImpl.class);
        notaFiscalPropria.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.CANCELADO));
        notaFiscalPropria.setStatus(EnumConstNFeStatus.CANCELADA.getValueShort());
        return service.cancelarDadosNotaPropria(notaFiscalPropria, sitCanc);
    }

    /**
     * Sets situation CANCELADO as cancelarNotaFiscal does, but status INUTILIZADA, and delegates
     * to inutilizarNotaFiscal instead of cancelarDadosNotaPropria.
     */
    public NotaFiscalPropria inutilizarNotaFiscal(SituacaoPedidos sitCanc) {
        ServiceCancelamentoNotaPropria service = Context.get(ServiceCancelamentoNotaPropria.class);
        ServiceSituacaoDocumentoImpl serviceSituacaoDocumento = Context.get(ServiceSituacaoDocumentoImpl.class);
        notaFiscalPropria.setSituacaoDocumento(serviceSituacaoDocumento.get(EnumConstSituacaoDocumento.CANCELADO));
        notaFiscalPropria.setStatus(EnumConstNFeStatus.INUTILIZADA.getValueShort());
        return service.inutilizarNotaFiscal(notaFiscalPropria, sitCanc);
    }
}
