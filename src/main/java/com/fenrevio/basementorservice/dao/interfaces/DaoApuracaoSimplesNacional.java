/*
 * Contract for the ApuracaoSimplesNacional DAO. Beyond the generic entity operations, it declares
 * these methods: earlier monthly records for a company and annex, and faturamento totals over a
 * date range (industry and services variants). There is also an industry devoluções total and a
 * check for later apurações. Last is a TabelaSimplesNacional lookup that takes an annex and an
 * rbt12 amount.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.AnexoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaSimplesNacional;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoApuracaoSimplesNacional extends DAOGenericEntity<ApuracaoSimplesNacional, Long> {

    List<ApuracaoSimplesNacionalMes> getPeriodosAnteriores(Date dataInicialApuracao, Empresa empresa, AnexoSimplesNacional anexoSimplesNacional);

    Double valorTotalFaturamentoAnexoIndustria(Date dataInicialApuracao, Date dataFinalApuracao, Empresa empresa);

    Double valorTotalDevolucoesAnexoIndustria(Date dataInicialApuracao, Date dataFinalApuracao, Empresa empresa);

    boolean existeApuracoesPosteriores(ApuracaoSimplesNacional apSimplesNacional);

    TabelaSimplesNacional findAliquotaSimples(AnexoSimplesNacional anexoSimplesNacional, Double rbt12);

    Double valorTotalFaturamentoAnexoServicos(Date dataInicialApuracao, Date dataFinalApuracao, Empresa empresa);
}
