/*
 * Spring repository for TipoAtoConcessorio entities keyed by Long, with no queries of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAtoConcessorio;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAtoConcessorioImpl extends DaoGenericEntityImpl<TipoAtoConcessorio, Long> {

}
