/*
 * Repository for TipoParentesco entities keyed by Long; all operations come from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoParentesco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoParentescoImpl extends DaoGenericEntityImpl<TipoParentesco, Long> {

    public DaoTipoParentescoImpl() {
    }

}
