/*
 * Repository for AnalCustoProdCacheRatCustoDir rows, adding a lookup by the cost analysis they
 * belong to.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatCustoDir;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoAnalCustoProdCacheRatCustoDirImpl extends DaoGenericEntityImpl<AnalCustoProdCacheRatCustoDir, Long> {

    /**
     * Returns every row whose analiseCustoProd equals the given analysis.
     */
    public List<AnalCustoProdCacheRatCustoDir> getAll(AnaliseCustoProd analise) {
        return toList(restrictions(eq("analiseCustoProd", analise)));
    }
}
