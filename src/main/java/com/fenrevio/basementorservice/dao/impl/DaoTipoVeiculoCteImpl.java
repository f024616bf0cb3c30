/*
 * Spring repository for TipoVeiculoCte entities with Long ids, relying entirely on the operations
 * inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoVeiculoCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoVeiculoCteImpl extends DaoGenericEntityImpl<TipoVeiculoCte, Long> {
}
