/*
 * Spring service for AnalCustoProdCacheRatCustoDir records keyed by Long. It adds one lookup by
 * parent cost analysis to the generic operations inherited from ServiceGenericEntityImpl.
 */
package com.fenrevio.basementorservice.service.impl.analcustoprodcacheratcustodir;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatCustoDir;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.dao.impl.DaoAnalCustoProdCacheRatCustoDirImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAnalCustoProdCacheRatCustoDirImpl extends ServiceGenericEntityImpl<AnalCustoProdCacheRatCustoDir, Long, DaoAnalCustoProdCacheRatCustoDirImpl> {

    @Autowired
    public ServiceAnalCustoProdCacheRatCustoDirImpl(DaoAnalCustoProdCacheRatCustoDirImpl genericDao) {
        super(genericDao);
    }

    /**
     * Returns the DAO's result for the given analysis unchanged; no filtering or sorting is done
     * here.
     */
    public List<AnalCustoProdCacheRatCustoDir> getAll(AnaliseCustoProd analise) {
        return this.getGenericDao().getAll(analise);
    }

}
