/*
 * Builds a receivables dashboard from a filter. The filter's period code is turned into a due-date
 * range, which is written back onto the filter. Titles and their settlements (baixas) are then
 * fetched for that range. Settlements arrive as a regular list and a late list, are attached to
 * their titles by identifier and summed per title, and every later step reads those per-title sums
 * rather than the raw settlements. Period totals, overdue figures, the delinquency rate, a ranking
 * of people by title value and the split of received amounts by payment form are then derived, in
 * that order, from the title list held on the dashboard.
 */
package com.fenrevio.basementorservice.service.impl.centralrecebimento;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.centralrecebimento.EnumConstPeriodoAnaliseRecebimentos;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.baixatitulo.ServiceBaixaTituloImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTODashboardCentralRecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTOFiltroCentralRecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTORecebimento;
import com.fenrevio.touchvomodel.vo.centralrecebimento.DTORecebimentoBaixa;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.stereotype.Service;

@Service
public class ServiceCentralRecebimentoImpl extends ServiceGenericImpl {

    /**
     * The title and settlement services are injected through the constructor and supply the two
     * data sources read in buscaTitulos.
     */
    private final ServiceTituloImpl serviceTitulo;
    private final ServiceBaixaTituloImpl serviceBaixaTitulo;

    public ServiceCentralRecebimentoImpl(ServiceTituloImpl serviceTitulo, ServiceBaixaTituloImpl serviceBaixaTitulo) {
        this.serviceTitulo = serviceTitulo;
        this.serviceBaixaTitulo = serviceBaixaTitulo;
    }

    /**
     * Runs the steps in a fixed order. putData must set the date range before titles are fetched,
     * and the per-title sums made inside buscaTitulos must exist before the period totals and the
     * grouping read them. The filter passed in is modified by putData.
     */
    public DTODashboardCentralRecebimento processar(DTOFiltroCentralRecebimento filter) throws ExceptionInvalidData {
        if(isValidBeforeProcess(filter)){
            DTODashboardCentralRecebimento dashboard = new DTODashboardCentralRecebimento();
            putData(filter);
            dashboard.setReceipts(buscaTitulos(filter));
            processarTodasBaixasPeriodo(dashboard);
            agruparAndProcessar(dashboard.getReceipts(), dashboard, filter);
            return dashboard;
        }
        return null;
    }

    /**
     * Throws ExceptionInvalidData with a message key when the filter is null; otherwise returns
     * true, so processar goes on.
     */
    private Boolean isValidBeforeProcess(DTOFiltroCentralRecebimento filter) throws ExceptionInvalidData {
        if(isNull(filter)){
            throw new ExceptionInvalidData("V.ERP.2033.001");
        }
        return true;
    }

    /**
     * Maps the period code to a due-date range on the filter, computed from the current date
     * through ToolDate. A null code is treated like the current-day code. A code matching none of
     * the four branches leaves whatever dates the filter already carried.
     */
    private void putData(DTOFiltroCentralRecebimento filter) {
        if (isNull(filter.getPeriodoAnalisado()) || isEquals(filter.getPeriodoAnalisado(), EnumConstPeriodoAnaliseRecebimentos.DIA_ATUAL.getValue())){
            filter.setDataVencimentoInicial(ToolDate.dataPrimHora(new Date()));
            filter.setDataVencimentoFinal(ToolDate.dataUltHora(new Date()));
        } else if (isEquals(filter.getPeriodoAnalisado(), EnumConstPeriodoAnaliseRecebimentos.DIA_ANTERIOR.getValue())) {
            filter.setDataVencimentoInicial(ToolDate.dataPrimHora(ToolDate.previousDays(new Date(), 1)));
            filter.setDataVencimentoFinal(ToolDate.dataUltHora(ToolDate.previousDays(new Date(), 1)));
        } else if (isEquals(filter.getPeriodoAnalisado(), EnumConstPeriodoAnaliseRecebimentos.MENSAL.getValue())) {
            filter.setDataVencimentoInicial(ToolDate.getFirtDateOnMonth(new Date()));
            filter.setDataVencimentoFinal(ToolDate.getLastDateOnMonth(new Date()));
        } else if (isEquals(filter.getPeriodoAnalisado(), EnumConstPeriodoAnaliseRecebimentos.SEMANAL.getValue())) {
            filter.setDataVencimentoInicial(ToolDate.getPrimDataSemana(new Date()));
            filter.setDataVencimentoFinal(ToolDate.getUltDataSemana(new Date()));
        }
    }

