/*
 * Spring service for OpcoesCtf records whose own methods each pass straight through to the
 * injected DaoOpcoesCtfImpl and add no logic, so results and the handling of missing records are
 * decided by the DAO.
 */
package com.fenrevio.basementorservice.service.impl.opcoesctf;

import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesCtfImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesCtf;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesCtfImpl extends ServiceGenericEntityImpl<OpcoesCtf, Long, DaoOpcoesCtfImpl> implements ServiceOpcoesCtf {

    @Autowired
    public ServiceOpcoesCtfImpl(DaoOpcoesCtfImpl genericDao) {
        super(genericDao);
    }

    /**
     * Lists the records the DAO selects for synchronization; nothing is filtered or sorted here.
     */
    @Override
    public List<OpcoesCtf> getOpcoesCtfSincronizacao() {
        return getGenericDao().getOpcoesCtfSincronizacao();
    }

    @Override
    public Long getUltimoPonteiro(OpcoesCtf opcoesCtf) {
        return getGenericDao().getUltimoPonteiro(opcoesCtf);
    }

    /**
     * Looks up by company id through getDao(), while the two methods above use getGenericDao().
     */
    public OpcoesCtf getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

}
