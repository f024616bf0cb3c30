/*
 * Totals title settlements (BaixaTitulo) for a payment form and a pay/receive flag, once for a
 * single person and once for a person group. Each query aggregates into one row, which
 * AliasToEntityMapResultTransformer turns into a map keyed by the select aliases totalOperacao and
 * quantidadeTitulos.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.HashMap;

import org.hibernate.query.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoGrupoDeBaixaImpl extends DaoGenericEntityImpl<GrupoDeBaixa, java.lang.Long> {

    /**
     * For example, two settlements of the same titulo for 100 and 50 give totalOperacao 150 and
     * quantidadeTitulos 1; with no matches, coalesce yields 0 and the count is 0.
     */
    public HashMap findTotalOperacaoByFormaPagamentoPessoa(Pessoa pessoa, Short tipoFormaPagamento, Short pagRec) {
        String hql = " select coalesce(sum(b.totalOperacao),0) as totalOperacao, "
                + " count(distinct b.titulo.identificador) as quantidadeTitulos "
                + " from BaixaTitulo b "
                + " inner join b.grupoDeBaixaFormas gbf "
                + " where gbf.formaPagamento = :formaPagamento "
                + " and b.titulo.pessoa = :pessoa "
                + " and gbf.grupoDeBaixa.pagRec = :pagRec ";
        Query q = query(hql);
        q.setEntity("pessoa", pessoa);
        q.setShort("formaPagamento", tipoFormaPagamento);
        q.setShort("pagRec", pagRec);
        // Without this transformer the aggregate row would come back as an Object array and the
        // HashMap cast below would fail.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

    /**
     * Runs the same aggregation, but matches titles whose person belongs to grupoPessoas rather
     * than a single person.
     */
    public HashMap findTotalOperacaoByFormaPagamentoGrupoPessoa(GrupoPessoas grupoPessoas, Short tipoFormaPagamento, Short pagRec) {
        String hql = " select coalesce(sum(b.totalOperacao),0) as totalOperacao, "
                + " count(distinct b.titulo.identificador) as quantidadeTitulos "
                + " from BaixaTitulo b "
                + " inner join b.grupoDeBaixaFormas gbf "
                + " where gbf.formaPagamento = :formaPagamento "
                + " and b.titulo.pessoa.grupoPessoas = :grupoPessoas "
                + " and gbf.grupoDeBaixa.pagRec = :pagRec ";
        Query q = query(hql);
        q.setEntity("grupoPessoas", grupoPessoas);
        q.setShort("formaPagamento", tipoFormaPagamento);
        q.setShort("pagRec", pagRec);
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (HashMap) q.uniqueResult();
    }

}