    /**
     * Fetches titles, then two settlement lists for the same filter: the call with false feeds
     * each title's baixas list and the call with true feeds its baixasAtraso list. Each settlement
     * goes to the first title whose identificador equals its tituloIdentificador. A settlement
     * with no matching title is dropped and counts in no total. Each settlement scans the whole
     * title list, so the cost grows with titles times settlements.
     */
    private List<DTORecebimento> buscaTitulos(DTOFiltroCentralRecebimento filter) {
        List<DTORecebimento> data = serviceTitulo.getInfoTitulos(filter);
        List<DTORecebimentoBaixa> dataBaixas = serviceBaixaTitulo.getInfoTitulosBaixas(filter, false);
        List<DTORecebimentoBaixa> dataBaixasAtraso = serviceBaixaTitulo.getInfoTitulosBaixas(filter, true);
        for (DTORecebimentoBaixa dataBaixa : dataBaixas) {
            Optional<DTORecebimento> found = data.stream().filter(i -> ToolMethods.isEquals(i.getIdentificador(), dataBaixa.getTituloIdentificador())).findFirst();
            if (found.isPresent()) {
                found.get().getBaixas().add(dataBaixa);
            }
        }
        for (DTORecebimentoBaixa dataBaixa : dataBaixasAtraso) {
            Optional<DTORecebimento> found = data.stream().filter(i -> ToolMethods.isEquals(i.getIdentificador(), dataBaixa.getTituloIdentificador())).findFirst();
            if (found.isPresent()) {
                found.get().getBaixasAtraso().add(dataBaixa);
            }
        }
        // Per-title totals are computed only after both lists are attached, since they sum over
        // both.
        processarBaixas(data);
        return data;
    }

