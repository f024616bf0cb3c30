/*
 * Finds a Cupom by its COO number on a given fiscal printer; all other operations come from the
 * generic entity DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Cupom;
import com.fenrevio.basementor.model.vo.ImpressoraFiscal;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DaoCupomImpl extends DaoGenericEntityImpl<Cupom, Long> {

        
    public Cupom findByImpressoraCOO(Long nrCOO, ImpressoraFiscal impressoraFiscal) {
        Criteria c = criteria();
        c.add(Restrictions.eq("impressoraFiscal", impressoraFiscal));
        c.add(Restrictions.eq("nrCOO", nrCOO));
        // Both restrictions are ANDed. uniqueResult returns null when no coupon matches and throws
        // when the pair matches more than one.
        return (Cupom) c.uniqueResult();
    } 
    
}
