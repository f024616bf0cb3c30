/*
 * Data-access contract for AnalCustoProdCacheRatCustoDir records, adding to the generic Long-keyed
 * DAO one list query.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatCustoDir;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoAnalCustoProdCacheRatCustoDir extends DAOGenericEntity<AnalCustoProdCacheRatCustoDir, Long> {

    /**
     * The results are scoped by the AnaliseCustoProd object passed as vo, not by a bare id.
     */
    List<AnalCustoProdCacheRatCustoDir> getAll(AnaliseCustoProd vo);

}
