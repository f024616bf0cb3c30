/*
 * Declares the service contract for AnalCustoProdCacheRatTempoCel records keyed by Long, with one
 * extra list query driven by an AnaliseCustoProd.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AnalCustoProdCacheRatTempoCel;
import com.fenrevio.basementor.model.vo.AnaliseCustoProd;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceAnalCustoProdCacheRatTempoCel extends ServiceGenericEntity<AnalCustoProdCacheRatTempoCel, Long> {

    /**
     * The AnaliseCustoProd argument is the only filter this signature accepts.
     */
    List<AnalCustoProdCacheRatTempoCel> getAll(AnaliseCustoProd analiseCustoProd);

}
