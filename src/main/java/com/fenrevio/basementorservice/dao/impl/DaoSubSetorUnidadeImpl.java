/*
 * Spring repository for SubSetorEmpresa keyed by Long; all persistence comes from the generic base
 * DAO, as this class adds no queries.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoSubSetorUnidade;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSubSetorUnidadeImpl extends DaoGenericEntityImpl<SubSetorEmpresa, Long> implements DaoSubSetorUnidade {
}
