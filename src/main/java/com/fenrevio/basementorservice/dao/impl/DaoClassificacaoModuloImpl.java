/*
 * Repository for ClassificacaoModulo that adds a listing of all classifications sorted by
 * descricao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ClassificacaoModulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoClassificacaoModuloImpl extends DaoGenericEntityImpl<ClassificacaoModulo, Long> {
        /**
         * Builds an unfiltered criteria, applies the inherited order helper on descricao, and
         * returns the whole list.
         */
        public List<ClassificacaoModulo> getClassificacoesOrdenadas() {
            return toList(
                    order(criteria(), "descricao")
            );
    }
}
