/*
 * Lists the ItemMovimentoFerias of an empresa whose ferias dataGozoInicial falls between two
 * dates. It keeps only items with a positive valor and no itensFolhaFerias, and skips items whose
 * evento has the EVENTO_DESCONTO tipoEvento.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemMovimentoFerias;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemMovimentoFeriasImpl extends DaoGenericEntityImpl<ItemMovimentoFerias, java.lang.Long> {

    public List<ItemMovimentoFerias> findFeriasNaoIntegradas(final Date dataInicial, final Date dataFinal, final Empresa empresa) {
        AuxCriteriaBuilder<ItemMovimentoFerias> aux = queryBuilder();
        Join jFerias = aux.join("ferias");
        Join jEventoColaborador = aux.join("eventoColaborador");
        Join jTipoCalculoEvento = jEventoColaborador.join("tipoCalculoEvento");
        Join jEvento = jTipoCalculoEvento.join("evento");
        // The colaborador join starts from eventoColaborador rather than from the root, so the
        // empresa is taken from the event's colaborador.
        Join jColaborador = aux.join(jEventoColaborador, "colaborador");
        // The valor condition drops items whose valor is zero or negative. isEmpty on
        // itensFolhaFerias keeps only items that have no linked folha entries yet. The tipoEvento
        // comparison uses EVENTO_DESCONTO.getValue() rather than the enum constant.
        aux.where(
                aux.equal(jColaborador, "empresa", empresa),
                aux.between(jFerias, "dataGozoInicial", dataInicial, dataFinal),
                aux.getGt("valor", 0),
                aux.isEmpty("itensFolhaFerias"),
                aux.notEqual(jEvento, "tipoEvento", EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue())
        );
        return aux.getResultEnt();
    }

}
