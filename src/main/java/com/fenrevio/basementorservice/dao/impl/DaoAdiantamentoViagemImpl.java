/*
 * Finds FechamentoAdiantamentoViagem records in a date window that have no loteContabil linked
 * through IntegAdiantViagemAdiantViagem.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AdiantamentoViagem;
import com.fenrevio.basementor.model.vo.FechamentoAdiantamentoViagem;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAdiantamentoViagemImpl extends DaoGenericEntityImpl<AdiantamentoViagem, Long> {

    @SuppressWarnings("unchecked")
    public List<FechamentoAdiantamentoViagem> buscarAdiantamentos(Date dataInicial, Date dataFinal) {
        // The left join keeps records that have no integration row, where i.loteContabil is then
        // null, along with records whose integration row has a null loteContabil; between includes
        // both ends.
        String sql = "select f FROM FechamentoAdiantamentoViagem f "
                + "inner join AdiantamentoViagem a on a = f.adiantamentoViagem "
                + "left join IntegAdiantViagemAdiantViagem i on f = i.adiantamentoViagem "
                + "where f.dataFechamento between :dataInicial and :dataFinal  and i.loteContabil is null";

        Query query = query(sql);
        query.setParameter("dataInicial", dataInicial);
        query.setParameter("dataFinal", dataFinal);

        return query.list();


    }
}
