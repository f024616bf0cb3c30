/*
 * Declares the service for ApuracaoSimplesNacional entities keyed by Long. Beyond the generic
 * entity service, it offers per-Empresa queries over dates that return monthly records and Double
 * totals. It also finds the TabelaSimplesNacional row that matches an AnexoSimplesNacional and a
 * revenue value.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AnexoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacional;
import com.fenrevio.basementor.model.vo.ApuracaoSimplesNacionalMes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.TabelaSimplesNacional;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceApuracaoSimplesNacional extends ServiceGenericEntity<ApuracaoSimplesNacional, Long> {

    /**
     * Returns ApuracaoSimplesNacionalMes rows, not whole ApuracaoSimplesNacional records, chosen
     * by the current period, the Empresa and the annex.
     */
    List<ApuracaoSimplesNacionalMes> getPeriodosAnteriores(Date periodoAtual, Empresa empresa, AnexoSimplesNacional anexoSimplesNacional);

    /**
     * The billing and returns totals take the same dataInicial, dataFinal and Empresa arguments,
     * so a caller can query both for one range and combine them.
     */
    Double valorTotalFaturamentoAnexoIndustria(Date dataInicial, Date dataFinal, Empresa empresa);

    Double valorTotalDevolucoesAnexoIndustria(Date dataInicial, Date dataFinal, Empresa empresa);

    /**
     * Answers with a primitive boolean, so the caller has no null case to handle.
     */
    boolean existeApuracoesPosteriores(ApuracaoSimplesNacional apuracaoSimplesNacional);

    /**
     * The receitaBruta argument is a Double amount, so the table row is found from a revenue
     * value, not from an id.
     */
    TabelaSimplesNacional findAliquotaSimples(AnexoSimplesNacional anexoSimplesNacional, Double receitaBruta);

    Double valorTotalFaturamentoAnexoServicos(Date dataInicial, Date dataFinal, Empresa empresa);

}
