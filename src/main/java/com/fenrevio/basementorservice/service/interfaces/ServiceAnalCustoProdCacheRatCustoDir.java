/*
 * Declares the service contract for AnalCustoProdCacheRatCustoDir records keyed by Long, with one
 * extra list query driven by an AnaliseCustoProd.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatCustoDir;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAnalCustoProdCacheRatCustoDir extends ServiceGenericEntity<AnalCustoProdCacheRatCustoDir, Long> {

    /**
     * The AnaliseCustoProd argument is the only filter this signature accepts.
     */
    List<AnalCustoProdCacheRatCustoDir> getAll(AnaliseCustoProd analiseCustoProd);

}
