/*
 * Data-access contract for AnalCustoProdCacheRatTempoCel records, adding to the generic Long-keyed
 * DAO one list query.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatTempoCel;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.List;

public interface DaoAnalCustoProdCacheRatTempoCel extends DAOGenericEntity<AnalCustoProdCacheRatTempoCel, Long> {

    /**
     * The results are scoped by the AnaliseCustoProd object passed as vo, not by a bare id.
     */
    List<AnalCustoProdCacheRatTempoCel> getAll(AnaliseCustoProd vo);

}
