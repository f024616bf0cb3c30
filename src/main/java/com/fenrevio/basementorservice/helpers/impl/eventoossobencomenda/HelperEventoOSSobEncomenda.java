/*
 * Computes the worked hours of a made-to-order production event: the hours between opening and
 * closing, minus non-productive periods, minus an adjustment taken from the collaborator's work
 * schedule. The rest-discount option is read from the PCP options through the injected
 * HelperOpcoesPCP. Only when that option is on is the single collaborator's schedule walked day by
 * day, with each day clipped to the event's span. calculaHoras writes its results into the event
 * it is given, not into the event stored by build.
 */
package com.fenrevio.basementorservice.helpers.impl.eventoossobencomenda;

import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.model.vo.ColaboradorEvtOsProdSobEnc;
import com.fenrevio.basementor.model.vo.DiaHorarioTrabalho;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.PeriodoHorTrab;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperEventoOSSobEncomenda implements AbstractHelper<EventoOsProdSobEnc> {

    private EventoOsProdSobEnc evtOS;

    @Autowired
    private HelperOpcoesPCP helperOpcoesPCP;

    @Override
    public EventoOsProdSobEnc get() {
        return evtOS;
    }

    @Override
    public HelperEventoOSSobEncomenda build(EventoOsProdSobEnc object) {
        evtOS = object;
        return this;
    }

    /**
     * Treats a closing time earlier than the opening time on the same day as crossing midnight,
     * and moves the closing date one day ahead. For example, opening at 22:00 and closing at 06:00
     * on the same date becomes closing at 06:00 the next day.
     */
    private void verificarDataAberturaFechamento(EventoOsProdSobEnc aux) {
        Integer diaAbertura = ToolDate.dayFromDate(aux.getDataAbertura());
        Integer diaFechamento = ToolDate.dayFromDate(aux.getDataFechamento());
        if (aux.getDataFechamento().before(aux.getDataAbertura()) && (ToolMethods.isEquals(diaFechamento, diaAbertura))) {
            aux.setDataFechamento(ToolDate.nextDays(aux.getDataFechamento(), 1));
        }
    }

    /**
     * Sets horaEvento to informed hours minus non-productive hours minus the entity's adjustment,
     * which is recomputed when the rest-discount option is on. If either date is missing, the
     * result is 0. This can move the closing date on
     * aux.
     */
    public void calculaHoras(EventoOsProdSobEnc aux, OpcoesPCP opcoesPCP) throws ExceptionInvalidData {


        if ((aux.getDataAbertura() == null) || (aux.getDataFechamento() == null)) {
            aux.setHoraEvento(0.0);
            return;
        }
        verificarDataAberturaFechamento(aux);

        Double totalHorasColaborador = 0.0;
        Double totalHorasAjuste = 0.0;
        Double totalHorasPerNaoProd = 0.0;


        // The schedule walk runs only when there is a collaborator list and the option is
        // affirmative. Otherwise non-productive hours stay 0, and the adjustment already on the
        // event is kept and subtracted below.
        if ((aux.getColaboradoresEvtProd() != null) && ToolMethods.isAffirmative((Number) CompOpcoes.getOption(helperOpcoesPCP.build(opcoesPCP).getItens(),
                EnumConstOpcoesPCPOP.DESCONTAR_HORA_REPOUSO_APONTAMENTO, Short.class))) {
            // The discount is computed for one collaborator only, so more than one is rejected.
            if (aux.getColaboradoresEvtProd().size() > 1) {
                throw new ExceptionInvalidData("E.ERP.0693.001");
            }
            for (ColaboradorEvtOsProdSobEnc colab : aux.getColaboradoresEvtProd()) {
                for (DiaHorarioTrabalho diaHorarioTrabalho : colab.getColaborador().getHorarioTrabalho().getDiaHorarioTrabalho()) {
                    // Only schedule days from the start of the opening day to the end of the
                    // closing day count. Each such day must have periods, or the error names its
                    // date.
                    if (ToolDate.dateBetween(diaHorarioTrabalho.getDataHorTrab(), ToolDate.dataPrimHora(aux.getDataAbertura()), ToolDate.dataUltHora(aux.getDataFechamento()))) {
                        if ((diaHorarioTrabalho.getPeriodosTrabalho() == null) || diaHorarioTrabalho.getPeriodosTrabalho().isEmpty()) {
                            throw new ExceptionInvalidData("E.ERP.0693.002", ToolDate.dateToStr(diaHorarioTrabalho.getDataHorTrab()));
                        }
                        Date dataEnc = aux.getDataFechamento();
                        Date dataAbert = aux.getDataAbertura();
                        // For an event spanning days, the range is clipped to this schedule day.
                        // The end becomes the day's last hour unless this is the closing day, and
                        // the start becomes its first hour unless this is the opening day.
                        if (!ToolDate.dayFromDate(aux.getDataFechamento()).equals(ToolDate.dayFromDate(aux.getDataAbertura()))) {
                            if (!ToolDate.dayFromDate(aux.getDataFechamento()).equals(ToolDate.dayFromDate(diaHorarioTrabalho.getDataHorTrab()))) {
                                dataEnc = ToolDate.dataUltHora(diaHorarioTrabalho.getDataHorTrab());
                            }
                            if (!ToolDate.dayFromDate(aux.getDataAbertura()).equals(ToolDate.dayFromDate(diaHorarioTrabalho.getDataHorTrab()))) {
                                dataAbert = ToolDate.dataPrimHora(diaHorarioTrabalho.getDataHorTrab());
                            }
                        }
                        // Productive hours are reset for each day, so the adjustment below
                        // compares only this day's clipped range with this day's productive time.
                        totalHorasColaborador = 0.0;
                        for (PeriodoHorTrab periodo : diaHorarioTrabalho.getPeriodosTrabalho()) {
                            // Affirmative periods are productive, and only their overlap with the
                            // range counts, in hour numbers. With a period of 8–12, a range of
                            // 9–17 adds 12 − 9 = 3, and a range of 7–10 adds 10 − 8 = 2. Other
                            // periods add their full length to the non-productive total, whatever
                            // the overlap.
                            if (ToolMethods.isAffirmative(periodo.getTipoTempo())) {
                                if (ToolDate.getHorasEmNumero(dataAbert) > periodo.getHoraFinal()) {
                                    continue;
                                } else if (ToolDate.getHorasEmNumero(dataAbert) < periodo.getHoraInicial()) {
                                    if (ToolDate.getHorasEmNumero(dataEnc) > periodo.getHoraFinal()) {
                                        totalHorasColaborador += (periodo.getHoraFinal() - periodo.getHoraInicial());
                                    } else {
                                        if (periodo.getHoraInicial() <= ToolDate.getHorasEmNumero(dataEnc)) {
                                            totalHorasColaborador += (ToolDate.getHorasEmNumero(dataEnc) - periodo.getHoraInicial());
                                        }
                                    }
                                } else {
                                    if (ToolDate.getHorasEmNumero(dataEnc) > periodo.getHoraFinal()) {
                                        totalHorasColaborador += (periodo.getHoraFinal() - ToolDate.getHorasEmNumero(dataAbert));
                                    } else {
                                        totalHorasColaborador += (ToolDate.getHorasEmNumero(dataEnc) - ToolDate.getHorasEmNumero(dataAbert));
                                    }
                                }
                            } else {
                                totalHorasPerNaoProd += (periodo.getHoraFinal() - periodo.getHoraInicial());
                            }
                        }
                        // Hours in the clipped range beyond productive time go into the adjustment
                        // only when no period starts after the closing hour. For example, an 8–17
                        // range with 8 productive hours adds 1.
                        if (ToolDate.calcularDifHoras(dataAbert, dataEnc) > totalHorasColaborador) {
                            Date dataEncAux = dataEnc;
                            List<PeriodoHorTrab> collect = diaHorarioTrabalho.getPeriodosTrabalho().stream().filter(c -> c.getHoraInicial() > ToolDate.getHorasEmNumero(dataEncAux)).collect(Collectors.toList());
                            if (collect.isEmpty()) {
                                totalHorasAjuste += (ToolDate.calcularDifHoras(dataAbert, dataEnc) - totalHorasColaborador);
                            }
                        }
                    }
                }
            }
            aux.setAjusteHorasNaoProdutiva(totalHorasAjuste);
        }
        // Informed hours use the full, possibly moved-on, dates rather than the clipped ones.
        aux.setHorasInformada(ToolDate.calcularDifHoras(aux.getDataAbertura(), aux.getDataFechamento()));
        aux.setHorasNaoProdutiva(totalHorasPerNaoProd);
        aux.setHoraEvento(aux.getHorasInformada() - aux.getHorasNaoProdutiva() - aux.getAjusteHorasNaoProdutiva());
    }
}
