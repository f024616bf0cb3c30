/*
 * Supplies, for third-party invoices, the per-account value summary the base class uses to build
 * managerial entries: each item adds its fiscal-book total under its own managerial account.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl;

import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGerencial;

import java.util.LinkedList;
import java.util.List;

public class GerarLancCTBGerencialTitNotaTerceiros extends BaseLancamentoCtbGerencial<NotaFiscalTerceiros> {

    @Override
    protected List<ResumoContaGerValor> getResumoContaGerValor(NotaFiscalTerceiros notaTerceiros) {

        List<ResumoContaGerValor> ret = new LinkedList<>();
        notaTerceiros.getItemNotaTerceiros().forEach((ItemNotaTerceiros item) -> {
            PlanoContaGerencial pcg = item.getPlanoContaGerencial();
            // The account is read from the item itself rather than from its product, and the
            // inherited somarResumo receives it with the list being built.
            somarResumo(pcg, ret, item.getItemNotaLivroFiscal().getValorTotal());
        });
        return ret;
    }
}
