/*
 * Spring repository for FaseProdutiva entities keyed by Long, using only the operations inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFaseProdutivaImpl extends DaoGenericEntityImpl<FaseProdutiva, Long> {

    public DaoFaseProdutivaImpl() {
    }

}
