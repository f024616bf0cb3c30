/*
 * Spring repository for EsocIndicativoConstrutora that declares no members and relies only on what
 * DaoGenericEntityImpl provides.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.EsocIndicativoConstrutora;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEsocIndicativoConstrutoraImpl extends DaoGenericEntityImpl<EsocIndicativoConstrutora, Long> {
}
