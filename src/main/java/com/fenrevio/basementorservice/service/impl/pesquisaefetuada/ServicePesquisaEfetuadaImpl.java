/*
 * Computes a survey's average score before it is saved, using the survey's list of answered
 * questions. beforeSave links each answer back to its survey, so the answers carry the relation
 * when the entity is stored.
 */
package com.fenrevio.basementorservice.service.impl.pesquisaefetuada;

import com.fenrevio.basementor.constants.enums.pesquisa.EnumConstTipoPergunta;
import com.fenrevio.basementor.model.vo.PesquisaEfetuada;
import com.fenrevio.basementor.model.vo.QuestaoPesquisaEfetuada;
import com.fenrevio.basementorservice.dao.impl.DaoPesquisaEfetuadaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePesquisaEfetuadaImpl extends ServiceGenericEntityImpl<PesquisaEfetuada, Long, DaoPesquisaEfetuadaImpl> {

    @Autowired
    public ServicePesquisaEfetuadaImpl(DaoPesquisaEfetuadaImpl dao) {
        super(dao);
    }

    @Override
    public PesquisaEfetuada beforeSave(PesquisaEfetuada entity) {
        // The sum only takes answers that have no default-value link, have a non-blank value and
        // whose question type's contabiliza flag equals CONTABILIZA. Each value must parse as a
        // Double.
        Double vlr = 0.0;
        for (QuestaoPesquisaEfetuada q : entity.getQuestoesPesquisa()) {
            q.setPesquisaEfetuada(entity);
            if (q.getQuestaoPesquisaVlrPadrao() == null
                    && q.getValor() != null && q.getValor().trim().length() > 0
                    && isEquals(q.getQuestaoPesquisa().getTipoPergunta().getContabiliza(), EnumConstTipoPergunta.CONTABILIZA.getValue())) {
                vlr += Double.valueOf(q.getValor());
            }
        }
        if (!entity.getQuestoesPesquisa().isEmpty()) {
            // The divisor counts every answer, scored or not. For example, answers "4" and "5"
            // plus one unscored answer give 9 / 3 = 3.0. With no answers the average is left
            // unchanged.
            entity.setNotaMedia((vlr / entity.getQuestoesPesquisa().size()));
        }
        return entity;
    }


}
