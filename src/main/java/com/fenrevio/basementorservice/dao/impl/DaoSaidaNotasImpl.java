/*
 * Reads one company's SaidaNotas whose integradoEcommerce flag is 0, either by identifier, by
 * dataCadastro range, or all of them. Each method builds an HQL query binding the same empresa and
 * flag parameters.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SaidaNotas;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoSaidaNotasImpl extends DaoGenericEntityImpl<SaidaNotas, Long> {

    /**
     * Returns null when the id is absent, belongs to another company or already has the flag set;
     * the max-results limit keeps uniqueResult from rejecting several rows.
     */
    public SaidaNotas getSaidaNotasNaoIntegradasPorIdentificadorAndEmpresa(Long idSaida, Empresa empresa){
        Query q = this.query(
                " select distinct s " +
                        " from SaidaNotas s " +
                        " where s.identificador = :idSaida " +
                        " and s.empresa = :empresa and s.integradoEcommerce = :nao");
        q.setEntity("empresa", empresa);
        q.setLong("idSaida", idSaida);
        q.setShort("nao", (short)0);
        q.setMaxResults(1);
        return (SaidaNotas) q.uniqueResult();
    }

    public List<SaidaNotas> getSaidaNotasNaoIntegradasPorDataCadastroAndEmpresa(Date dataInicial, Date dataFinal, Empresa empresa){
        Query q = this.query(
                " select distinct s " +
                        " from SaidaNotas s " +
                        " where s.dataCadastro between :dataInicial and :dataFinal " +
                        " and s.empresa = :empresa " +
                        " and s.integradoEcommerce = :nao");
        q.setEntity("empresa", empresa);
        // setDate binds only the date part, so any time of day on dataInicial and dataFinal is
        // dropped before the between comparison.
        q.setDate("dataInicial", dataInicial);
        q.setDate("dataFinal", dataFinal);
        q.setShort("nao", (short)0);
        return q.list();
    }

    public List<SaidaNotas> getSaidaNotasNaoIntegradasPorEmpresa(Empresa empresa){
        Query q = this.query(
                " select distinct s " +
                        " from SaidaNotas s " +
                        " where s.empresa = :empresa " +
                        " and s.integradoEcommerce = :nao");
        q.setEntity("empresa", empresa);
        q.setShort("nao", (short)0);
        return q.list();
    }

}
