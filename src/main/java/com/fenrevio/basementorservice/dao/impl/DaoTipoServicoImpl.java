/*
 * Repository for TipoServico entities keyed by Long, relying entirely on DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoServico;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoServicoImpl extends DaoGenericEntityImpl<TipoServico, Long> {

    public DaoTipoServicoImpl() {
    }

}
