/*
 * Spring repository for TipoAdvertencia entities with Long keys, adding nothing to the inherited
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAdvertencia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAdvertenciaImpl extends DaoGenericEntityImpl<TipoAdvertencia, Long> {

}
