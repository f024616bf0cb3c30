/*
 * Spring repository for FolhaComplementarPeriodo entities keyed by Long; all of its queries come
 * from DaoGenericEntityImpl.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFolhaComplementarPeriodoImpl extends DaoGenericEntityImpl<FolhaComplementarPeriodo, Long> {

}
