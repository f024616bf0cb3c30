/*
 * Service for CondicaoUsoEvtNFe records with no behaviour of its own: all entity operations come
 * from the generic base class, backed by the DAO given to the constructor.
 */
package com.fenrevio.basementorservice.service.impl.condicaousoevtnfe;

import com.fenrevio.basementor.model.vo.CondicaoUsoEvtNFe;
import com.fenrevio.basementorservice.dao.impl.DaoCondicaoUsoEvtNFeImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCondicaoUsoEvtNFeImpl extends ServiceGenericEntityImpl<CondicaoUsoEvtNFe, Long, DaoCondicaoUsoEvtNFeImpl> {

    @Autowired
    public ServiceCondicaoUsoEvtNFeImpl(DaoCondicaoUsoEvtNFeImpl dao) {
        super(dao);
    }


}