    /**
     * Aggregates the per-title totals set by processarBaixas into period figures. totalReceived
     * adds valorBaixa, which already holds the late part, so late money shows in both
     * totalReceived and totalReceivedLate: a title with 100 regular and 30 late adds 130 to the
     * first and 30 to the second.
     */
    private void processarTodasBaixasPeriodo(DTODashboardCentralRecebimento dashboard) {
        Double totalRecebido = 0.0;
        Double totalRecebidoAtraso = 0.0;
        Double totalJuros = 0.0;
        Double totalMulta = 0.0;
        Double totalOutrosAcres = 0.0;
        Double totalOutrosDesc = 0.0;
        int countTitulosRecebidos = 0;
        int countTitulosRecebidosAtraso = 0;

        for (DTORecebimento titulo : dashboard.getReceipts()) {
            //BAIXAS
            if (ToolMethods.isWithData(titulo.getValorBaixa()) || ToolMethods.isWithData(titulo.getValorRecAtrasado())) {
                // A title counts once as received if either amount passes isWithData; a title with
                // only late receipts counts in both counters.
                countTitulosRecebidos++;
            }
            if (ToolMethods.isWithData(titulo.getValorRecAtrasado())) {
                countTitulosRecebidosAtraso++;
            }
            totalRecebido += titulo.getValorBaixa();
            totalRecebidoAtraso += titulo.getValorRecAtrasado();
            totalJuros += titulo.getTotalVrJurosBaixa();
            totalMulta += titulo.getTotalVrMultaBaixa();
            // Other additions are IOF, bank charges, monetary updates and notary costs received.
            totalOutrosAcres +=
                    titulo.getTotalVrIofRecebidoBaixa() +
                    titulo.getTotalVrDespBancariaRecebidaBaixa() +
                    titulo.getTotalVrAtualizacaoMonetariaRecebidaBaixa() +
                    titulo.getTotalVrDespesaCartorioRecebidaBaixa();
            // Other discounts are the paid counterparts of those charges plus tax withholdings,
            // the card fee and the rebate. Plain discounts (totalVrDescontoBaixa) are left out
            // here and totalled in agruparAndProcessar instead.
            totalOutrosDesc +=
                    titulo.getTotalVrAtualizacaoMonetariaPagaBaixa() +
                    titulo.getTotalVrDespBancariaPagaBaixa() +
                    titulo.getTotalVrIofPagoBaixa() +
                    titulo.getTotalVrDespesaCartorioPagaBaixa() +
                    titulo.getTotalVrConfinsBaixa() +
                    titulo.getTotalVrPisBaixa() +
                    titulo.getTotalVrIRBaixa() +
                    titulo.getTotalVrContribSocialBaixa() +
                    titulo.getTotalVrTaxaCartaoBaixa() +
                    titulo.getTotalVrAbatimentoBaixa();
        }
        dashboard.setDocumentsReceived(countTitulosRecebidos);
        // Rounding to two decimals happens only here, after the unrounded doubles are summed.
        dashboard.setTotalReceived(arredondaNumero(totalRecebido, 2));
        dashboard.setDocumentsReceivedLate(countTitulosRecebidosAtraso);
        dashboard.setTotalReceivedLate(arredondaNumero(totalRecebidoAtraso, 2));
        dashboard.setTotalInterest(arredondaNumero(totalJuros, 2));
        dashboard.setTotalFine(arredondaNumero(totalMulta, 2));
        dashboard.setTotalOtherAditions(arredondaNumero(totalOutrosAcres, 2));
        dashboard.setTotalOtherDiscounts(arredondaNumero(totalOutrosDesc, 2));
    }

