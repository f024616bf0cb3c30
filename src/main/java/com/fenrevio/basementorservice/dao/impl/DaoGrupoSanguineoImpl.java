/*
 * Spring repository bean for GrupoSanguineo entities with Long keys; all of its behaviour comes
 * from DaoGenericEntityImpl, and it adds no queries.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoSanguineo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoSanguineoImpl extends DaoGenericEntityImpl<GrupoSanguineo, Long> {

    public DaoGrupoSanguineoImpl() {
    }
}
