/*
 * Spring repository for FaseComercial entities keyed by Long, using only the operations inherited
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FaseComercial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFaseComercialImpl extends DaoGenericEntityImpl<FaseComercial, Long> {

    public DaoFaseComercialImpl() {
    }

}
