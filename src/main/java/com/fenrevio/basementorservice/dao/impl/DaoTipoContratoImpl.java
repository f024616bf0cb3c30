/*
 * Spring repository for TipoContrato entities keyed by Long, adding nothing to the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoContrato;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoContratoImpl extends DaoGenericEntityImpl<TipoContrato, Long> {

}
