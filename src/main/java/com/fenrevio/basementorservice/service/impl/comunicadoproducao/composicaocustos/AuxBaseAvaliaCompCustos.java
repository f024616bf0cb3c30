/*
 * Gives cost-evaluation helpers a shared factory that creates a composition cost item preset with
 * company and reference date, leaving all other fields for callers to fill.
 */
package com.fenrevio.basementorservice.service.impl.comunicadoproducao.composicaocustos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;

import java.util.Date;

public abstract class AuxBaseAvaliaCompCustos {

    public ItemComposicaoCusto newItemComposicaoCusto(Empresa empresa, Date dataRef) {
        ItemComposicaoCusto item = new ItemComposicaoCusto();
        item.setEmpresa(empresa);
        item.setDataReferencia(dataRef);
        return item;
    }
}
