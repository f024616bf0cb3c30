/*
 * Passes one NFCe, stored on this instance by build (which must run first), to
 * ServiceCancelamentoNFCe together with the given SituacaoPedidos. Each action looks the service
 * up from Context. denegarNotaFiscal and cancelarNotaFiscal make the same cancelarDadosNFCe call,
 * and inutilizarNotaFiscal calls the service's inutilizarNotaFiscal. Unlike the NotaFiscalPropria
 * helper, no situation or status is set here before delegating.
 */
package com.fenrevio.basementorservice.helpers.impl.nfce;

import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.nfce.ServiceCancelamentoNFCe;
import com.fenrevio.basementorspringcontext.Context;

public class HelperCancelaDenegaNFCe implements AbstractHelper<NFCe> {

    private NFCe nfce;

    @Override
    public NFCe get() {
        return nfce;
    }

    @Override
    public HelperCancelaDenegaNFCe build(NFCe object) {
        this.nfce = object;
        return this;
    }

    public NFCe denegarNotaFiscal(SituacaoPedidos sitCanc) {
        ServiceCancelamentoNFCe service = Context.get(ServiceCancelamentoNFCe.class);
        return service.cancelarDadosNFCe(nfce, sitCanc);
    }

    public NFCe cancelarNotaFiscal(SituacaoPedidos sitCanc) {
        ServiceCancelamentoNFCe service = Context.get(ServiceCancelamentoNFCe.class);
        return service.cancelarDadosNFCe(nfce, sitCanc);
    }

    public NFCe inutilizarNotaFiscal(SituacaoPedidos sitCanc) {
        ServiceCancelamentoNFCe service = Context.get(ServiceCancelamentoNFCe.class);
        return service.inutilizarNotaFiscal(nfce, sitCanc);
    }
}
