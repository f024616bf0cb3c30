/*
 * Computes the cost-composition items of a made-to-order production event by adding three kinds of
 * cost to the event's ItemCompCustoEvtEnc list: production-phase hours priced at the productive
 * cell's hourly cost, materials from requisition items priced at the average stock price, and
 * collaborator hours split into normal and overtime pay. avaliarValorCustoSobEncomenda is the
 * entry point. getItemCompCusto first zeroes the items not entered by hand; each collector then
 * finds a matching item by key and day or appends a new one, and filtrarItensCompCusto finally
 * drops the empty items and links the rest to the event. The avaliarFinal flag picks the field
 * written throughout: valorInicial when false, valorReal when true. Overtime is priced through the
 * collaborator's work schedule, holiday lookups and a PCP option that decides whether a missing
 * overtime band is an error.
 */
package com.fenrevio.basementorservice.service.impl.eventoosprodsobenc;

import com.fenrevio.basementor.constants.enums.celulaprodutiva.EnumConstCelulaProdTipoCusto;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorEvtOsProdSobEnc;
import com.fenrevio.basementor.model.vo.DiaHorarioTrabalho;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.HoraExtraHorTrab;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementor.model.vo.ItemCompCustoEvtEnc;
import com.fenrevio.basementor.model.vo.ItemEventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.service.impl.celulaprodutiva.ServiceCelulaProdutivaImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.feriado.ServiceFeriadoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds no state beyond the injected services and PCP options, so one instance can price several
 * events in turn; every method writes into the item list passed to it.
 */
class AuxCustoEventoOsSobEnc {

    //<editor-fold defaultstate="collapsed" desc="Atributos">
    final ServiceFeriadoImpl serviceFeriado;
    final ServiceSaldoEstoqueImpl serviceSaldo;
    final ServiceColaboradorImpl serviceColaborador;
    final ServiceCelulaProdutivaImpl serviceCelula;
    /**
     * Read only in calcularHoraExtraHor, through helperOpcoesPCP, to fetch the option that turns
     * an empty overtime-band list into an error.
     */
    final OpcoesPCP opcoesPCP;
    final HelperOpcoesPCP helperOpcoesPCP;
    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Construtores">

