/*
 * Spring service for ColetorDadosEstoque entities with Long ids. All of its behaviour is inherited
 * from ServiceGenericEntityImpl, which works through the DaoColetorDadosEstoqueImpl that Spring
 * injects via the constructor.
 */
package com.fenrevio.basementorservice.service.impl.coletordadosestoque;

import com.fenrevio.basementor.model.vo.ColetorDadosEstoque;
import com.fenrevio.basementorservice.dao.impl.DaoColetorDadosEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceColetorDadosEstoqueImpl extends ServiceGenericEntityImpl<ColetorDadosEstoque, Long, DaoColetorDadosEstoqueImpl> {

    @Autowired
    public ServiceColetorDadosEstoqueImpl(DaoColetorDadosEstoqueImpl dao) {
        super(dao);
    }

}
