/*
 * Repository queries over ColaboradorEvtOsProdSobEnc. Each one joins colaborador, and two of them
 * also join eventoOsProdSobEnc. Predicates are gathered in a list and handed to
 * AuxCriteriaBuilder.where before getResultEnt runs the query. Every method keeps only
 * collaborators whose ativo equals EnumConstantsMentorSimNao.SIM, while the departamento and
 * turnoDeTrabalho filters are optional.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ColaboradorEvtOsProdSobEnc;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;
import javax.persistence.criteria.Predicate;

import org.springframework.stereotype.Repository;

@Repository
public class DaoColaboradorEvtOsProdSobEncImpl extends DaoGenericEntityImpl<ColaboradorEvtOsProdSobEnc, Long> {

    /**
     * Returns the rows of one collaborator, further limited to those still marked active and with
     * no dataDemissao.
     */
    public List<ColaboradorEvtOsProdSobEnc> getEventosByColaborador(Long colaborador) {
        AuxCriteriaBuilder<ColaboradorEvtOsProdSobEnc> aux = queryBuilder();
        Join jColaborador = aux.join("colaborador");
        List<Predicate> where = new ArrayList<>();
        where.add(aux.equal(jColaborador, "identificador", colaborador));
        where.add(aux.equal(jColaborador, "ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        where.add(aux.isNull(jColaborador, "dataDemissao"));
        aux.where(where);
        return aux.getResultEnt();
    }

    public List<ColaboradorEvtOsProdSobEnc> getColaboradoresAtivosEventos(Long departamento, Long turnoDeTrabalho) {
        AuxCriteriaBuilder<ColaboradorEvtOsProdSobEnc> aux = queryBuilder();
        Join jColaborador = aux.join("colaborador");
        Join jEventoOsProdSobEnc = aux.join("eventoOsProdSobEnc");
        List<Predicate> where = new ArrayList<>();

        // A null or non-positive id skips this filter, so passing 0 returns rows from every
        // departamento, and the extra join is made only when the filter applies.
        if (departamento != null && departamento > 0) {
            Join jDepartamento = jColaborador.join("departamento");
            where.add(aux.equal(jDepartamento, "identificador", departamento));
        }

        // Follows the same rule for turnoDeTrabalho, which is reached through the joined event
        // rather than through the collaborator.
        if (turnoDeTrabalho != null && turnoDeTrabalho > 0) {
            Join jTurnoDeTrabalho = jEventoOsProdSobEnc.join("turnoDeTrabalho");
            where.add(aux.equal(jTurnoDeTrabalho, "identificador", turnoDeTrabalho));
        }


        where.add(aux.equal(jColaborador, "ativo", EnumConstantsMentorSimNao.SIM.getValue()));

        aux.where(where);
        return aux.getResultEnt();
    }

    /**
     * Unlike departamento and turnoDeTrabalho, idColaborador and the date range are added without
     * any null or range check.
     */
    public List<ColaboradorEvtOsProdSobEnc> getColaboradorPorDataInicialFinal(Long departamento, Long turnoDeTrabalho, Long idColaborador, Date dataInicial, Date dataFinal) {
        AuxCriteriaBuilder<ColaboradorEvtOsProdSobEnc> aux = queryBuilder();
        Join jColaborador = aux.join("colaborador");
        Join jEventoOsProdSobEnc = aux.join("eventoOsProdSobEnc");
        List<Predicate> where = new ArrayList<>();

        if (departamento != null && departamento > 0) {
            Join jDepartamento = jColaborador.join("departamento");
            where.add(aux.equal(jDepartamento, "identificador", departamento));
        }

        if (turnoDeTrabalho != null && turnoDeTrabalho > 0) {
            Join jTurnoDeTrabalho = jEventoOsProdSobEnc.join("turnoDeTrabalho");
            where.add(aux.equal(jTurnoDeTrabalho, "identificador", turnoDeTrabalho));
        }

        where.add(aux.equal(jColaborador, "ativo", EnumConstantsMentorSimNao.SIM.getValue()));
        where.add(aux.equal(jColaborador, "identificador", idColaborador));

        where.add(aux.between(jEventoOsProdSobEnc, "dataFechamento", dataInicial, dataFinal));

        aux.where(where);
        return aux.getResultEnt();
    }

}
