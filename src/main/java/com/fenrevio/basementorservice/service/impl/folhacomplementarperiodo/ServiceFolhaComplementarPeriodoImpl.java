/*
 * Spring service for FolhaComplementarPeriodo entities with Long ids. It adds no behaviour of its
 * own and relies on ServiceGenericEntityImpl, handing it the DAO that Spring injects through the
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.folhacomplementarperiodo;

import com.fenrevio.basementor.model.vo.FolhaComplementarPeriodo;
import com.fenrevio.basementorservice.dao.impl.DaoFolhaComplementarPeriodoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFolhaComplementarPeriodoImpl
        extends ServiceGenericEntityImpl<FolhaComplementarPeriodo, Long, DaoFolhaComplementarPeriodoImpl> {

    @Autowired
    public ServiceFolhaComplementarPeriodoImpl(DaoFolhaComplementarPeriodoImpl dao) {
        super(dao);
    }
}
