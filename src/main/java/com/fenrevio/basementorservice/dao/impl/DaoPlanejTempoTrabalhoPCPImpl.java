/*
 * Lists the planned working days (DiaPlanejTempoTrabalhoPCP) inside a date range, for either a
 * production cell or an equipment. Both overloads start from the day entity and walk to its plan
 * and to the plan's celulasProdutivas. The equipment variant goes further, through each cell's
 * equipamentos links. Days are filtered with between, so dataInicial and dataFinal are both
 * included.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.DiaPlanejTempoTrabalhoPCP;
import com.fenrevio.basementor.model.vo.PlanejTempoTrabalhoPCP;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPlanejTempoTrabalhoPCPImpl extends DaoGenericEntityImpl<PlanejTempoTrabalhoPCP, Long> {

    public List<DiaPlanejTempoTrabalhoPCP> getDiasTrabalhoPlanejados(CelulaProdutiva celula, Date dataInicial, Date dataFinal) {
        AuxCriteriaBuilder<DiaPlanejTempoTrabalhoPCP> aux = queryBuilder(DiaPlanejTempoTrabalhoPCP.class);
        Join jPlanejamento = aux.join("planejTempoTrabalhoPCP");
        Join jCelulas = jPlanejamento.join("celulasProdutivas");
        Join jCelula = jCelulas.join("celulaProdutiva");

        // celula must not be null, since its identifier is read here. A day matches when its plan
        // includes this cell.
        aux.equal(jCelula, "identificador", celula.getIdentificador());
        aux.between("dia", dataInicial, dataFinal);

        return aux.getResultEnt();
    }

    public List<DiaPlanejTempoTrabalhoPCP> getDiasTrabalhoPlanejados(Long idEquipamento, Date dataInicial, Date dataFinal) {
        AuxCriteriaBuilder<DiaPlanejTempoTrabalhoPCP> aux = queryBuilder(DiaPlanejTempoTrabalhoPCP.class);
        Join jPlanejamento = aux.join("planejTempoTrabalhoPCP");
        Join jCelulas = jPlanejamento.join("celulasProdutivas");
        Join jCelula = jCelulas.join("celulaProdutiva");
        Join jCelulaEquipamento = jCelula.join("equipamentos");
        Join jEquipamento = jCelulaEquipamento.join("equipamento");

        // A day matches when any cell of its plan lists the equipment with this identifier.
        aux.equal(jEquipamento, "identificador", idEquipamento);
        aux.between("dia", dataInicial, dataFinal);

        return aux.getResultEnt();
    }

}
