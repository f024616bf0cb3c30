/*
 * Spring service that offers only the inherited generic entity operations, for
 * AlteracaoFormulacaoProduto records keyed by Long.
 */
package com.fenrevio.basementorservice.service.impl.alteracaoformulacaoproduto;

import com.fenrevio.basementor.model.vo.AlteracaoFormulacaoProduto;
import com.fenrevio.basementorservice.dao.impl.DaoAlteracaoFormulacaoProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceAlteracaoFormulacaoProdutoImpl extends ServiceGenericEntityImpl<AlteracaoFormulacaoProduto, Long, DaoAlteracaoFormulacaoProdutoImpl> {

    @Autowired
    public ServiceAlteracaoFormulacaoProdutoImpl(DaoAlteracaoFormulacaoProdutoImpl dao) {
        // The constructor-injected DAO goes only to the base class, which holds it for every
        // inherited operation.
        super(dao);
    }

}
