/*
 * Spring repository for ConciliacaoBancaria that reads balances and dates from reconciliation
 * history.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoConciliacaoBancariaImpl extends DaoGenericEntityImpl<ConciliacaoBancaria, Long> {

    public Double getSaldoAnterior(Date dataInicial, ContaValores contaValores) {

        // Picks the most recent reconciliation day strictly before dataInicial for the account and
        // returns its current balance. Days on the 3rd and 7th, queried with the 7th, give the
        // 3rd's balance.
        String query
                = "select\n"
                + "c.valorSaldoAtualMov  as valor\n"
                + "from ConciliacaoBancariaDia c\n"
                + "where c.conciliacaoBancaria.contaValores.identificador = :idConta\n"
                + "and c.dataMovimento < :dataIncial\n"
                + "order by c.dataMovimento desc";
        Query q = query(query);
        q.setParameter("dataIncial", dataInicial);
        q.setParameter("idConta", contaValores.getIdentificador());
        q.setMaxResults(1);

        Double d = (Double) q.uniqueResult();
        // An account with no earlier day yields 0 instead of null.
        return ToolMethods.isNull(d).booleanValue() ? 0 : d;
    }
    
    public Date getDataFinalUltimaConciliacao(ContaValores contavalor){
        // Latest dataFinal among the account's reconciliations; null when the account has none.
        Query q = query("select max(c.dataFinal) from ConciliacaoBancaria c where c.contaValores = :contaValores");
        q.setParameter("contaValores", contavalor);
        q.setMaxResults(1);
        return (Date) q.uniqueResult();
    }
    
}