    public AuxCustoEventoOsSobEnc(ServiceFeriadoImpl serviceFeriado, ServiceSaldoEstoqueImpl serviceSaldo, ServiceColaboradorImpl serviceColaborador, ServiceCelulaProdutivaImpl serviceCelula, OpcoesPCP opcoesPCP, HelperOpcoesPCP helperOpcoesPCP) {
        this.serviceFeriado = serviceFeriado;
        this.serviceSaldo = serviceSaldo;
        this.serviceColaborador = serviceColaborador;
        this.opcoesPCP = opcoesPCP;
        this.serviceCelula = serviceCelula;
        this.helperOpcoesPCP = helperOpcoesPCP;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Métodos Públicos">
    public void avaliarValorCustoSobEncomenda(EventoOsProdSobEnc evt, boolean avaliarFinal, EnumConstCelulaProdTipoCusto tipoCusto) throws ExceptionInvalidData {
        List<ItemCompCustoEvtEnc> result = getItemCompCusto(evt, avaliarFinal, tipoCusto);
        // Filtering must come after collection, because it is what discards items that the reset
        // left at zero quantity and that no collector touched again.
        result = filtrarItensCompCusto(result, evt);

        evt.setItemCompCustoEvtEnc(result);
    }

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Métodos Private">
    private List<ItemCompCustoEvtEnc> getItemCompCusto(EventoOsProdSobEnc evt, boolean avaliarFinal, EnumConstCelulaProdTipoCusto tipoCusto)
            throws ExceptionInvalidData {

        // Works on the event's current item list, so items from an earlier evaluation serve as
        // match targets for the collectors below.
        List<ItemCompCustoEvtEnc> aux = evt.getItemCompCustoEvtEnc();

        //zera os itens que não foram informados manualmente
        for (ItemCompCustoEvtEnc item : aux) {
            // Manual items (informadoManual non-null and non-zero) keep their values; the others
            // lose only the value for the side being evaluated, so an initial estimate survives a
            // later final evaluation.
            if (item.getInformadoManual() == null || item.getInformadoManual() == 0) {
                if (!avaliarFinal) {
                    item.setValorInicial(0.0);
                } else {
                    item.setValorReal(0.0);
                }
                item.setQuantidadeRef(0.0);
            }
        }

        // The phase cost is keyed by the event's opening date.
        getItemComposicaoCustoFaseProd(aux, evt, evt.getDataAbertura(), avaliarFinal, tipoCusto);

        for (ItemEventoOsProdSobEnc itemEventoOsProdSobEnc : evt.getItemEventoOsProdSobEnc()) {
            // Event items without a requisition add no material cost.
            if (itemEventoOsProdSobEnc.getRequisicao() != null) {
                getItemCompCustoRequisicao(aux, itemEventoOsProdSobEnc.getRequisicao(), avaliarFinal);
            }
        }

        // Collaborators are added last; this step can throw ExceptionInvalidData from the overtime
        // pricing.
        getItemComposicaoCustoColaborador(aux, evt, avaliarFinal);

        return aux;
    }

    private void getItemCompCustoRequisicao(List<ItemCompCustoEvtEnc> base, Requisicao requisicao, boolean avaliarFinal) {

        if (requisicao == null) {
            return;
        }

        for (ItemRequisicao ir : requisicao.getItensRequisicao()) {
            getItemCompCustoRequisicao(base, ir, requisicao, avaliarFinal);
        }

    }

    private void getItemCompCustoRequisicao(List<ItemCompCustoEvtEnc> base, ItemRequisicao ir, Requisicao requisicao, boolean avaliarFinal) {

        // Only lines drawn from own stock (TIPO_CENTRO_ESTOQUE_PROPRIO) are costed; lines from
        // third-party stock are ignored entirely.
        if (!ToolMethods.isEquals(ir.getCentroEstoque().getTipoEstProprioTerceiros(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue())) {
            return;
        }

        for (GradeItemRequisicao g : ir.getGradeItemRequisicao()) {
            ItemCompCustoEvtEnc io = null;
            // An item matches on gradeCor and on the requisition day with the time stripped, so
            // two requisitions of the same colour on one day add into a single item.
            for (Object oc : base) {
                ItemCompCustoEvtEnc aux = (ItemCompCustoEvtEnc) oc;
                if (aux.getGradeCor() != null && aux.getGradeCor().equals(g.getGradeCor())
                        && getDataHoraZerada(aux.getDataReferencia()).equals(getDataHoraZerada(requisicao.getDataRequisicao()))) {
                    io = aux;
                    break;
                }
            }
            if (io == null) {
                io = new ItemCompCustoEvtEnc();
                io.setGradeCor(g.getGradeCor());
                io.setCentroEstoque(g.getCentroEstoque());
                io.setDataReferencia(requisicao.getDataRequisicao());
                base.add(io);
            }

            // Quantity and value both accumulate; for example, 4 units at an average price of 2.5
            // add 4 to quantidadeRef and 10.0 to the chosen value.
            io.setQuantidadeRef(io.getQuantidadeRef() + g.getQuantidade());

            // The average price is looked up per product for the requisition's company and date,
            // restricted to own stock.
            Double valor = serviceSaldo.findPrecoMedioProduto(g.getGradeCor().getProdutoGrade().getProduto(), requisicao.getEmpresa(),
                    requisicao.getDataRequisicao(), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);

            if (!avaliarFinal) {
                io.setValorInicial(io.getValorInicial() + (valor * g.getQuantidade()));
            } else {
                io.setValorReal(io.getValorReal() + (valor * g.getQuantidade()));
            }
        }
    }

    private Object getItemComposicaoCustoFaseProd(List<ItemCompCustoEvtEnc> base, EventoOsProdSobEnc evt, Date dataReferencia,
            boolean avaliarFinal, EnumConstCelulaProdTipoCusto tipoCusto) {
        ItemCompCustoEvtEnc io = null;
        // Items with no faseProdutiva are skipped in this search, so material and collaborator
        // items never absorb phase cost.
        for (ItemCompCustoEvtEnc aux : base) {
            if (aux.getFaseProdutiva() != null
                    && aux.getFaseProdutiva().equals(evt.getFaseProdutiva())
                    && isDiaIgual(aux.getDataReferencia(), dataReferencia)) {
                io = aux;
                break;
            }
        }
        if (io == null) {
            io = new ItemCompCustoEvtEnc();
            io.setFaseProdutiva(evt.getFaseProdutiva());
            io.setDataReferencia(getFirstDayOfMont(dataReferencia));
            base.add(io);
        }
        io.setQuantidadeRef(evt.getHoraEvento());

        // The cost is the cell's hourly cost for tipoCusto at the reference date times the event
        // hours, e.g. 50.0 per hour over 2.5 hours adds 125.0; evt must have a faseProdutiva here.
        Double valorCusto = serviceCelula.getCustoCelulaProdutiva(tipoCusto, dataReferencia, evt.getFaseProdutiva().getCelulaProdutiva()) * evt.getHoraEvento();
        if (!avaliarFinal) {
            io.setValorInicial(io.getValorInicial() + valorCusto);
        } else {
            io.setValorReal(io.getValorReal() + valorCusto);
        }

        return io;
    }

    /**
     * Compares day, month and year in the default time zone and ignores the time of day; both
     * dates must be non-null, since setTime on null throws.
     */
    private boolean isDiaIgual(Date d1, Date d2) {
        GregorianCalendar cal1 = new GregorianCalendar();
        cal1.setTime(d1);
        GregorianCalendar cal2 = new GregorianCalendar();
        cal2.setTime(d2);
        return (cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH))
                && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
                && (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }

    private Date getFirstDayOfMont(Date aux) {
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(aux);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return getDataHoraZerada(aux);
    }

    /**
     * Used wherever matching or stored reference dates must ignore the time of day.
     */
    private Date getDataHoraZerada(Date aux) {
        return ToolDate.dataSemHora(aux);
    }

    /**
     * Walks every item, linking each to evt, and removes the ones with quantidadeRef of zero or
     * less that were not entered by hand; the same list object is returned, now shorter.
     */
    protected List filtrarItensCompCusto(List result, EventoOsProdSobEnc evt) {
        List res = new ArrayList();
        for (Object o : result) {
            ItemCompCustoEvtEnc itc = (ItemCompCustoEvtEnc) o;
            // A manual item is kept even at zero quantity, since the reset step never touched it.
            if (itc.getQuantidadeRef() <= 0 && (itc.getInformadoManual() == null || itc.getInformadoManual() == 0)) {
                itc.setEvtOsSobEncomenda(evt);
                res.add(itc);
            } else {
                itc.setEvtOsSobEncomenda(evt);
            }
        }
        result.removeAll(res);
        return result;
    }

    private void getItemComposicaoCustoColaborador(List<ItemCompCustoEvtEnc> base, EventoOsProdSobEnc e, boolean avaliarFinal) throws ExceptionInvalidData {

        // Each collaborator on the event is charged the full event hours.
        for (ColaboradorEvtOsProdSobEnc colaborador : e.getColaboradoresEvtProd()) {

            ItemCompCustoEvtEnc io = null;
            for (Object ob : base) {
                ItemCompCustoEvtEnc aux = (ItemCompCustoEvtEnc) ob;
                // Matches by colaborador and by the opening day; a new item stores that day with
                // the time zeroed, so later runs find it again.
                if (aux.getColaborador() != null && aux.getColaborador().equals(colaborador.getColaborador())
                        && isDiaIgual(aux.getDataReferencia(), getDataHoraZerada(e.getDataAbertura()))) {
                    io = aux;
                    break;
                }
            }
            if (io == null) {
                io = new ItemCompCustoEvtEnc();
                io.setColaborador(colaborador.getColaborador());
                io.setDataReferencia(getDataHoraZerada(e.getDataAbertura()));
                // Both values are set to zero explicitly so the additions below start from a known
                // value.
                io.setValorInicial(0.0);
                io.setValorReal(0.0);
                base.add(io);
            }

            io.setQuantidadeRef(io.getQuantidadeRef() + e.getHoraEvento());

            // Collaborators without valorPorHora still add hours to quantidadeRef but add no
            // value.
            if (colaborador.getColaborador().getValorPorHora() != null) {
                if (!avaliarFinal) {
                    io.setValorInicial(io.getValorInicial() + calcularValoresHoras(colaborador.getColaborador(), e));
                } else {
                    io.setValorReal(io.getValorReal() + calcularValoresHoras(colaborador.getColaborador(), e));
                }
            }
        }
    }

    private Double calcularValoresHoras(Colaborador colaborador, EventoOsProdSobEnc e) throws ExceptionInvalidData {

        HorarioTrabalho horarioTrabalho = colaborador.getHorarioTrabalho();

        // Without a work schedule there is no split into normal and overtime hours; all event
        // hours go straight to calculaValorHora.
        if (horarioTrabalho == null) {
            return calculaValorHora(colaborador, e.getHoraEvento(), 1.0);
        }

        DiaHorarioTrabalho found = null;
        Date dtAbert = getDataHoraZerada(e.getDataAbertura());
        // Date.equals compares exact instants, so a schedule day matches only when it carries the
        // same zeroed time as dtAbert.
        for (DiaHorarioTrabalho d : horarioTrabalho.getDiaHorarioTrabalho()) {
            if (dtAbert.equals(d.getDataHorTrab())) {
                found = d;
                break;
            }
        }

        double horasTrabColab = 0.0;
                // Hours already worked that day are queried only for closed events; an open event
                // counts as zero hours worked, leaving the whole scheduled day available.
                if(e.getDataFechamento() != null) {
                    horasTrabColab = getHorasTrabColab(colaborador, e.getDataFechamento());
                }

        return calcularValoresHoras(colaborador, horasTrabColab, found, e);
    }

    private double getHorasTrabColab(Colaborador colaborador, Date dataFechamento) {
        return serviceColaborador.getHorasTrabDiaEvt(colaborador, dataFechamento);
    }

    /**
     * Splits the event hours into normal and overtime against what is left of the scheduled day:
     * with totalHorasDia 8, horasTrabColab 7 and horaEvento 3, difHoras is 1, so 1 hour is normal
     * and 2 are overtime.
     */
    private Double calcularValoresHoras(Colaborador colaborador, double horasTrabColab, DiaHorarioTrabalho found, EventoOsProdSobEnc evt) throws ExceptionInvalidData {
        double horaNormal = 0.0;
        double horaExtra = 0.0;
        double totalHorasDia = 0.0;

        if (found != null) {
            totalHorasDia = found.getTotalHorasDia();
        }

        if (horasTrabColab < totalHorasDia) {
            double difHoras = totalHorasDia - horasTrabColab;
            if (difHoras - evt.getHoraEvento() < 0) {
                horaNormal = difHoras;
                horaExtra = evt.getHoraEvento() - difHoras;
            } else {
                horaNormal = evt.getHoraEvento();
                horaExtra = 0.0;
            }
        } else {
            // With no schedule day found, totalHorasDia stays 0, so any non-negative
            // horasTrabColab lands here and every event hour counts as overtime.
            horaExtra = evt.getHoraEvento();
        }

        // Without a schedule day, overtime is priced at the plain rate rather than through the
        // overtime bands.
        if (found == null) {
            return calculaValorHora(colaborador, horaExtra, 0.0);
        } else {
            double soma = 0.0;
            if (horaNormal > 0) {
                soma += calculaValorHora(colaborador, horaNormal, 0.0);
            }
            if (horaExtra > 0) {
                // Overtime bands are chosen by the closing date when there is one, otherwise by
                // the opening date.
                soma += calcularHoraExtraHor(colaborador, horaExtra, evt.getDataFechamento() != null ? evt.getDataFechamento() : evt.getDataAbertura());
            }
            return soma;
        }
    }

    /**
     * The rate is raised by perc percent, the per-hour taxes are added, and the sum is multiplied
     * by the hours: valorPorHora 20, perc 50, tributos 5 and 2 hours give (20 × 1.5 + 5) × 2 = 70.
     */
    Double calculaValorHora(Colaborador colaborador, double horas, double perc) {
        return ((colaborador.getValorPorHora() * ((perc / 100) + 1)) + colaborador.getValorTributosPorHora()) * horas;
    }

    private Double calcularHoraExtraHor(Colaborador colaborador, double horaExtra, Date data) throws ExceptionInvalidData {
        double total = 0.0;
        double acumulado = 0.0;
        // Only bands valid for that weekday, or flagged for holidays when the date is a holiday
        // for the collaborator's company, are considered, in schedule order.
        List<HoraExtraHorTrab> horas = getFilterDayHoras(colaborador.getHorarioTrabalho().getHorasExtras(), data, colaborador.getEmpresa());

        if (horas.isEmpty()) {
            // With no applicable band, the INFORMAR_CLASSIFICACAO_EVENTO option decides: an
            // affirmative value throws E.ERP.0516.003 for the collaborator; otherwise the loop
            // below adds nothing.
            Short permitirApontamentoSemHor = CompOpcoes.getOption(helperOpcoesPCP.build(opcoesPCP).getItens(), EnumConstOpcoesPCPOP.INFORMAR_CLASSIFICACAO_EVENTO, Short.class);
            if (ToolMethods.isAffirmative(permitirApontamentoSemHor)) {
                throw new ExceptionInvalidData("E.ERP.0516.003", colaborador);
            }
        }

        // Bands are filled in order, each taking up to its numeroHoras at its own percentage: for
        // 3 overtime hours and bands of 2 h at 50% and 2 h at 100%, the first takes 2 h, the
        // second the remaining 1 h, and the loop breaks.
        for (HoraExtraHorTrab h : horas) {
            if (horaExtra - acumulado - h.getNumeroHoras() < 0) {
                total += calculaValorHora(colaborador, horaExtra - acumulado, h.getPercentualHoraExtra());
                // Resetting acumulado on the break records that every overtime hour was placed.
                acumulado = 0.0;
                break;
            } else {
                total += calculaValorHora(colaborador, h.getNumeroHoras(), h.getPercentualHoraExtra());
                acumulado += h.getNumeroHoras();
            }
        }

        // acumulado is non-zero here only when the loop ran through all bands without breaking,
        // that is, when their hours add up to horaExtra or less; that leftover is what this check
        // reports.
        if (ToolMethods.isWithData(acumulado)) {
            throw new ExceptionInvalidData("E.ERP.0516.013", acumulado);
        }

        return total;
    }

    /**
     * A band enters the result at most once, through its holiday flag on a holiday or through the
     * flag for the date's weekday; a flag counts only when it equals 1.
     */
    private List getFilterDayHoras(List<HoraExtraHorTrab> horasExtras, Date data, Empresa emp) {
        List result = new ArrayList();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(data);
        int day = calendar.get(Calendar.DAY_OF_WEEK);

        for (HoraExtraHorTrab h : horasExtras) {
            // The holiday lookup runs once per band; on a holiday, a band without the holiday flag
            // can still qualify through its weekday flag below.
            if (isFeriado(data, emp)) {
                if (h.getFeriado() != null && h.getFeriado() == 1) {
                    result.add(h);
                    continue;
                }
            }
            if (day == Calendar.SUNDAY && h.getDomingo() != null && h.getDomingo() == 1) {
                result.add(h);
                continue;
            }

            if (day == Calendar.MONDAY && h.getSegunda() != null && h.getSegunda() == 1) {
                result.add(h);
                continue;
            }
            if (day == Calendar.TUESDAY && h.getTerca() != null && h.getTerca() == 1) {
                result.add(h);
                continue;
            }
            if (day == Calendar.WEDNESDAY && h.getQuarta() != null && h.getQuarta() == 1) {
                result.add(h);
                continue;
            }
            if (day == Calendar.THURSDAY && h.getQuinta() != null && h.getQuinta() == 1) {
                result.add(h);
                continue;
            }
            if (day == Calendar.FRIDAY && h.getSexta() != null && h.getSexta() == 1) {
                result.add(h);
                continue;
            }
            if (day == Calendar.SATURDAY && h.getSabado() != null && h.getSabado() == 1) {
                result.add(h);
            }
        }

        return result;
    }

    private boolean isFeriado(Date data, Empresa emp) {
        return serviceFeriado.isFeriado(data, emp);
    }

    //</editor-fold>
}
