/*
 * Wraps one line-production service order so callers can ask whether it is closed. build stores
 * the order and osFechada checks it.
 */
package com.fenrevio.basementorservice.helpers.impl.oslinhaproducao;

import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperOrdemServicoLinhaProd implements AbstractHelper<OrdemServicoProdLinhaProd> {

    private OrdemServicoProdLinhaProd ordemProducao;

    @Override
    public OrdemServicoProdLinhaProd get() {
        return ordemProducao;
    }

    @Override
    public HelperOrdemServicoLinhaProd build(OrdemServicoProdLinhaProd object) {
        this.ordemProducao = object;
        return this;
    }

    public Boolean osFechada() {
        if (ordemProducao == null) {
            return false;
        }
        // The order counts as closed when none of its subdivisions lacks a closing date, so an
        // empty subdivision list also counts as closed.
        return !ordemProducao.getSubDivisoesOS().stream()
                .filter(i -> i.getDataFechamento() == null)
                .findFirst().isPresent();
    }

}
