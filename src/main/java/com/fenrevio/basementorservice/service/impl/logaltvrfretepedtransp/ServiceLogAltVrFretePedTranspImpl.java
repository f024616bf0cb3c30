/*
 * Spring service that provides the inherited generic entity operations for LogAltVrFretePedTransp
 * records, with DaoLogAltVrFretePedTranspImpl as the data-access object handed to the parent.
 */
package com.fenrevio.basementorservice.service.impl.logaltvrfretepedtransp;

import com.fenrevio.basementor.model.vo.LogAltVrFretePedTransp;
import com.fenrevio.basementorservice.dao.impl.DaoLogAltVrFretePedTranspImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLogAltVrFretePedTranspImpl extends ServiceGenericEntityImpl<LogAltVrFretePedTransp, Long, DaoLogAltVrFretePedTranspImpl> {

    /**
     * Spring injects the DAO through this constructor, and the parent class receives it unchanged.
     */
    @Autowired
    public ServiceLogAltVrFretePedTranspImpl(DaoLogAltVrFretePedTranspImpl dao) {
        super(dao);
    }

}
