/*
 * Spring service bean for CategoriaCombinacaoVeic entities with Long ids. It declares nothing
 * beyond its constructor, so every operation is inherited from ServiceGenericEntityImpl over
 * DaoCategoriaCombinacaoVeicImpl.
 */
package com.fenrevio.basementorservice.service.impl.categoriacombinacaoveic;

import com.fenrevio.basementor.model.vo.CategoriaCombinacaoVeic;
import com.fenrevio.basementorservice.dao.impl.DaoCategoriaCombinacaoVeicImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCategoriaCombinacaoVeicImpl extends ServiceGenericEntityImpl<CategoriaCombinacaoVeic, Long, DaoCategoriaCombinacaoVeicImpl> {

    @Autowired
    public ServiceCategoriaCombinacaoVeicImpl(DaoCategoriaCombinacaoVeicImpl dao) {
        super(dao);
    }

}
