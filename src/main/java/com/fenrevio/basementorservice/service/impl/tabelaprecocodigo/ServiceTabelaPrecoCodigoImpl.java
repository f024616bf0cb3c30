/*
 * Spring service for TabelaPrecoCodigo entities that adds nothing of its own: all behaviour comes
 * from ServiceGenericEntityImpl, bound to the DAO the constructor receives by injection.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecocodigo;

import com.fenrevio.basementor.model.vo.TabelaPrecoCodigo;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecoCodigoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoCodigoImpl extends ServiceGenericEntityImpl<TabelaPrecoCodigo, Long, DaoTabelaPrecoCodigoImpl> {

    @Autowired
    public ServiceTabelaPrecoCodigoImpl(DaoTabelaPrecoCodigoImpl genericDao) {
        super(genericDao);
    }

}
