/*
 * Spring repository for TipoValoresTitulos entities with Long ids, adding no queries beyond those
 * inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoValoresTitulos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoValoresTitulosImpl extends DaoGenericEntityImpl<TipoValoresTitulos, Long> {
}
