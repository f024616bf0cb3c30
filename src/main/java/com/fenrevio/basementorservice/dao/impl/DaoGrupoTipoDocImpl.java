/*
 * Repository bean binding DaoGenericEntityImpl to GrupoTipoDoc with Long keys; it declares nothing
 * beyond the inherited access.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.GrupoTipoDoc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGrupoTipoDocImpl extends DaoGenericEntityImpl<GrupoTipoDoc, Long> {

    public DaoGrupoTipoDocImpl() {
    }

}
