/*
 * Spring service bean for ModalidadeIcms entities keyed by Long. It adds no behaviour of its own,
 * so every operation comes from the generic base service through the injected DAO.
 */
package com.fenrevio.basementorservice.service.impl.modalidadeicms;

import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementorservice.dao.impl.DaoModalidadeIcmsImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModalidadeIcmsImpl extends ServiceGenericEntityImpl<ModalidadeIcms, Long, DaoModalidadeIcmsImpl> {

    /**
     * The DAO is injected here and handed to the base class, which performs all persistence for
     * this entity.
     */
    @Autowired
    public ServiceModalidadeIcmsImpl(DaoModalidadeIcmsImpl genericDao) {
        super(genericDao);
    }

}
