/*
 * Repository bean for IndicadorAtividade records, using only the generic DAO operations it
 * inherits.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.IndicadorAtividade;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoIndicadorAtividadeImpl extends DaoGenericEntityImpl<IndicadorAtividade, Long> {
}
