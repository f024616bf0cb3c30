/*
 * Spring service for AverbacaoCte entities keyed by Long. It adds nothing to the inherited
 * ServiceGenericEntityImpl operations, which use the DAO passed to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.averbacaocte;

import com.fenrevio.basementor.model.vo.AverbacaoCte;
import com.fenrevio.basementorservice.dao.impl.DaoAverbacaoCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAverbacaoCteImpl extends ServiceGenericEntityImpl<AverbacaoCte, Long, DaoAverbacaoCteImpl> {

    @Autowired
    public ServiceAverbacaoCteImpl(DaoAverbacaoCteImpl genericDao) {
        super(genericDao);
    }

}
