/*
 * Serves EsocMotivoAfastamento records through the inherited generic service and adds a lookup by
 * code that goes straight to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.esocmotivoafastamento;

import com.fenrevio.basementor.model.vo.EsocMotivoAfastamento;
import com.fenrevio.basementorservice.dao.impl.DaoEsocMotivoAfastamentoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocMotivoAfastamentoImpl extends ServiceGenericEntityImpl<EsocMotivoAfastamento, Long, DaoEsocMotivoAfastamentoImpl> {

    @Autowired
    public ServiceEsocMotivoAfastamentoImpl(DaoEsocMotivoAfastamentoImpl dao) {
        super(dao);
    }

    /**
     * Returns the DAO's result for codigo without checking null or blank input first. A missing
     * code is therefore handled by the DAO.
     */
    public EsocMotivoAfastamento pesquisarMotivoAfastamentoPorCodigo(String codigo) {
        return getGenericDao().pesquisarMotivoAfastamentoPorCodigo(codigo);
    }
}
