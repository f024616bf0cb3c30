/*
 * Lists ModeloLancBancario records whose ativo flag is 1 and whose tipoAplicacaoCredDeb equals
 * either the requested enum's value or the AMBOS value, sorted by nome.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.modelolancamentobancario.EnumConstModeloLancamentoBancario;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloLancBancarioImpl extends DaoGenericEntityImpl<ModeloLancBancario, java.lang.Long> {

    /**
     * Models marked AMBOS come back for every tipo; passing AMBOS itself returns only AMBOS
     * models, since both branches of the or then test one value. A null tipo throws at getValue
     * before any query runs.
     */
    public List<ModeloLancBancario> getModelosLancBancario(EnumConstModeloLancamentoBancario tipo) {
        return toList(
                order(
                        restrictions(
                                eq("ativo", (short) 1),
                                or(
                                        eq("tipoAplicacaoCredDeb",
                                                tipo.getValue()),
                                        eq("tipoAplicacaoCredDeb",
                                                EnumConstModeloLancamentoBancario.AMBOS.getValue())
                                )
                        ), "nome"
                )
        );
    }
}
