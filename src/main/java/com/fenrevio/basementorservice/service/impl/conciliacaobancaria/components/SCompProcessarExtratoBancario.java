/*
 * Turns bank statement lines into a per-day reconciliation for one account. processar can limit
 * the lines to the reconciliation's date range, groups them by calendar day, and builds one
 * ConciliacaoBancariaDia per day. Each day holds an extrato item per line plus credit and debit
 * totals. For each day it loads the account's recorded bank movements on that date and passes both
 * sides to the item-creation component. It then tries to match lines that are still unreconciled
 * through bank posting templates, runs the totalizer, and stores the day list on the
 * reconciliation passed in.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorbanks.services.impl.statements.impl.santander.constants.EnumCreditDebitType;
import com.fenrevio.basementorbanks.services.impl.statements.model.Statements.Statement;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.movimentobancario.ServiceMovimentoBancarioImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SCompProcessarExtratoBancario extends ServiceGenericImpl {

    @Autowired
    private ServiceMovimentoBancarioImpl serviceMovBancario;
    @Autowired
    private SCompCriarItemMovimentoConciliacao compGeradorMovimentosConciliacao;
    @Autowired
    private SCompBuscarParametrizacaoItemExtrato compBuscarParamItemExtrato;
    @Autowired
    private SCompGerarMovimentoFinanceiro compGeradorMovFinanceiro;
    @Autowired
    private SCompAtualizarTotalizadoresConciliacao compTotalizadoresConciliacao;

    /**
     * Returns the input list itself when filtering is off or either date is null. Otherwise it
     * returns a new list with only the lines whose transaction date passes ToolDate.dateBetween
     * against the two dates.
     */
    private List<Statement> filterStatements(Short filtrarMovimentos, Date dataInicial, Date dataFinal, List<Statement> itens) {
        List<Statement> filter = new LinkedList<>();
        if (isAffimative(filtrarMovimentos) && isNotNull(dataInicial) && isNotNull(dataFinal)) {
            for (Statement i : itens) {
                if (ToolDate.dateBetween(i.getTransactionDate(), dataInicial, dataFinal)) {
                    filter.add(i);
                }
            }
            return filter;
        }
        return itens;
    }

    /**
     * Groups lines into per-day lists keyed by getKey, keeping each day's lines in input order; an
     * empty input gives an empty map.
     */
    private HashMap<String, List<Statement>> separarItensPorDia(List<Statement> itens) {
        HashMap<String, List<Statement>> conciliacoesDia = new HashMap<>();
        for (Statement i : itens) {
            String key = getKey(i.getTransactionDate());
            if (conciliacoesDia.containsKey(key)) {
                conciliacoesDia.get(key).add(i);
            } else {
                List<Statement> aux = new LinkedList<>();
                aux.add(i);
                conciliacoesDia.put(key, aux);
            }
        }
        return conciliacoesDia;
    }

    /**
     * The key joins day, month and year with underscores, so lines on the same calendar day share
     * one key whatever their time of day.
     */
    private String getKey(Date dataTransacao) {
        return String.valueOf(ToolDate.dayFromDate(dataTransacao)) + "_" + ToolDate.monthFromDate(dataTransacao) + "_" + ToolDate.yearFromDate(dataTransacao);
    }

    /**
     * Creates an unsaved day record tied to the reconciliation and its account, with every
     * statement and movement total at zero. The caller's previous balances reach only the
     * totalizer call at the end of processar.
     */
    private ConciliacaoBancariaDia buildConciliacaoDia(ConciliacaoBancaria conciliacao) {
        ConciliacaoBancariaDia dia = new ConciliacaoBancariaDia();
        dia.setConciliacaoBancaria(conciliacao);
        dia.setValorSaldoAnteriorExtrato(0.0);
        dia.setValorDebitosExtrato(0.0);
        dia.setValorCreditosExtrato(0.0);
        dia.setValorSaldoAtualExtrato(0.0);
        dia.setValorSaldoAnteriorMov(0.0);
        dia.setValorDebitosMov(0.0);
        dia.setValorCreditosMov(0.0);
        dia.setValorSaldoAtualMov(0.0);
        dia.setContaValores(conciliacao.getContaValores());
        return dia;
    }

    /**
     * Does nothing when itens is null or empty, leaving the reconciliation's day list untouched.
     * The history parametrization is prepared once, before any line is processed.
     */
    public void processar(
            Short filtrarMovimentos,
            ConciliacaoBancaria conciliacao,
            Double saldoAnteriorExtrato,
            Double saldoAnteriorMovimento,
            List<Statement> itens
    ) throws ExceptionInvalidData {

        if (isWithData(itens)) {
            compBuscarParamItemExtrato.criarParametrizacaoHistorico();
            itens = filterStatements(filtrarMovimentos, conciliacao.getDataInicial(), conciliacao.getDataFinal(), itens);
            HashMap<String, List<Statement>> conciliacoesDia = separarItensPorDia(itens);
            List<ConciliacaoBancariaDia> conciliacoes = new LinkedList();
            // Days are visited in HashMap key order, which is not date order, so the resulting
            // list is not sorted by date.
            for (String day : conciliacoesDia.keySet()) {
                Double totalConcCredito = 0.0;
                Double totalConcDebito = 0.0;
                ConciliacaoBancariaDia dia = buildConciliacaoDia(conciliacao);
                List<Statement> itensDia = conciliacoesDia.get(day);
                if (isWithData(itensDia)) {
                    // All lines in a day share one calendar date, so the first line's date stands
                    // for the day and is later used to look up recorded movements.
                    dia.setDataMovimento(itensDia.getFirst().getTransactionDate());
                    List<ItemConciliacaoExtrato> itensMovimentosDebitos = new LinkedList<>();
                    List<ItemConciliacaoExtrato> itensMovimentosCreditos = new LinkedList<>();
                    for (Statement i : itensDia) {
                        ItemConciliacaoExtrato vo = new ItemConciliacaoExtrato();
                        vo.setValor(i.getAmount());
                        vo.setDescricao(i.getTransactionName());
                        vo.setDataMovimento(i.getTransactionDate());
                        vo.setConciliado(EnumConstantsMentorSimNao.NAO.getValue());
                        vo.setConciliacaoBancariaDia(dia);
                        // Credits are flagged 1 and debits 0, each going to its own list and
                        // total. A line of any other type is still attached to the day but counts
                        // toward neither total nor list.
                        if (isEquals(i.getCreditDebitType(), EnumCreditDebitType.CREDITO)) {
                            vo.setDebCred((short) 1);
                            totalConcCredito += vo.getValor();
                            itensMovimentosCreditos.add(vo);
                        } else if (isEquals(i.getCreditDebitType(), EnumCreditDebitType.DEBITO)) {
                            vo.setDebCred((short) 0);
                            totalConcDebito += vo.getValor();
                            itensMovimentosDebitos.add(vo);
                        }
                        dia.getItemConciliacaoExtrato().add(vo);
                    }

                    dia.setValorCreditosExtrato(totalConcCredito);
                    dia.setValorDebitosExtrato(totalConcDebito);
                    // Example: credits of 100 and 50 and a debit of 30 give credits 150, debits 30
                    // and a current statement balance of 0 + 150 - 30 = 120. The previous balance
                    // is still zero at this point.
                    dia.setValorSaldoAtualExtrato(dia.getValorSaldoAnteriorExtrato() + totalConcCredito - totalConcDebito);

                    // Recorded movements are fetched per day and account. The item-creation
                    // component receives debit and credit lines separately so it can pair them
                    // with those movements.
                    List<MovimentoBancario> movimentosFin = serviceMovBancario.finsMovimentosByDataCompAndConta(dia.getDataMovimento(), conciliacao.getContaValores());
                    compGeradorMovimentosConciliacao.criarItemMovimentoConciliacao(dia, movimentosFin, itensMovimentosDebitos, itensMovimentosCreditos);
                }

                conciliacoes.add(dia);
            }

            // Runs only after every day is built, so lines left unreconciled by movement matching
            // can still get a generated financial movement.
            conciliarItensViaParametrizacaoBancaria(conciliacoes);
            // Skipped when the date filter removed every line; the reconciliation then receives an
            // empty day list.
            if (isWithData(conciliacoes)) {
                compTotalizadoresConciliacao.calcularTotalizadoresConciliacaoDia(conciliacoes, saldoAnteriorExtrato, saldoAnteriorMovimento);
            }
            conciliacao.setConciliacaoBancariaDia(conciliacoes);
        }
    }

    /**
     * For each extrato line not yet marked reconciled, looks up a bank posting template. When one
     * exists, it generates a financial movement item and adds it to that day's movement items;
     * lines without a template are left unchanged.
     */
    private void conciliarItensViaParametrizacaoBancaria(List<ConciliacaoBancariaDia> conciliacoes) throws ExceptionInvalidData {
        for (ConciliacaoBancariaDia cc : conciliacoes) {
            if (isWithData(cc.getItemConciliacaoExtrato())) {
                for (ItemConciliacaoExtrato cce : cc.getItemConciliacaoExtrato()) {
                    if (!isAffimative(cce.getConciliado())) {
                        ModeloLancBancario modeloLancFin = compBuscarParamItemExtrato.buscarModeloLancBancario(cce);
                        if (isNotNull(modeloLancFin)) {
                            ItemConciliacaoMovimento itemConcMov = compGeradorMovFinanceiro.criarMovimentoFinanceiro(cc, cce, modeloLancFin);
                            cc.getItemConciliacaoMovimento().add(itemConcMov);
                        }
                    }
                }
            }
        }
    }
}
