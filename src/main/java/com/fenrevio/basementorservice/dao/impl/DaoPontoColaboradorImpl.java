/*
 * Loads time-clock entries (PontoColaborador) for one payroll period and one company by joining
 * each entry to its file reading and to its collaborator.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PeriodoFolhaPagamento;
import com.fenrevio.basementor.model.vo.PontoColaborador;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoPontoColaboradorImpl extends DaoGenericEntityImpl<PontoColaborador, Long> {

    /**
     * Applies periodo to the joined leituraArquivoPonto and empresa to the joined colaborador.
     * getResultEnt then runs the built query.
     */
    public List<PontoColaborador> getPontos(PeriodoFolhaPagamento periodo, Empresa empresa) {

        AuxCriteriaBuilder<PontoColaborador> builder = queryBuilder();
        Join jLeitura = builder.join("leituraArquivoPonto");
        Join jColaborador = builder.join("colaborador");

        builder.equal(jLeitura, "periodo", periodo);
        builder.equal(jColaborador, "empresa", empresa);

        return builder.getResultEnt();
    }

}
