/*
 * Spring repository for RamoAtividade entities with Long keys; it declares no methods of its own.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RamoAtividade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRamoAtividadeImpl extends DaoGenericEntityImpl<RamoAtividade, Long> {
}
