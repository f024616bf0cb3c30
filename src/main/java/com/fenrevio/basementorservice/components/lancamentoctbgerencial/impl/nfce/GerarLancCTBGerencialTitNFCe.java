/*
 * Supplies the base title-entry generator with amounts per management account for an NFCe note,
 * taken from the note's items.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.nfce;

import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGerTitulol;

import java.util.LinkedList;
import java.util.List;

public class GerarLancCTBGerencialTitNFCe
        extends BaseLancamentoCtbGerTitulol<NFCe> {

    /**
     * Builds a new list for each note and passes each item's total, with its product's management
     * account, to the inherited somarResumo, which fills that list.
     */
    @Override
    protected List<ResumoContaGerValor> getResumoContaGerValor(NFCe nfce) {
        List<ResumoContaGerValor> ret = new LinkedList<>();
        nfce.getItens().forEach(item -> {
            PlanoContaGerencial pcg = item.getProduto().getPlanoContaGerencial();
            somarResumo(pcg, ret, item.getValorTotal());
        });
        return ret;
    }

}
