/*
 * Adapts a ConsumoAtivo to InterfaceRequisicao. Its movement date serves as the requisition date
 * and its Empresa passes through unchanged. Each ItemConsumoAtivo is wrapped in a
 * RequisicaoConsAtivoItemImpl, which in turn wraps that item's grade entries, so a caller walks
 * requisition, items and grades without touching the consumption types.
 */
package com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.impl.consumoativo;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConsumoAtivo;
import com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.InterfaceRequisicao;
import com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.InterfaceRequisicaoItem;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class RequisicaoConsAtivoImpl implements InterfaceRequisicao {

    private final ConsumoAtivo consumoAtivo;

    public RequisicaoConsAtivoImpl(ConsumoAtivo consumoAtivo) {
        this.consumoAtivo = consumoAtivo;
    }

    @Override
    public Date getDataRequisicao() {
        return consumoAtivo.getDataMovimentacao();
    }

    @Override
    public Empresa getEmpresa() {
        return consumoAtivo.getEmpresa();
    }

    @Override
    public List<InterfaceRequisicaoItem> getItens() {
        // Builds a new list on every call, with one wrapper per item in the order the consumption
        // record yields them. An empty item collection gives an empty list.
        List<InterfaceRequisicaoItem> ret = new LinkedList<>();
        for (ItemConsumoAtivo itemConsumoAtivo : consumoAtivo.getItemConsumoAtivo()) {
            ret.add(new RequisicaoConsAtivoItemImpl(itemConsumoAtivo));
        }
        return ret;
    }

}
