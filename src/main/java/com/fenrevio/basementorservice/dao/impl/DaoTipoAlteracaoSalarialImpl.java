/*
 * Spring repository for TipoAlteracaoSalarial entities with Long keys, with no methods beyond the
 * inherited generic ones.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.TipoAlteracaoSalarial;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTipoAlteracaoSalarialImpl extends DaoGenericEntityImpl<TipoAlteracaoSalarial, Long> {

}
