/*
 * Spring repository for ParametrizacaoCnab entities keyed by Long, adding nothing beyond the
 * inherited generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ParametrizacaoCnab;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoParametrizacaoCnabImpl
        extends DaoGenericEntityImpl<ParametrizacaoCnab, Long> {

}
