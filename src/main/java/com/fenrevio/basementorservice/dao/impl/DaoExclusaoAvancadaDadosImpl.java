/*
 * Spring repository that deletes an entity of any mapped class, given a short entity name, which
 * UtilServiceClass expands to a full class name, and the row's numeric id.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ExclusaoAvancadaDados;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.service.UtilServiceClass;

import org.springframework.stereotype.Repository;

@Repository
public class DaoExclusaoAvancadaDadosImpl extends DaoGenericEntityImpl<ExclusaoAvancadaDados, Long> {

    public DaoExclusaoAvancadaDadosImpl() {
    }

    public boolean deletarEntidade(String entidade, Number id) throws ClassNotFoundException {
        entidade = UtilServiceClass.getFullPathEntity(entidade);
        Object entity = getEntityManager().find(Class.forName(entidade), id.longValue());
        // A false result tells the caller that no row had that id and nothing was removed.
        if (entity == null) {
            return false;
        }
        getEntityManager().remove(entity);
        return true;
    }

}
