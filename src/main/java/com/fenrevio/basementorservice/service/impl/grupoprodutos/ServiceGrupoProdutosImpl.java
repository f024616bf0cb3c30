/*
 * Spring service for GrupoProdutos that adds one lookup to the generic service: fetching a group
 * by its codSincronizacao value.
 */
package com.fenrevio.basementorservice.service.impl.grupoprodutos;

import com.fenrevio.basementor.model.vo.GrupoProdutos;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoProdutosImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoProdutosImpl extends ServiceGenericEntityImpl<GrupoProdutos, Long, DaoGrupoProdutosImpl> {

    @Autowired
    public ServiceGrupoProdutosImpl(DaoGrupoProdutosImpl genericDao) {
        super(genericDao);
    }

    public GrupoProdutos getByCodSincronizacao(String codSincronizacao) {
        // The lookup is delegated straight to the inherited DAO typed as DaoGrupoProdutosImpl, so
        // what an unknown code returns is decided there.
        return getGenericDao().getByCodSincronizacao(codSincronizacao);
    }
}
