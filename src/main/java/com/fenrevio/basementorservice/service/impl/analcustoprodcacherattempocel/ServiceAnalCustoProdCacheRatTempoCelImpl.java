/*
 * Spring service for AnalCustoProdCacheRatTempoCel records keyed by Long. It adds one lookup by
 * parent cost analysis to the generic operations inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.analcustoprodcacherattempocel;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatTempoCel;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.impl.DaoAnalCustoProdCacheRatTempoCelImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalCustoProdCacheRatTempoCelImpl extends ServiceGenericEntityImpl<AnalCustoProdCacheRatTempoCel, Long, DaoAnalCustoProdCacheRatTempoCelImpl> {

    @Autowired
    public ServiceAnalCustoProdCacheRatTempoCelImpl(DaoAnalCustoProdCacheRatTempoCelImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's result for the given analysis unchanged; no filtering or sorting is done
     * here.
     */
    public List<AnalCustoProdCacheRatTempoCel> getAll(AnaliseCustoProd analise) {
        return this.getGenericDao().getAll(analise);
    }

}
