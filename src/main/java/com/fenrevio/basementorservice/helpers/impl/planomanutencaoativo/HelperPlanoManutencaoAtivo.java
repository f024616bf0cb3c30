/*
 * Supports maintenance planning for assets: it filters plans, tests whether a periodic maintenance
 * falls inside a date window, and builds AtivoTipoPontoControle links. The two date methods share
 * one scheme. The number of cycles is the day difference from the last maintenance to the window
 * end, divided by the periodicity. Candidate dates are the last maintenance plus one, two or more
 * periodicities. They are compared with the window after ToolDate.dataPrimHora and dataUltHora
 * normalise its bounds.
 */
package com.fenrevio.basementorservice.helpers.impl.planomanutencaoativo;

import com.fenrevio.basementor.model.vo.AtivoDataUltimaManutencao;
import com.fenrevio.basementor.model.vo.AtivoTipoPontoControle;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivo;
import com.fenrevio.basementor.model.vo.PlanoManutencaoAtivoAtivo;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperPlanoManutencaoAtivo {

    /**
     * Builds a new list holding only the plans whose AtivoTipoPontoControle collection is
     * non-empty; the input list is not modified.
     */
    public List<PlanoManutencaoAtivoAtivo> clearPlanosSemAtivo(List<PlanoManutencaoAtivoAtivo> planos) {

        List<PlanoManutencaoAtivoAtivo> toReturn = new ArrayList<>();
        for (PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo : planos) {
            if (!planoManutencaoAtivoAtivo.getAtivoTipoPontoControle().isEmpty()) {
                toReturn.add(planoManutencaoAtivoAtivo);
            }
        }
        return toReturn;
    }

    public Boolean verificaIntevaloDataUltimaManutencao(Date dataUltimaManutencao, Date dataInicial, Date dataFinal, Integer periodicidade) {

        Integer periodicidadeReal = periodicidade;
        Integer diffDiasDatas = ToolDate.diferenceDayBetweenDates(dataUltimaManutencao, dataFinal);
        // Integer division, so partial cycles are dropped and a zero periodicity throws
        // ArithmeticException. The count is taken from dataFinal before its bound is normalised.
        Integer osPendentes = diffDiasDatas / periodicidadeReal;

        dataInicial = ToolDate.dataPrimHora(dataInicial);
        dataFinal = ToolDate.dataUltHora(dataFinal);

        if (ToolDate.dateBetween(dataUltimaManutencao, dataInicial, dataFinal)) {
            return Boolean.TRUE;
        }

        // periodicidade is the running offset and periodicidadeReal keeps the step. With
        // periodicity 30 and a 95-day difference, osPendentes is 3 and the loop tests +30, +60 and
        // +90 days. A difference below one period runs no iterations.
        for (int i = 0; i < osPendentes; i++) {
            Date newDataUltimaManutencao = ToolDate.nextDays(dataUltimaManutencao, periodicidade);
            if (ToolDate.dateBetween(newDataUltimaManutencao, dataInicial, dataFinal)) {
                return Boolean.TRUE;
            }
            periodicidade += periodicidadeReal;
        }

        return Boolean.FALSE;
    }

    public Date geraDataUltimaManutencaoComPeriodicidade(Date dataUltimaManutencao, Date dataInicial, Date dataFinal, Integer periodicidade) {

        // With no window at all, the result is just the next due date.
        if (dataInicial == null && dataFinal == null) {
            return ToolDate.nextDays(dataUltimaManutencao, periodicidade);
        } else {
            List<Date> datasManutencoes = new ArrayList<>();
            Integer periodicidadeReal = periodicidade;
            Integer diffDiasDatas = ToolDate.diferenceDayBetweenDates(dataUltimaManutencao, dataFinal);
            Integer osPendentes = diffDiasDatas / periodicidadeReal;

            dataInicial = ToolDate.dataPrimHora(dataInicial);
            dataFinal = ToolDate.dataUltHora(dataFinal);

            // The first due date is returned at once when it already lies inside the window.
            if (ToolDate.dateBetween(ToolDate.nextDays(dataUltimaManutencao, periodicidade), dataInicial, dataFinal)) {
                return ToolDate.nextDays(dataUltimaManutencao, periodicidade);
            }

            for (int i = 0; i < osPendentes; i++) {
                Date newDataUltimaManutencao = ToolDate.nextDays(dataUltimaManutencao, periodicidade);
                datasManutencoes.add(newDataUltimaManutencao);
                periodicidade += periodicidadeReal;
            }

            // Only the last collected date is checked. With periodicity 30 and a 95-day
            // difference, the +90 date is returned if it is inside the window; otherwise the
            // result is null, even if +60 was inside.
            if (!datasManutencoes.isEmpty()) {
                if (ToolDate.dateBetween(datasManutencoes.get(datasManutencoes.size() - 1), dataInicial, dataFinal)) {
                    return datasManutencoes.get(datasManutencoes.size() - 1);
                }
            }

        }

        return null;
    }

    public AtivoTipoPontoControle getAtivoTipoPontoControle(Empresa empresa, PlanoManutencaoAtivoAtivo planoManutencaoAtivoAtivo,
                                                            AtivoDataUltimaManutencao ativo, PlanoManutencaoAtivo planoManutencaoAtivo) {

        AtivoTipoPontoControle ativoTipoPontoControle = new AtivoTipoPontoControle();
        ativoTipoPontoControle.setEmpresa(empresa);
        // dataCadastro records the creation time. ativo and tipoPontoControle are copied only from
        // non-null sources and otherwise stay unset.
        ativoTipoPontoControle.setDataCadastro(new Date());
        ativoTipoPontoControle.setPlanoManutencaoAtivoAtivo(planoManutencaoAtivoAtivo);

        if (ativo != null) {
            ativoTipoPontoControle.setAtivo(ativo.getAtivo());
        }

        if (planoManutencaoAtivo != null) {
            ativoTipoPontoControle.setTipoPontoControle(planoManutencaoAtivo.getTipoPontoControle());
        }

        return ativoTipoPontoControle;
    }

}
