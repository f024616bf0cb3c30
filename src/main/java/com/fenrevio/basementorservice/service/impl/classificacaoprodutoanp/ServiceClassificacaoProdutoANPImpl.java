/*
 * Spring service bean for ClassificacaoProdutoANP entities keyed by Long. It relies on the generic
 * base class for its operations and exposes the DAO through a public override.
 */
package com.fenrevio.basementorservice.service.impl.classificacaoprodutoanp;

import com.fenrevio.basementor.model.vo.ClassificacaoProdutoANP;
import com.fenrevio.basementorservice.dao.impl.DaoClassificacaoProdutoANPImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceClassificacaoProdutoANPImpl extends ServiceGenericEntityImpl<ClassificacaoProdutoANP, Long, DaoClassificacaoProdutoANPImpl> {


    @Autowired
    public ServiceClassificacaoProdutoANPImpl(DaoClassificacaoProdutoANPImpl genericDao) {
        super(genericDao);
    }

    /**
     * The override only delegates to the base class and returns the same DAO instance it holds.
     */
    @Override
    public DaoClassificacaoProdutoANPImpl getGenericDao() {
        return super.getGenericDao();
    }
}
