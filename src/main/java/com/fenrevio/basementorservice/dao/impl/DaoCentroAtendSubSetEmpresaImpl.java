/*
 * Exposes CentroAtendSubSetEmpresa entities, keyed by Long, only through the generic entity DAO it
 * extends.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CentroAtendSubSetEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoCentroAtendSubSetEmpresaImpl extends DaoGenericEntityImpl<CentroAtendSubSetEmpresa, Long> {
}
