/*
 * Repository for SetorExecutante entities that uses only the inherited generic Long-keyed DAO
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SetorExecutante;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSetorExecutanteImpl extends DaoGenericEntityImpl<SetorExecutante, Long> {

}
