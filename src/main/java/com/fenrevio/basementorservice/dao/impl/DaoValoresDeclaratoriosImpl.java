/*
 * Spring repository for ValoresDeclaratorios keyed by Long, adding nothing to the inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ValoresDeclaratorios;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoValoresDeclaratoriosImpl extends DaoGenericEntityImpl<ValoresDeclaratorios, Long> {


}
