/*
 * Spring repository for ItemReinf4020NaoIdentificado entities keyed by Long, adding no queries
 * beyond DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemReinf4020NaoIdentificado;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemReinf4020NaoIdentificadoImpl extends DaoGenericEntityImpl<ItemReinf4020NaoIdentificado,Long> {
}
