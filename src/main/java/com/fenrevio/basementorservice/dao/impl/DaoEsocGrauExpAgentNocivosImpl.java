/*
 * Spring repository for EsocGrauExpAgentNocivos that declares no members and relies only on what
 * DaoGenericEntityImpl provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocGrauExpAgentNocivos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocGrauExpAgentNocivosImpl extends DaoGenericEntityImpl<EsocGrauExpAgentNocivos, Long> {
}
