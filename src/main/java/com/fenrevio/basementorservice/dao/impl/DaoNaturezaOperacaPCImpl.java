/*
 * Searches DeParaNaturezaOpPC mapping rows by grupoConta with an HQL LIKE query and returns every
 * match.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DeParaNaturezaOpPC;
import com.fenrevio.basementor.model.vo.NaturezaOperacaPC;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoNaturezaOperacaPCImpl extends DaoGenericEntityImpl<NaturezaOperacaPC, Long> {

    @SuppressWarnings("unchecked")
    public List<DeParaNaturezaOpPC> findNaturezaOperacaoPC(String codigo) {
        Query query = query(" from DeParaNaturezaOpPC d where d.grupoConta like :codigo");
        // A code under five characters gets a trailing %, so "12" matches any grupoConta starting
        // with 12; longer codes are passed unchanged, and a null code throws here.
        if(codigo.length() < 5){
            codigo = codigo + "%";
        }
        query.setString("codigo", codigo);
        return query.list();
    }
}
