/*
 * Spring repository for SubSetorEmpresa entities keyed by Long; all behaviour comes from the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SubSetorEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSubSetorEmpresaImpl extends DaoGenericEntityImpl<SubSetorEmpresa, Long> {
}
