/*
 * Spring service for ClasProdutosPerigosos entities that adds nothing of its own to the inherited
 * generic entity operations.
 */
package com.fenrevio.basementorservice.service.impl.clasprodutosperigosos;

import com.fenrevio.basementor.model.vo.ClasProdutosPerigosos;
import com.fenrevio.basementorservice.dao.impl.DaoClasProdutosPerigososImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClasProdutosPerigososImpl
        extends ServiceGenericEntityImpl<ClasProdutosPerigosos, Long, DaoClasProdutosPerigososImpl> {

    /**
     * Constructor injection passes the DAO to the generic base constructor, and no other
     * dependency is needed.
     */
    @Autowired
    public ServiceClasProdutosPerigososImpl(final DaoClasProdutosPerigososImpl dao) {
        super(dao);
    }

}
