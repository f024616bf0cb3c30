/*
 * Spring repository bean for MotivoReabertura entities keyed by Long, adding no members to the
 * base class.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.MotivoReabertura;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoMotivoReabertura extends DaoGenericEntityImpl<MotivoReabertura, java.lang.Long> {

}
