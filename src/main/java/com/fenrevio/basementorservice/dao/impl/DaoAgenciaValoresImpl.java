/*
 * Reads balances for a ContaValores from two database functions and finds AgenciaValores by
 * Pessoa. Both balance methods bind the account identificador and the date range. They then turn
 * each (valor_saldo, data_saldo) row into a SaldoValorConta labelled with the agency's pessoa name
 * and the account descricao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.impl.SaldoValorConta;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoAgenciaValoresImpl extends DaoGenericEntityImpl<AgenciaValores, Long> {

    @SuppressWarnings("unchecked")
    public List<SaldoValorConta> findSaldoEmissao(Date dataInicial, Date dataFinal, ContaValores conta) {
        // Native SQL over a function that returns rows; columns are read by position, valor_saldo
        // as BigDecimal and data_saldo as Date.
        Query query = (Query) sqlQuery("select valor_saldo,data_saldo from SALDO_BANCO_EMISSAO(:conta,:dataIn,:dataFim)");
        query.setParameter("dataIn", dataInicial);
        query.setParameter("dataFim", dataFinal);
        query.setParameter("conta", conta.getIdentificador());

        List<Object[]> list = query.list();
        List<SaldoValorConta> result = new ArrayList<>();
        for (Object[] values : list) {
            SaldoValorConta saldo = new SaldoValorConta();
            saldo.setValorSaldo(((BigDecimal) values[0]).doubleValue());
            saldo.setDataSaldo((Date) values[1]);
            // conta must have an agenciaValor with a pessoa, since every row reads its name; the
            // same name and descricao are copied onto each row.
            saldo.setAgencia(conta.getAgenciaValor().getPessoa().getNome());
            saldo.setNrConta(conta.getDescricao());
            result.add(saldo);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public List<SaldoValorConta> findSaldoCompensacao(Date dataInicial, Date dataFinal, ContaValores conta) {
        // Same mapping as findSaldoEmissao; only the database function differs.
        Query query = (Query) sqlQuery("select valor_saldo,data_saldo from SALDO_BANCO_COMPENSACAO(:conta,:dataIn,:dataFim)");
        query.setParameter("dataIn", dataInicial);
        query.setParameter("dataFim", dataFinal);
        query.setParameter("conta", conta.getIdentificador());

        List<Object[]> list = query.list();
        List<SaldoValorConta> result = new ArrayList<>();
        for (Object[] values : list) {
            SaldoValorConta saldo = new SaldoValorConta();
            saldo.setValorSaldo(((BigDecimal) values[0]).doubleValue());
            saldo.setDataSaldo((Date) values[1]);
            saldo.setAgencia(conta.getAgenciaValor().getPessoa().getNome());
            saldo.setNrConta(conta.getDescricao());
            result.add(saldo);
        }
        return result;
    }

    public AgenciaValores findByPessoa(Pessoa pessoa) {
        Criteria criteria = criteria();
        criteria.add(eq("pessoa", pessoa));
        // Limiting to one row makes uniqueResult return the first match, or null when none exists,
        // instead of failing on several; with no ordering, which match comes back is not fixed.
        criteria.setMaxResults(1);
        return (AgenciaValores) criteria.uniqueResult();
    }
}
