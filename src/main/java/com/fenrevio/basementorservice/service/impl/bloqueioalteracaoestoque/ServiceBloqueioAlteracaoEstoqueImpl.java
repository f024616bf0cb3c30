/*
 * Spring service for BloqueioAlteracaoEstoque records. Besides the inherited generic operations,
 * it exposes the DAO's getLast lookup for a single company.
 */
package com.fenrevio.basementorservice.service.impl.bloqueioalteracaoestoque;

import com.fenrevio.basementor.model.vo.BloqueioAlteracaoEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.dao.impl.DaoBloqueioAlteracaoEstoqueImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBloqueioAlteracaoEstoqueImpl extends ServiceGenericEntityImpl<BloqueioAlteracaoEstoque, Long, DaoBloqueioAlteracaoEstoqueImpl> {

    @Autowired
    public ServiceBloqueioAlteracaoEstoqueImpl(DaoBloqueioAlteracaoEstoqueImpl dao) {
        super(dao);
    }

    public BloqueioAlteracaoEstoque getLast(Empresa empresa) {
        // Delegates to the DAO reached through getDao() and returns its result as given, without
        // any checks or defaults.
        return getDao().getLast(empresa);
    }

}
