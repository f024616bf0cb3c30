/*
 * Repository for TipoOcorrenciaPonto entities keyed by Long; every operation comes unchanged from
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoOcorrenciaPonto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoOcorrenciaPontoImpl extends DaoGenericEntityImpl<TipoOcorrenciaPonto, Long> {

    public DaoTipoOcorrenciaPontoImpl() {
    }

}
