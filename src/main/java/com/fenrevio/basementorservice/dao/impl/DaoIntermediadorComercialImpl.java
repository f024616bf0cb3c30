/*
 * Spring repository bean for IntermediadorComercial entities keyed by Long, relying only on
 * inherited data access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IntermediadorComercial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIntermediadorComercialImpl extends DaoGenericEntityImpl<IntermediadorComercial, Long> {

    public DaoIntermediadorComercialImpl() {
    }
}
