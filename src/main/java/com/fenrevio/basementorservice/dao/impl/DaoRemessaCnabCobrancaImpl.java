/*
 * Repository for billing CNAB remittances, with HQL lookups of remittance items by billing bordero
 * and of the remittances that contain a given title.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemRemessaCnabCobranca;
import com.fenrevio.basementor.model.vo.RemessaCnabCobranca;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRemessaCnabCobrancaImpl extends DaoGenericEntityImpl<RemessaCnabCobranca, Long> {

    public List<ItemRemessaCnabCobranca> getItensByBordero(Long idBordero) {
        // Follows item to itemBordero to borderoCobranca and matches its identificador, so only
        // items tied to that bordero come back; an unknown id gives an empty list.
        org.hibernate.query.Query q = query("select it from ItemRemessaCnabCobranca it where it.itemBordero.borderoCobranca.identificador = :idBordero");
        q.setParameter("idBordero", idBordero);
        return q.list();
    }

    public List<RemessaCnabCobranca> findRemessaCnabCobrancaTitulo(Titulo titulo) {
        // The distinct is needed because the two inner joins produce one row per matching item, so
        // a remittance holding several items of the title would otherwise repeat; the newest
        // remittance comes first.
        org.hibernate.query.Query q = query(" select distinct re "
                + " from RemessaCnabCobranca re "
                + " inner join re.itemRemessaCobranca itemRemessa "
                + " inner join itemRemessa.itemBordero item "
                + " where item.titulo = :tit "
                + " order by re.identificador desc");
        q.setParameter("tit", titulo);
        return q.list();
    }

}
