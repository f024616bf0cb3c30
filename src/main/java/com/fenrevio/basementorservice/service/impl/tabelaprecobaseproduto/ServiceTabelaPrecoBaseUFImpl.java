/*
 * Spring service for TabelaPrecoBaseUF entities with Long ids. It offers only what
 * ServiceGenericEntityImpl provides, backed by the DAO injected through its constructor.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.model.vo.TabelaPrecoBaseUF;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoBaseUFImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoBaseUFImpl extends ServiceGenericEntityImpl<TabelaPrecoBaseUF, java.lang.Long, DaoTabelaPrecoBaseUFImpl> {

    @Autowired
    public ServiceTabelaPrecoBaseUFImpl(DaoTabelaPrecoBaseUFImpl genericDao) {
        super(genericDao);
    }

}
