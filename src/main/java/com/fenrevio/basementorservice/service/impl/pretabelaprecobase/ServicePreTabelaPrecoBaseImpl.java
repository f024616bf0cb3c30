/*
 * Spring service for PreTabelaPrecoBase entities with no behaviour of its own: the constructor
 * passes the injected DAO to ServiceGenericEntityImpl, so every operation it offers is inherited
 * from that base class.
 */
package com.fenrevio.basementorservice.service.impl.pretabelaprecobase;

import com.fenrevio.basementor.model.vo.PreTabelaPrecoBase;
import com.fenrevio.basementorservice.dao.impl.DaoPreTabelaPrecoBaseImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePreTabelaPrecoBaseImpl extends ServiceGenericEntityImpl<PreTabelaPrecoBase, Long, DaoPreTabelaPrecoBaseImpl> {

    @Autowired
    public ServicePreTabelaPrecoBaseImpl(DaoPreTabelaPrecoBaseImpl dao) {
        super(dao);
    }

}
