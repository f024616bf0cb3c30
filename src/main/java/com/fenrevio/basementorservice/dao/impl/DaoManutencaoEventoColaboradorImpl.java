/*
 * Selects colaborador data through builders over other entities, since neither query reads
 * ManutencaoEventoColaborador itself. One query returns the active Colaborador rows of a company
 * that have no dataDemissao. The other returns the active EventoColaborador rows of such
 * colaboradores, for a given calculation type, that are still open after a date. Both add optional
 * sindicato and centroCusto filters, each switched on by a Short flag.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoOcorrenciaEvtColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.ManutencaoEventoColaborador;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoManutencaoEventoColaboradorImpl extends DaoGenericEntityImpl<ManutencaoEventoColaborador, Long> {

    public List<Colaborador> filtrarColaboradoresAbertura(
            Short filtrarCC, Long centroCusto, Short filtrarSind, Long sindicato, Empresa empresa
    ) {

        AuxCriteriaBuilder builder = queryBuilder(Colaborador.class);

        // ativo holds the numeric value of EnumConstantsMentorSimNao.SIM as a Short, and a null
        // dataDemissao excludes every colaborador with a recorded dismissal date.
        builder.equal("ativo", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));
        builder.equal("empresa", empresa);
        builder.isNull("dataDemissao");

        // Each join is created only when its filter is active, so a disabled filter adds no join
        // that could drop colaboradores lacking that link.
        if (TMethods.isAffirmative(filtrarSind)) {
            Join jSindicato = builder.join("sindicato");
            builder.equal(jSindicato, "identificador", sindicato);
        }

        if (TMethods.isAffirmative(filtrarCC)) {
            Join jCentroCusto = builder.join("centroCusto");
            builder.equal(jCentroCusto, "identificador", centroCusto);
        }

        return builder.getResult();
    }

    public List<EventoColaborador> filtrarColaboradoresEncerramento(
            TipoCalculoEvento tpCalculo, Empresa empresa, Date dataFinal, Short filtrarCC, Long centroCusto, Short filtrarSind, Long sindicato
    ) {

        AuxCriteriaBuilder builder = queryBuilder(EventoColaborador.class);

        Join jColaborador = builder.join("colaborador");
        builder.equal("tipoCalculoEvento", tpCalculo);
        // Only events whose tipoOcorrencia equals TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO are
        // considered.
        builder.equal("tipoOcorrencia",
                EnumConstTipoOcorrenciaEvtColaborador.TP_OCORRENCIA_ESPECIFICAMENTE_PERIODO.getEnumId());
        // An event qualifies when it has no dataFinal or when its dataFinal is strictly after the
        // given date; an event ending exactly on that date is excluded.
        builder.or(builder.getIsNull("dataFinal"), builder.getGt("dataFinal", dataFinal));
        builder.equal(jColaborador, "ativo", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));
        builder.isNull(jColaborador, "dataDemissao");
        // This ativo check is on the event itself, separate from the colaborador's ativo check
        // above.
        builder.equal("ativo", Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()));

        builder.equal(jColaborador, "empresa", empresa);

        if (TMethods.isAffirmative(filtrarSind)) {
            // Here the join is made directly on jColaborador through the JPA Join API, which
            // defaults to an inner join, because sindicato and centroCusto are reached through the
            // colaborador, not the event.
            Join jSindicato = jColaborador.join("sindicato");
            builder.equal(jSindicato, "identificador", sindicato);
        }

        if (TMethods.isAffirmative(filtrarCC)) {
            Join jCentroCusto = jColaborador.join("centroCusto");
            builder.equal(jCentroCusto, "identificador", centroCusto);
        }

        return builder.getResult();
    }

}
