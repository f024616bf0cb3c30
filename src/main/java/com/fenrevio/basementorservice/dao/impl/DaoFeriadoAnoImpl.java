/*
 * Spring repository for FeriadoAno entities that adds nothing to the generic DAO's operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FeriadoAno;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFeriadoAnoImpl extends DaoGenericEntityImpl<FeriadoAno, Long> {
}
