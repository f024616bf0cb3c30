/*
 * Spring service for ProdutoPredominanteCte entities that adds two lookups on top of the inherited
 * generic operations, one by name plus active flag and one by a set of keys, each passed directly
 * to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.produtopredominantecte;

import com.fenrevio.basementor.model.vo.ProdutoPredominanteCte;
import com.fenrevio.basementorservice.dao.impl.DaoProdutoPredominanteCteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceProdutoPredominanteCteImpl extends ServiceGenericEntityImpl<ProdutoPredominanteCte, Long, DaoProdutoPredominanteCteImpl> {

    @Autowired
    public ServiceProdutoPredominanteCteImpl(DaoProdutoPredominanteCteImpl genericDao) {
        super(genericDao);
    }

    public ProdutoPredominanteCte getProdutoPredominanteNomeAtivo(String produtoPredominante, Short ativo) {
        // Forwards both the name and the ativo flag unchanged, so any filtering on them happens in
        // the DAO.
        return getGenericDao().getProdutoPredominanteNomeAtivo(produtoPredominante, ativo);
    }

    public ProdutoPredominanteCte findFirstByChaves(String[] chaves) {
        // Hands the whole key array to the DAO and returns the single entity it yields.
        return getDao().findFirstByChaves(chaves);
    }
}
