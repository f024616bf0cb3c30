/*
 * Spring repository for GeracaoTitulos entities keyed by Long; all of its data access comes from
 * the generic DAO base.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GeracaoTitulos;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoTitulosImpl extends DaoGenericEntityImpl<GeracaoTitulos, Long> {

}
