/*
 * Spring repository bean for ItemComunicadoProducao entities keyed by Long, with no members of its
 * own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemComunicadoProducaoImpl extends DaoGenericEntityImpl<ItemComunicadoProducao, Long> {

}
