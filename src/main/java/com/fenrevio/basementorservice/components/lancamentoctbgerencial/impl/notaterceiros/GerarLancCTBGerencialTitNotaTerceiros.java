/*
 * Builds, for a NotaFiscalTerceiros, the summary list that BaseLancamentoCtbGerTitulol asks its
 * subclasses for. Each item's PlanoContaGerencial, together with the valorTotal of that item's
 * ItemNotaLivroFiscal, goes through somarResumo into one shared list, and that list is returned.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.notaterceiros;

import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGerTitulol;

import java.util.LinkedList;
import java.util.List;

public class GerarLancCTBGerencialTitNotaTerceiros extends BaseLancamentoCtbGerTitulol<NotaFiscalTerceiros> {

    @Override
    protected List<BaseLancamentoCtbGerTitulol.ResumoContaGerValor> getResumoContaGerValor(NotaFiscalTerceiros notaTerceiros) {
        List<BaseLancamentoCtbGerTitulol.ResumoContaGerValor> ret = new LinkedList<>();
        notaTerceiros.getItemNotaTerceiros().forEach((item) -> {
            PlanoContaGerencial pcg;
            pcg = item.getPlanoContaGerencial();
            // The value comes from the item's fiscal-book entry, not from the item itself, and the
            // item's account is passed as is, with no fallback when it is null.
            this.somarResumo(pcg, ret, item.getItemNotaLivroFiscal().getValorTotal());
        });
        return ret;
    }

}
