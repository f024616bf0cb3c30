/*
 * Spring service for ModalidadeIcmsSt entities with Long keys. It declares no operations, so
 * everything runs through the generic base service.
 */
package com.fenrevio.basementorservice.service.impl.modalidadeicmsst;

import com.fenrevio.basementor.model.vo.ModalidadeIcmsSt;
import com.fenrevio.basementorservice.dao.impl.DaoModalidadeIcmsStImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceModalidadeIcmsStImpl extends ServiceGenericEntityImpl<ModalidadeIcmsSt, Long, DaoModalidadeIcmsStImpl> {
    /**
     * The constructor-injected DAO goes to the base class, which uses it for every read and write.
     */
    @Autowired
    public ServiceModalidadeIcmsStImpl(DaoModalidadeIcmsStImpl dao) {
        super(dao);
    }
}
