/*
 * Spring repository for RegimeEmpresaGrrf entities with Long keys, declaring no queries beyond the
 * inherited generic ones.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegimeEmpresaGrrf;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegimeEmpresaGrrfImpl extends DaoGenericEntityImpl<RegimeEmpresaGrrf, Long> {
}
