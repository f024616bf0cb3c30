/*
 * Provides the generic entity service operations for ProgramacaoViagens records, working through
 * the DaoProgramacaoViagensImpl that the constructor receives by injection and passes to the
 * generic base class.
 */
package com.fenrevio.basementorservice.service.impl.programacaoviagens;

import com.fenrevio.basementor.model.vo.ProgramacaoViagens;
import com.fenrevio.basementorservice.dao.impl.DaoProgramacaoViagensImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProgramacaoViagensImpl extends ServiceGenericEntityImpl<ProgramacaoViagens, Long, DaoProgramacaoViagensImpl> {

    @Autowired
    public ServiceProgramacaoViagensImpl(DaoProgramacaoViagensImpl dao) {
        super(dao);
    }
}
