/*
 * Spring repository for DesligamentoRais entities keyed by Long, relying entirely on inherited
 * generic DAO operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.DesligamentoRais;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoDesligamentoRaisImpl extends DaoGenericEntityImpl<DesligamentoRais, Long> {

}