    /**
     * Fills the derived fields of each title from its attached settlements; every figure the
     * dashboard steps read later comes from here.
     */
    private void processarBaixas(List<DTORecebimento> data) {
        for (DTORecebimento dto : data) {
            dto.setValorRecAtrasado(dto.getBaixasAtraso().stream().mapToDouble(m -> m.getValorBaixa()).sum());
            dto.setValorBaixa(dto.getBaixas().stream().mapToDouble(m -> m.getValorBaixa()).sum() + dto.getValorRecAtrasado());//atenção: inclui o valor atrasado!
            // The combined list is a copy so the late settlements are not appended to the title's
            // own regular list. Adding them to getBaixas() directly would make later passes that
            // concatenate both lists count late settlements twice.
            List<DTORecebimentoBaixa> baixas = new ArrayList<>(dto.getBaixas());
            baixas.addAll(dto.getBaixasAtraso());
            double totalVrAtualizacaoMonetariaRecebidaBaixa = baixas.stream().mapToDouble(m -> m.getVrAtualizacaoMonetariaRecebida()).sum();
            double totalVrAtualizacaoMonetariaPagaBaixa = baixas.stream().mapToDouble(m -> m.getVrAtualizacaoMonetariaPaga()).sum();
            double totalVrDespBancariaPagaBaixa = baixas.stream().mapToDouble(m -> m.getVrDespBancariaPaga()).sum();
            double totalVrDespBancariaRecebidaBaixa = baixas.stream().mapToDouble(m -> m.getVrDespBancariaRecebida()).sum();
            double totalVrIofPagoBaixa = baixas.stream().mapToDouble(m -> m.getVrIofPago()).sum();
            double totalVrIofRecebidoBaixa = baixas.stream().mapToDouble(m -> m.getVrIofRecebido()).sum();
            double totalVrJurosBaixa = baixas.stream().mapToDouble(m -> m.getVrJuros()).sum();
            double totalVrMultaBaixa = baixas.stream().mapToDouble(m -> m.getVrMulta()).sum();
            double totalVrDespesaCartorioPagaBaixa = baixas.stream().mapToDouble(m -> m.getVrDespesaCartorioPaga()).sum();
            double totalVrDespesaCartorioRecebidaBaixa = baixas.stream().mapToDouble(m -> m.getVrDespesaCartorioRecebida()).sum();
            double totalVrConfinsBaixa = baixas.stream().mapToDouble(m -> m.getVrConfins()).sum();
            double totalVrPisBaixa = baixas.stream().mapToDouble(m -> m.getVrPis()).sum();
            double totalVrIRBaixa = baixas.stream().mapToDouble(m -> m.getVrIR()).sum();
            double totalVrContribSocialBaixa = baixas.stream().mapToDouble(m -> m.getVrContribSocial()).sum();
            double totalVrDescontoBaixa = baixas.stream().mapToDouble(m -> m.getVrDesconto()).sum();
            double totalVrTaxaCartaoBaixa = baixas.stream().mapToDouble(m -> m.getVrTaxaCartao()).sum();
            double totalVrAbatimentoBaixa = baixas.stream().mapToDouble(m -> m.getVrAbatimento()).sum();
            // Day differences are summed over all settlements of the title, not averaged: two
            // settlements of 3 and 5 days give difDiasBaixa 8, and a title without settlements
            // gets 0.
            double totalDiasBaixa = baixas.stream().mapToDouble(m -> m.getDiferencaDiasBaixaVencimento()).sum();
            dto.setTotalVrAtualizacaoMonetariaRecebidaBaixa(totalVrAtualizacaoMonetariaRecebidaBaixa);
            dto.setTotalVrAtualizacaoMonetariaPagaBaixa(totalVrAtualizacaoMonetariaPagaBaixa);
            dto.setTotalVrDespBancariaPagaBaixa(totalVrDespBancariaPagaBaixa);
            dto.setTotalVrDespBancariaRecebidaBaixa(totalVrDespBancariaRecebidaBaixa);
            dto.setTotalVrIofPagoBaixa(totalVrIofPagoBaixa);
            dto.setTotalVrIofRecebidoBaixa(totalVrIofRecebidoBaixa);
            dto.setTotalVrJurosBaixa(totalVrJurosBaixa);
            dto.setTotalVrMultaBaixa(totalVrMultaBaixa);
            dto.setTotalVrDespesaCartorioPagaBaixa(totalVrDespesaCartorioPagaBaixa);
            dto.setTotalVrDespesaCartorioRecebidaBaixa(totalVrDespesaCartorioRecebidaBaixa);
            dto.setTotalVrConfinsBaixa(totalVrConfinsBaixa);
            dto.setTotalVrPisBaixa(totalVrPisBaixa);
            dto.setTotalVrIRBaixa(totalVrIRBaixa);
            dto.setTotalVrContribSocialBaixa(totalVrContribSocialBaixa);
            dto.setTotalVrDescontoBaixa(totalVrDescontoBaixa);
            dto.setTotalVrTaxaCartaoBaixa(totalVrTaxaCartaoBaixa);
            dto.setTotalVrAbatimentoBaixa(totalVrAbatimentoBaixa);
            dto.setTotalVrAbatimentoBaixa(totalVrAbatimentoBaixa);
            dto.setDifDiasBaixa(totalDiasBaixa);
        }
    }

