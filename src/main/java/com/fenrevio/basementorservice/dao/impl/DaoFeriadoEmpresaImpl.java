/*
 * Spring repository for FeriadoEmpresa entities that adds nothing to the generic DAO's inherited
 * operations.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.FeriadoEmpresa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoFeriadoEmpresaImpl extends DaoGenericEntityImpl<FeriadoEmpresa, Long> {
}
