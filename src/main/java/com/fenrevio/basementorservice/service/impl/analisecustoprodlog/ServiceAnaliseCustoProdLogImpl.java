/*
 * Spring service for AnaliseCustoProdLog records that offers only the inherited generic
 * operations; the cost analysis service uses its saveOrUpdate to store logs.
 */
package com.fenrevio.basementorservice.service.impl.analisecustoprodlog;

import com.fenrevio.basementor.model.vo.AnaliseCustoProdLog;
import com.fenrevio.basementorservice.dao.impl.DaoAnaliseCustoProdLogImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceAnaliseCustoProdLogImpl extends ServiceGenericEntityImpl<AnaliseCustoProdLog, Long, DaoAnaliseCustoProdLogImpl> {

    public ServiceAnaliseCustoProdLogImpl(DaoAnaliseCustoProdLogImpl genericDao) {
        super(genericDao);
    }


}