    /**
     * Computes the predicted total, overdue figures, discount total, average receipt time and
     * delinquency rate. It also builds the per-person and per-payment-form groups from the title
     * list after processarBaixas has run.
     */
    private void agruparAndProcessar(List<DTORecebimento> data, DTODashboardCentralRecebimento dashboard, DTOFiltroCentralRecebimento filtro) {
        Map<Long, List<DTORecebimento>> pagamentosPorPessoa = new HashMap<>();
        Map<Short, List<DTORecebimentoBaixa>> pagamentosPorMetodo = new HashMap<>();
        Double valorTotal = 0.0;
        Double valorTotalEmAtraso = 0.0;
        Double valorTotalDesconto = 0.0;
        Integer qtdTitulosRecebidos = 0;
        Integer qtdTitulosRecebidosAtrasados = 0;
        Integer totalDiasDifVencPag = 0;
        Integer qtdTitulosEmAtraso = 0;


        for (DTORecebimento dto : data) {
            // A null title value counts as zero in the predicted total.
            valorTotal += asZeroIfNull(dto.getValor());
            valorTotalDesconto += dto.getTotalVrDescontoBaixa();
            if (isNotNull(dto.getValorBaixa()) && dto.getValorBaixa() > 0) {
                // This count is the divisor of the average receipt time below.
                qtdTitulosRecebidos++;
            }
            if (isNotNull(dto.getValorRecAtrasado()) && dto.getValorRecAtrasado() > 0) {
                qtdTitulosRecebidosAtrasados++;
            }
            //agrupado da pessoa
            if (pagamentosPorPessoa.containsKey(dto.getPessoaIdentificador())) {
                // HashMap accepts a null key, so titles without a person identifier are grouped
                // together; the ranking names that group Indefinido.
                pagamentosPorPessoa.get(dto.getPessoaIdentificador()).add(dto);
            } else {
                pagamentosPorPessoa.put(dto.getPessoaIdentificador(), new ArrayList<>(List.of(dto)));
            }
            //titulos vencidos com saldo em aberto
            if (dto.getValorSaldo() > 0 && dto.getDataVencimento().before(ToolDate.dataSemHora(new Date()))) {
                // A title is overdue when it still has a positive balance and its due date is
                // before today's midnight, so a title due today is not yet overdue.
                qtdTitulosEmAtraso++;
                valorTotalEmAtraso += asZeroIfNull(dto.getValorSaldo());
                // An overdue title adds the day difference ToolDate computes between today and its
                // due date.
                totalDiasDifVencPag += ToolDate.diferenceDayBetweenDates(ToolDate.dataSemHora(new Date()), dto.getDataVencimento()).intValue();
            } else {
                // Any other title adds its summed settlement day differences from processarBaixas.
                totalDiasDifVencPag += dto.getDifDiasBaixa().intValue();
            }
            //grupo pagamentos;
            Stream<DTORecebimentoBaixa> streamBaixas = Stream.concat(dto.getBaixas().stream(), dto.getBaixasAtraso().stream());
            // Each baixa goes to its own payment form, so a form sums only what was received in it.
            streamBaixas.forEach(baixa -> {
                if (pagamentosPorMetodo.containsKey(baixa.getFormaPagamento())) {
                    pagamentosPorMetodo.get(baixa.getFormaPagamento()).add(baixa);
                } else {
                    pagamentosPorMetodo.put(baixa.getFormaPagamento(), new ArrayList<>(List.of(baixa)));
                }
            });
        }

        dashboard.setTotalPredicted(arredondaNumero(valorTotal, 2));
        dashboard.setQtdExpiredDocuments(qtdTitulosEmAtraso);
        dashboard.setTotalExpired(arredondaNumero(valorTotalEmAtraso, 2));
        dashboard.setTotalDiscount(arredondaNumero(valorTotalDesconto, 2));

        if (isWithData(qtdTitulosRecebidos)) {
            // Integer division truncates: 10 days over 3 received titles gives 3. The divisor
            // counts only titles with a positive valorBaixa, while the day total also takes days
            // from overdue open titles. When isWithData rejects the count, averageTimeReceive is
            // left unset.
            dashboard.setAverageTimeReceive(totalDiasDifVencPag/qtdTitulosRecebidos);
        }
        if (isWithData(valorTotal)) {
            // This is the share of the predicted total still overdue: 250 overdue over 1000
            // predicted gives 25.0.
            dashboard.setDelinquencyRate(arredondaNumero(valorTotalEmAtraso * 100 / valorTotal, 2));
        }

        // Both groupings read the maps built in the loop above and append to the dashboard's rank
        // and paymentsMethod lists.
        somarAndRankearPessoas(pagamentosPorPessoa, dashboard);
        somarAndRankearMeioPagamento(pagamentosPorMetodo, dashboard, valorTotal);
    }

