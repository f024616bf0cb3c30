/*
 * Finds one ProdutoPredominanteCte in one of two ways: by exact description together with a given
 * ativo value, or, among active rows, by matching any of several keys against chavesDePara.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ProdutoPredominanteCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import javax.persistence.criteria.Predicate;

import org.springframework.stereotype.Repository;

@Repository
public class DaoProdutoPredominanteCteImpl extends DaoGenericEntityImpl<ProdutoPredominanteCte, Long> {

    public ProdutoPredominanteCte getProdutoPredominanteNomeAtivo(String produtoPredominante, Short ativo) {
        return toUnique(restrictions(eq("descricao", produtoPredominante), eq("ativo", ativo)));
    }

    /**
     * Keys that are null or empty according to isStrWithData are skipped. Each remaining key adds
     * an ilike test on chavesDePara, and these tests are joined with or, while ativo = 1 is added
     * separately.
     */
    public ProdutoPredominanteCte findFirstByChaves(String[] chaves) {
        AuxCriteriaBuilder<ProdutoPredominanteCte> builder = queryBuilder();
        List<Predicate> predicates = new LinkedList<>();

        for (String chave : chaves) {
            if (ToolMethods.isStrWithData(chave)) {
                predicates.add(builder.getIlike("chavesDePara", chave));
            }
        }
        builder.equal("ativo", Short.valueOf((short) 1));
        builder.or(predicates);

        return builder.getUniqueResult();
    }
}
