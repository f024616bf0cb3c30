/*
 * Looks up a single Embarcacao by exact match on either its identification or its description.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Embarcacao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEmbarcacaoImpl extends DaoGenericEntityImpl<Embarcacao, Long> {

    public Embarcacao findByIdentificacao(String identificacao) {
        // Compares identificacaoEmbarcacao by plain equality with no pattern matching, so a
        // partial identification does not match.
        return toUnique(restrictions(
                eq("identificacaoEmbarcacao", identificacao)
        ));
    }

    public Embarcacao findByDescricao(String descricao) {
        // Also plain equality, on descricao, so a description that differs in any character does
        // not match.
        return toUnique(restrictions(
                eq("descricao", descricao)
        ));
    }

}
