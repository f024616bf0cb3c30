/*
 * Repository for AnalCustoProdCacheRatTempoCel rows, adding a lookup by the cost analysis they
 * belong to.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatTempoCel;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAnalCustoProdCacheRatTempoCelImpl extends DaoGenericEntityImpl<AnalCustoProdCacheRatTempoCel, Long> {

    /**
     * Returns every row whose analiseCustoProd equals the given analysis.
     */
    public List<AnalCustoProdCacheRatTempoCel> getAll(AnaliseCustoProd analise) {
        return toList(restrictions(eq("analiseCustoProd", analise)));
    }
}
