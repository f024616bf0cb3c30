/*
 * Reads EdicaoPesquisa records that are still flagged as not finalized, either all of them or one
 * chosen by identifier.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EdicaoPesquisa;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEdicaoPesquisaImpl extends DaoGenericEntityImpl<EdicaoPesquisa, java.lang.Long> {

    public List<EdicaoPesquisa> findPesquisasNaoFinalizadas() {
        // finalizado holds a Short flag, so the NAO enum value is converted to Short to match the
        // column type.
        return this.toList(restrictions(
                criteria(),
                eq("finalizado", Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue()))
        ));
    }

    public EdicaoPesquisa findPesquisaNaoFinalizada(Long identificador) {
        // Both filters must match, so a record that exists but is already finalized gives the same
        // result as an unknown identifier.
        return this.toUnique(restrictions(
                criteria(),
                eq("finalizado", Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())),
                eq("identificador", identificador)
        ));
    }

}
