/*
 * Repository for payment CNAB remittances that finds the remittance items and the remittance for a
 * payment bordero, and the remittances that contain a given title through its release item.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemRemessaCnabPagamento;
import com.fenrevio.basementor.model.vo.RemessaCnabPagamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRemessaCnabPagamentoImpl extends DaoGenericEntityImpl<RemessaCnabPagamento, Long> {

    public List<ItemRemessaCnabPagamento> getItensByBorderoPag(Long idBordero) {
        // Uses the same path as the billing lookup, but through borderoPagamento.
        org.hibernate.query.Query q = query("select it from ItemRemessaCnabPagamento it where it.itemBordero.borderoPagamento.identificador = :idBordero ");
        q.setParameter("idBordero", idBordero);
        return q.list();
    }

    public RemessaCnabPagamento getRemessaByBordero(Long idBordero) {
        // The join gives one row per item of the bordero, so the same remittance can repeat.
        // Capping at one row keeps uniqueResult from failing on those repeats, and null means no
        // remittance holds items of the bordero. If the items span several remittances, the query
        // does not fix which one is returned.
        org.hibernate.query.Query q = query("select r from RemessaCnabPagamento r join r.itemRemessaPagamento its where its.itemBordero.borderoPagamento.identificador = :idBordero ");
        q.setParameter("idBordero", idBordero);
        q.setMaxResults(1);
        q.setFirstResult(0);
        return (RemessaCnabPagamento) q.uniqueResult();
    }

    public List<RemessaCnabPagamento> findRemessaCnabPagamentoTitulo(Titulo titulo) {
        // The title is reached through itemBordero.itemLiberacao rather than directly on the
        // bordero item; distinct removes repeats caused by several items, and the newest comes
        // first.
        org.hibernate.query.Query q = query(" select distinct re "
                + " from RemessaCnabPagamento re "
                + " inner join re.itemRemessaPagamento itemRemessa "
                + " inner join itemRemessa.itemBordero item "
                + " where item.itemLiberacao.titulo=:tit "
                + " order by re.identificador desc");
        q.setParameter("tit", titulo);
        return q.list();
    }
}
