/*
 * Spring service for ClasProdPredominanteCte entities that adds one thing to the inherited generic
 * entity operations: a save hook that links the entity's children back to it.
 */
package com.fenrevio.basementorservice.service.impl.clasprodpredominantecte;

import com.fenrevio.basementor.model.vo.ClasProdPredominanteCte;
import com.fenrevio.basementorservice.dao.impl.DaoClasProdPredominanteCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClasProdPredominanteCteImpl extends ServiceGenericEntityImpl<ClasProdPredominanteCte, Long, DaoClasProdPredominanteCteImpl> {

    @Autowired
    public ServiceClasProdPredominanteCteImpl(final DaoClasProdPredominanteCteImpl dao) {
        super(dao);
    }

    /**
     * Before save, every element of getProdutoPredominanteCte() gets this entity set as its
     * parent, so each child points at its parent when persisted. A null collection is skipped.
     */
    @Override
    public ClasProdPredominanteCte beforeSave(final ClasProdPredominanteCte vo) {
        if (vo.getProdutoPredominanteCte() != null) {
            vo.getProdutoPredominanteCte().forEach(it -> it.setClasProdPredominanteCte(vo));
        }
        return vo;
    }
}
