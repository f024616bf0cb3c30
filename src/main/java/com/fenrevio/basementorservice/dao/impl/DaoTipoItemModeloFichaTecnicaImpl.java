/*
 * Spring repository for TipoItemModeloFichaTecnica entities keyed by Long, relying only on
 * operations inherited from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoItemModeloFichaTecnica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoItemModeloFichaTecnicaImpl extends DaoGenericEntityImpl<TipoItemModeloFichaTecnica, Long> {

}
