/*
 * Spring service for OpcoesLocacao entities on top of the generic entity service, with its DAO
 * given through the constructor, plus a lookup of the record by company identifier.
 */
package com.fenrevio.basementorservice.service.impl.opcoeslocacao;

import com.fenrevio.basementor.model.vo.OpcoesLocacao;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesLocacaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesLocacaoImpl extends ServiceGenericEntityImpl<OpcoesLocacao, Long, DaoOpcoesLocacaoImpl> {

    @Autowired
    public ServiceOpcoesLocacaoImpl( DaoOpcoesLocacaoImpl dao) {
        super(dao);
    }

    /**
     * Passes the identifier unchanged to the DAO's own company lookup.
     */
    public OpcoesLocacao getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

}
