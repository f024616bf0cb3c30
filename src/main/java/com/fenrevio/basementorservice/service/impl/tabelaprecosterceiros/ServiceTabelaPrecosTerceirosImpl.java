/*
 * Spring service that provides the inherited generic entity operations for TabelaPrecosTerceiros
 * through its DAO, with no behaviour of its own.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecosterceiros;

import com.fenrevio.basementor.model.vo.TabelaPrecosTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoTabelaPrecosTerceirosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecosTerceirosImpl extends ServiceGenericEntityImpl<TabelaPrecosTerceiros, Long, DaoTabelaPrecosTerceirosImpl> {

    /**
     * The DAO is injected through the constructor and handed to the generic base class.
     */
    @Autowired
    public ServiceTabelaPrecosTerceirosImpl(DaoTabelaPrecosTerceirosImpl dao) {
        super(dao);
    }
}
