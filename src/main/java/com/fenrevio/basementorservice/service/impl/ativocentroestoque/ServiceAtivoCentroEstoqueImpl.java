/*
 * Spring service for AtivoCentroEstoque entities with Long ids that takes its generic operations
 * from ServiceGenericEntityImpl and binds them to an injected DaoAtivoCentroEstoque.
 */
package com.fenrevio.basementorservice.service.impl.ativocentroestoque;

import com.fenrevio.basementor.model.vo.AtivoCentroEstoque;
import com.fenrevio.basementorservice.dao.interfaces.DaoAtivoCentroEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceAtivoCentroEstoque;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAtivoCentroEstoqueImpl extends ServiceGenericEntityImpl<AtivoCentroEstoque, Long, DaoAtivoCentroEstoque> implements ServiceAtivoCentroEstoque {

    @Autowired
    public ServiceAtivoCentroEstoqueImpl(DaoAtivoCentroEstoque genericDao) {
        // Handing the injected DAO to the superclass makes it the DAO that the inherited
        // operations use.
        super(genericDao);
    }

    @Override
    public DaoAtivoCentroEstoque getGenericDao() {
        // Returns the DAO the superclass holds, typed as DaoAtivoCentroEstoque, without adding
        // behavior.
        return super.getGenericDao();
    }

}