    private Double asZeroIfNull(Double value) {
        // Returns zero for a null value so the running totals can add it.
        return ToolNumber.asZeroIfNull(value);
    }

    /**
     * Creates one Payments entry per payment form code, appended in the HashMap's iteration order
     * rather than sorted by amount. It then sets each entry's share of the summed form amounts.
     */
    private void somarAndRankearMeioPagamento(Map<Short, List<DTORecebimentoBaixa>> map, DTODashboardCentralRecebimento dashboard, Double valorTotalRec) {
        // Each form's amount is the sum of valorBaixa over the baixas made in it, late ones
        // included.
        Map<Short, Double> mapaSomado = map.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entrada -> entrada.getValue().stream().collect(Collectors.summingDouble(DTORecebimentoBaixa::getValorBaixa))));
        double soma = 0.0;
        for (Short formaPag : map.keySet()) {
            DTODashboardCentralRecebimento.Payments dto = new DTODashboardCentralRecebimento.Payments();
            dto.setIdentificador(formaPag.longValue());
            // A code without a matching enum constant gets the localized undefined description.
            EnumConstFormaPagamentoBaixaTitulo tipo = EnumConstFormaPagamentoBaixaTitulo.get(formaPag);
            if(tipo != null){
                dto.setDescription(tipo.getDescricao());
            }else{
                dto.setDescription(MessagesBaseMentor.getMsg("indefinido"));
            }
            dto.setAmount(mapaSomado.get(formaPag));
            dashboard.getPaymentsMethod().add(dto);
            soma += dto.getAmount();
        }

        // Percentages are taken over the sum of the form amounts, not over the predicted total:
        // forms with 300 and 100 get 75 and 25. Every entry in the dashboard list is updated, and
        // none is set when the sum fails isWithData.
        for (DTODashboardCentralRecebimento.Payments pay : dashboard.getPaymentsMethod()) {
            if(isWithData(soma)){
                pay.setPercentage(pay.getAmount() / soma * 100);
            }
        }
    }

    /**
     * Ranks people by the summed valor of their titles, which is the predicted amount rather than
     * what was received. Sums are sorted in descending order before positions are assigned.
     */
    private void somarAndRankearPessoas(Map<Long, List<DTORecebimento>> map, DTODashboardCentralRecebimento dashboard) {
        Map<Long, Double> mapaSomado = map.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entrada -> entrada.getValue().stream().collect(Collectors.summingDouble(DTORecebimento::getValor))));
        List<Map.Entry<Long, Double>> rank = mapaSomado.entrySet().stream().sorted(Map.Entry.<Long, Double>comparingByValue(Comparator.reverseOrder())).collect(Collectors.toList());
        for (int i = 0; i < rank.size(); i++) {
            DTODashboardCentralRecebimento.Rank dto = new DTODashboardCentralRecebimento.Rank();
            // Positions are zero-based: person 7 with 500 and person 3 with 200 get positions 0
            // and 1.
            dto.setPosition(i);
            dto.setIdentificador(rank.get(i).getKey());
            // The group's titles are looked up again in the grouping map by the ranked key.
            dto.setReceipts(map.get(dto.getIdentificador()));
            if (isNull(dto.getIdentificador()) || !isWithData(dto.getReceipts())) {
                dto.setName("Indefinido");
            } else {
                // The name is taken from the group's first title; List.getFirst requires Java 21
                // or later.
                dto.setName(dto.getReceipts().getFirst().getPessoa());
            }
            dto.setAmount(rank.get(i).getValue());
            dashboard.getRank().add(dto);
        }
    }
}
