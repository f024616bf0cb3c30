package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoRecursoPCP;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

/**
 * Spring repository for TipoRecursoPCP, relying only on inherited generic operations.
 */
@Repository
public class DaoTipoRecursoPCPImpl extends DaoGenericEntityImpl<TipoRecursoPCP, Long> {

    public DaoTipoRecursoPCPImpl() {
    }

}
