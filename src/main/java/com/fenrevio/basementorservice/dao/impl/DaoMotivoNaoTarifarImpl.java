/*
 * Spring repository bean for MotivoNaoTarifar entities with Long identifiers, declaring no query
 * methods.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MotivoNaoTarifar;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMotivoNaoTarifarImpl extends DaoGenericEntityImpl<MotivoNaoTarifar, Long> {

}
