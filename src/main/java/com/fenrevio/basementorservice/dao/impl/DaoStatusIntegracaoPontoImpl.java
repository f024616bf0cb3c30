/*
 * Spring repository for StatusIntegracaoPonto entities with Long keys, using only the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.StatusIntegracaoPonto;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoStatusIntegracaoPontoImpl extends DaoGenericEntityImpl<StatusIntegracaoPonto, Long> {
}
