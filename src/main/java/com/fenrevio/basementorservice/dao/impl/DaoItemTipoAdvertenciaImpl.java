/*
 * Spring repository for ItemTipoAdvertencia entities keyed by Long, adding no queries beyond
 * DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemTipoAdvertencia;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemTipoAdvertenciaImpl extends DaoGenericEntityImpl<ItemTipoAdvertencia, Long> {

}
