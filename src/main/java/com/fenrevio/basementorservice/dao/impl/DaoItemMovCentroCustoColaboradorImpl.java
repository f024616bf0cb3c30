/*
 * Lists the ItemMovCentroCustoColaborador rows for the colaborador of a MovimentoFolha whose
 * movimentoCentroCusto periodoAlocacao equals the start date of that movimento's aberturaPeriodo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemMovCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Criteria;
import org.springframework.stereotype.Repository;

@Repository
public class DaoItemMovCentroCustoColaboradorImpl extends DaoGenericEntityImpl<ItemMovCentroCustoColaborador, java.lang.Long> {

    public List<ItemMovCentroCustoColaborador> getItensAlocacaoFolha(MovimentoFolha mov) {
        Criteria c = criteria();
        c.createAlias("movimentoCentroCusto", "mcc");
        // Both mov and its getAberturaPeriodo() must be non-null, or a NullPointerException is
        // thrown before any query is built.
        return toList(restrictions(c,
                eq("colaborador", mov.getColaborador()),
                eq("mcc.periodoAlocacao", mov.getAberturaPeriodo().getDataInicio())
                    )
        );
    }

}
