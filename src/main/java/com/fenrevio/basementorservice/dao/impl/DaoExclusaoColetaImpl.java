/*
 * Spring repository for ExclusaoColeta entities keyed by Long, using only the operations inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ExclusaoColeta;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoExclusaoColetaImpl extends DaoGenericEntityImpl<ExclusaoColeta, Long> {

    public DaoExclusaoColetaImpl() {
    }

}
