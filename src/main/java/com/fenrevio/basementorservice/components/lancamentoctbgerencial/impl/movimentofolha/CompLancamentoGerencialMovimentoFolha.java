/*
 * Generates the management accounting entries for one payroll movement, prorating each payroll
 * event and the FGTS, INSS and IRRF totals across the cost centers the collaborator was allocated
 * to. gerarLancamentoGerencialIntegracaoMovFolha drives the flow: it loads the allocation items
 * and completes the day count. For each item it then resolves exactly one contabilization
 * parameterization per event and one tax account plan, and creates entries through the base class.
 * Per-event and per-tax accumulators, shared across all items, let the last item take the
 * remaining balance so the prorated parts add up to the original amounts. The resulting entries
 * replace the movement's entry list at the end.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.evento.EnumConstEventoParamFolha;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoFolha;
import com.fenrevio.basementor.model.vo.ItemMovCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.ParametrizacaoContabilizacaoFolha;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.util.HashMapTotalizadoresImposto;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.util.HashMapTotalizadoresPagamento;
import com.fenrevio.basementorservice.service.impl.parametrizacaocontabilizacaofolha.ServiceParametrizacaoContabilizacaoFolhaImpl;
import com.fenrevio.basementorservice.service.impl.planocontaimpostofolha.ServicePlanoContaImpostoFolhaImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompLancamentoGerencialMovimentoFolha extends CompBaseLancMovimentoFolha {

    @Autowired
    ServiceParametrizacaoContabilizacaoFolhaImpl serviceParametrizacaoContabilizacaoFolha;
    @Autowired
    ServicePlanoContaImpostoFolhaImpl servicePlanoContaImpostoFolha;

    public void gerarLancamentoGerencialIntegracaoMovFolha(MovimentoFolha mov, IntegracaoMovimentoFolha integracaoFolha) throws ExceptionValidacaoDados {
        List<LancamentoCtbGerencial> lancs = new ArrayList<>();
        // The remainder item appended below, when present, becomes the last one iterated and
        // therefore absorbs the rounding balance.
        List<ItemMovCentroCustoColaborador> itens = getItensAlocacaoFolha(mov);
        TipoCalculo tipoFolha = mov.getAberturaPeriodo().getTipoCalculo();
        TipoColaborador tipoColaborador = mov.getColaborador().getTipoColaborador();
        CentroCusto centroCusto = mov.getColaborador().getCentroCusto();
        HashMapTotalizadoresPagamento hashTotalPagamento = new HashMapTotalizadoresPagamento();
        HashMapTotalizadoresImposto totalizadoresImpostos = new HashMapTotalizadoresImposto();
        Double diasMes = getDiasMes(mov);
        // Allocated days are checked against the raw count; only afterwards does a zero count
        // become 30, so the divisions below never divide by zero. With zero days and no
        // allocations, one 30-day remainder item carries the full amounts.
        Double diasAlocadoAcumulado = getDiasAlocadoAcumulado(itens, mov, diasMes);
        if (diasMes == 0.0) {
            diasMes = 30.0;
        }
        // When allocations fill the month exactly, no remainder item is added; otherwise the
        // unallocated days go to the collaborator's own cost center.
        if (diasAlocadoAcumulado < diasMes) {
            itens.add(getItemMovCentroCustoColaborador(centroCusto, mov, diasMes, diasAlocadoAcumulado));
        }
        // An explicit iterator is used so that hasNext(), read after next(), tells whether the
        // current item is the last. That flag is passed as acumularVlr, true for every item except
        // the last.
        for (Iterator<ItemMovCentroCustoColaborador> iterator = itens.iterator(); iterator.hasNext();) {
            ItemMovCentroCustoColaborador item = iterator.next();
            for (ItemMovimentoFolha itemFolha : mov.getItensMovimentoFolha()) {
                TipoCalculoEvento tipoCalculoEvento = itemFolha.getEventoColaborador().getTipoCalculoEvento();
                // The parameterization is looked up by the allocated item's cost center, the
                // event's calculation type, the collaborator type and the payroll type. A match
                // lacking a management plan account is rejected with E.ERP.1096.005.
                ParametrizacaoContabilizacaoFolha parametrizacao = getParametrizacaoContabilizacaoFolha(item.getMovimentoCentroCusto().getCentroCusto(), tipoCalculoEvento, tipoColaborador, tipoFolha);
                if (parametrizacao.getPlanoContaGerencial() == null) {
                    throw new ExceptionValidacaoDados("E.ERP.1096.005", new Object[]{item.getMovimentoCentroCusto().getCentroCusto().getNome(),
                        tipoCalculoEvento.getEvento().getDescricao(), tipoColaborador.getDescricao(), tipoFolha.getDescricao(), parametrizacao.getIdentificador()});
                }
                LancamentoCtbGerencial lanc = getLancamentoMovimentoFolha(itemFolha, item.getMovimentoCentroCusto().getCentroCusto(), parametrizacao,
                        integracaoFolha, hashTotalPagamento, iterator.hasNext(), diasMes, item.getNrDiasAlocado());
                if (lanc != null) {
                    lancs.add(lanc);
                }
            }
            TipoCalculo tipoCalculo = mov.getAberturaPeriodo().getTipoCalculo();
            // The tax plan is resolved from the collaborator's home cost center and is looked up
            // again for every item with the same arguments. The tax entries themselves still post
            // to the item's cost center.
            PlanoContaImpostoFolha planoImposto = getPlanoContaImpostoFolha(centroCusto, mov, tipoCalculo);
            // Tax entries follow in the fixed order FGTS, INSS, IRRF. Each returns null when its
            // total is not positive, and then nothing is accumulated for that tax.
            LancamentoCtbGerencial lancamentoImposto = getLancamentoValorFgts(integracaoFolha, item.getMovimentoCentroCusto().getCentroCusto(), mov, planoImposto,
                    diasMes, item.getNrDiasAlocado(), totalizadoresImpostos, iterator.hasNext());
            if (lancamentoImposto != null) {
                lancs.add(lancamentoImposto);
            }
            lancamentoImposto = getLancamentoValorInss(integracaoFolha, item.getMovimentoCentroCusto().getCentroCusto(), mov, planoImposto,
                    diasMes, item.getNrDiasAlocado(), totalizadoresImpostos, iterator.hasNext());
            if (lancamentoImposto != null) {
                lancs.add(lancamentoImposto);
            }
            lancamentoImposto = getLancamentoValorIrrf(integracaoFolha, item.getMovimentoCentroCusto().getCentroCusto(), mov, planoImposto,
                    diasMes, item.getNrDiasAlocado(), totalizadoresImpostos, iterator.hasNext());
            if (lancamentoImposto != null) {
                lancs.add(lancamentoImposto);
            }
        }
        // The entries are wrapped in generation order: per item, the event entries come first and
        // then that item's tax entries.
        mov.setLancsGerenciais(getItensLancamentosGerenciais(lancs, mov));
    }

    /**
     * The entry is a debit or a credit depending on the event type. It uses the parameterization's
     * history text and plan account, is dated on the integration period's final date, and is
     * flagged as generated.
     */
    LancamentoCtbGerencial getLancamentoMovimentoFolha(ItemMovimentoFolha itemFolha, CentroCusto centroCusto,
            ParametrizacaoContabilizacaoFolha parametrizacao, IntegracaoMovimentoFolha integracaoFolha,
            HashMapTotalizadoresPagamento hashTotalPagamento, Boolean acumularVlr, Double diasMes, Double diasAlocado) {
        Short tipoLancamento = getTipoLancamento(itemFolha.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento());
        Double valorLancamento = getValorLancamentoMovFolha(itemFolha, diasMes, diasAlocado, hashTotalPagamento, acumularVlr);
        return criarLancamentoGerencial(tipoLancamento, valorLancamento, parametrizacao.getHistorico().getDescricao(),
                centroCusto, parametrizacao.getPlanoContaGerencial(), integracaoFolha.getAbertura().getDataFinal(),
                integracaoFolha.getDataAtualizacao(), integracaoFolha.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue());
    }

    /**
     * Prorates the event value by allocated days over month days, rounded to two decimals.
     * Example: 100.00 over 30 days, split into items of 10 and 20 days, gives 33.33 on the first
     * item and 100.00 − 33.33 = 66.67 on the last, which is not rounded again.
     */
    Double getValorLancamentoMovFolha(ItemMovimentoFolha itemFolha, Double diasMes, Double diasAlocado, HashMapTotalizadoresPagamento hashTotalPagamento, Boolean acumularVlr) {
        Double valorLancamento = ToolFormatter.arrredondarNumero(((itemFolha.getValor() / diasMes) * diasAlocado), 2);
        // no último item lança o saldo restante, evitando diferenças de arredondamento
        if (!acumularVlr) {
            valorLancamento = itemFolha.getValor() - hashTotalPagamento.getValorAcumulado(itemFolha.getEventoColaborador().getTipoCalculoEvento().getEvento());
        } else {
            // Only non-final items add to the per-event total, keyed by the event; the final item
            // reads that total. The accumulator must therefore be shared by all items of one
            // movement.
            hashTotalPagamento.updateValorLancamento(itemFolha.getEventoColaborador().getTipoCalculoEvento().getEvento(), valorLancamento);
        }
        return valorLancamento;
    }

    /**
     * Exactly one parameterization must match. Several matches raise E.ERP.1096.003, listing each
     * identifier as " id;", and no match raises E.ERP.1096.004; the multiple-match check runs
     * first.
     */
    ParametrizacaoContabilizacaoFolha getParametrizacaoContabilizacaoFolha(CentroCusto centroCusto, TipoCalculoEvento tipoCalculoEvento,
            TipoColaborador tipoColaborador, TipoCalculo tipoFolha) throws ExceptionValidacaoDados {
        List<ParametrizacaoContabilizacaoFolha> ret = serviceParametrizacaoContabilizacaoFolha.findParamFolha(centroCusto, tipoColaborador, tipoFolha, tipoCalculoEvento);
        if (ret.size() > 1) {
            StringBuilder identificadores = new StringBuilder();
            for (ParametrizacaoContabilizacaoFolha parametrizacao : ret) {
                identificadores.append(" ").append(parametrizacao.getIdentificador().toString()).append(";");
            }
            throw new ExceptionValidacaoDados("E.ERP.1096.003", new Object[]{centroCusto.getNome(),
                tipoCalculoEvento.getEvento().getDescricao(), tipoColaborador.getDescricao(), tipoFolha.getDescricao(), identificadores.toString()});
        }
        if (ret.isEmpty()) {
            throw new ExceptionValidacaoDados("E.ERP.1096.004", new Object[]{centroCusto.getNome(), tipoCalculoEvento.getEvento().getDescricao(), tipoColaborador.getDescricao(), tipoFolha.getDescricao()});
        }
        return ret.get(0);
    }

    /**
     * Tax account plans follow the same one-match rule, with E.ERP.1096.006 for none and
     * E.ERP.1096.007 for several. The search uses the collaborator's own cost center, while the
     * error message names the centroCusto argument.
     */
    PlanoContaImpostoFolha getPlanoContaImpostoFolha(CentroCusto centroCusto, MovimentoFolha mov, TipoCalculo tipoCalculo) throws ExceptionValidacaoDados {
        List<PlanoContaImpostoFolha> aux = servicePlanoContaImpostoFolha.findPlanoContaImpostoIrrf(mov.getColaborador().getCentroCusto(), tipoCalculo);
        if (aux.isEmpty()) {
            throw new ExceptionValidacaoDados("E.ERP.1096.006", new Object[]{centroCusto.getNome(), tipoCalculo.getDescricao()});
        } else if (aux.size() > 1) {
            StringBuilder identificadores = new StringBuilder();
            for (PlanoContaImpostoFolha planoImpostoItem : aux) {
                identificadores.append(" ").append(planoImpostoItem.getIdentificador().toString()).append(";");
            }
            throw new ExceptionValidacaoDados("E.ERP.1096.007", new Object[]{centroCusto.getNome(), tipoCalculo.getDescricao(), identificadores.toString()});
        }
        return aux.get(0);
    }

    /**
     * Sums the movement's three IRRF amounts and rounds the total to two decimals;
     * getLancamentoValorIrrf posts nothing unless the result is positive.
     */
    Double calculaTotalValorIrrf(MovimentoFolha mov) {
        return ToolFormatter.arrredondarNumero(mov.getVrIrrf13Sal() + mov.getVrIrrfFerias() + mov.getVrIrrfSalario(), 2);
    }

    /**
     * Prorated share of the IRRF total, e.g. 90.00 / 30 × 10 = 30.00.
     */
    Double calculaValorIrrf(Double valorIrrf, Double diasMes, Double diasAlocado) {
        Double valorIrrfLancamento = ToolFormatter.arrredondarNumero(((valorIrrf / diasMes) * diasAlocado), 2);
        return valorIrrfLancamento;
    }

    /**
     * Same balancing as the event values, but against the single IRRF accumulator: non-final items
     * add their rounded share and the final item posts the total minus that sum.
     */
    Double getValorIrrfLancamento(Double valorIrrf, Double diasMes, Double diasAlocado, HashMapTotalizadoresImposto totalizadoresImpostos, Boolean acumularVlr) {
        Double valorIrrfLancamento = calculaValorIrrf(valorIrrf, diasMes, diasAlocado);
        if (!acumularVlr) {
            valorIrrfLancamento = valorIrrf - totalizadoresImpostos.getValorAcumuladoIrrf();
        } else {
            totalizadoresImpostos.updateValorAcumuladoIrrf(valorIrrfLancamento);
        }
        return valorIrrfLancamento;
    }

    /**
     * Returns null when the IRRF total is zero or negative. Otherwise it requires the plan's IRRF
     * account and history (or throws E.ERP.1096.012) and posts a credit on the item's cost center.
     */
    LancamentoCtbGerencial getLancamentoValorIrrf(IntegracaoMovimentoFolha integracaoFolha, CentroCusto centroCusto, MovimentoFolha mov, 
            PlanoContaImpostoFolha planoImposto, Double diasMes, Double diasAlocado, 
            HashMapTotalizadoresImposto totalizadoresImpostos, Boolean acumularVlr) throws ExceptionValidacaoDados {
        Double valorIrrf = calculaTotalValorIrrf(mov);
        if (valorIrrf > 0.0) {
            if (validarPlanoContaImposto(planoImposto.getPlanoCGIrrfFolha(), planoImposto.getHistoricoIrrfFolha(),
                    mov.getColaborador().getCentroCusto(), "IRRF", planoImposto.getIdentificador())) {
                Double valorIrrfLancamento = getValorIrrfLancamento(valorIrrf, diasMes, diasAlocado, totalizadoresImpostos, acumularVlr);
                return criarLancamentoGerencial(EnumLancamentoCTBGerencial.CREDITO.getValue(), valorIrrfLancamento,
                        planoImposto.getHistoricoIrrfFolha().getDescricao(), centroCusto, planoImposto.getPlanoCGIrrfFolha(), 
                        integracaoFolha.getAbertura().getDataFinal(), integracaoFolha.getDataAtualizacao(), integracaoFolha.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue());
            }
        }
        return null;
    }

    /**
     * Sums the movement's three INSS amounts, rounded to two decimals.
     */
    Double calculaValorTotalInss(MovimentoFolha mov) {
        return ToolFormatter.arrredondarNumero(mov.getVrInss13Sal() + mov.getVrInssFerias() + mov.getVrInssSalario(), 2);
    }

    /**
     * Prorated INSS share, e.g. 45.00 / 30 × 20 = 30.00.
     */
    Double calculaValorInss(Double valorInss, Double diasMes, Double diasAlocado) {
        Double valorInssLancamento = ToolFormatter.arrredondarNumero(((valorInss / diasMes) * diasAlocado), 2);
        return valorInssLancamento;
    }

    /**
     * Takes acumularVlr before the accumulator, unlike the FGTS and IRRF variants. The final item
     * posts the INSS total minus the shares accumulated by earlier items.
     */
    Double getValorLancamentoInss(Double valorInss, Double diasMes, Double diasAlocado, Boolean acumularVlr, HashMapTotalizadoresImposto totalizadoresImpostos) {
        Double valorInssLancamento = calculaValorInss(valorInss, diasMes, diasAlocado);
        if (!acumularVlr) {
            valorInssLancamento = valorInss - totalizadoresImpostos.getValorAcumuladoInss();
        } else {
            totalizadoresImpostos.updateValorAcumuladoInss(valorInssLancamento);
        }
        return valorInssLancamento;
    }

    /**
     * Returns null for a non-positive INSS total; otherwise it validates the plan's INSS account
     * and history and posts a credit on the item's cost center.
     */
    LancamentoCtbGerencial getLancamentoValorInss(IntegracaoMovimentoFolha integracaoFolha, CentroCusto centroCusto, MovimentoFolha mov, 
            PlanoContaImpostoFolha planoImposto, Double diasMes, Double diasAlocado, 
            HashMapTotalizadoresImposto totalizadoresImpostos, Boolean acumularVlr) throws ExceptionValidacaoDados {
        Double valorInss = calculaValorTotalInss(mov);
        if (valorInss > 0.0) {
            if (validarPlanoContaImposto(planoImposto.getPlanoCGInssFolha(), planoImposto.getHistoricoInssFolha(),
                    mov.getColaborador().getCentroCusto(), "INSS", planoImposto.getIdentificador())) {
                Double valorInssLancamento = getValorLancamentoInss(valorInss, diasMes, diasAlocado, acumularVlr, totalizadoresImpostos);
                return criarLancamentoGerencial(EnumLancamentoCTBGerencial.CREDITO.getValue(), valorInssLancamento,
                        planoImposto.getHistoricoInssFolha().getDescricao(), centroCusto, planoImposto.getPlanoCGInssFolha(), 
                        integracaoFolha.getAbertura().getDataFinal(), integracaoFolha.getDataAtualizacao(), integracaoFolha.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue());
            }
        }
        return null;
    }

    /**
     * Sums the movement's three FGTS amounts, rounded to two decimals.
     */
    Double calculaValorTotalFgts(MovimentoFolha mov) {
        return ToolFormatter.arrredondarNumero(mov.getVrFgts13Sal() + mov.getVrFgtsFerias() + mov.getVrFgtsSalario(), 2);
    }

    /**
     * Prorated FGTS share, e.g. 80.00 / 30 × 15 = 40.00.
     */
    Double calculaValorFgts(Double valorFgts, Double diasMes, Double diasAlocado) {
        Double valorFgtsLancamento = ToolFormatter.arrredondarNumero(((valorFgts / diasMes) * diasAlocado), 2);
        return valorFgtsLancamento;
    }

    /**
     * Balancing against the FGTS accumulator: with shares 26.67 and 53.33 of 80.00, the last item
     * posts 80.00 − 26.67 = 53.33.
     */
    Double getValorFgtsLancamento(Double valorFgts, Double diasMes, Double diasAlocado, HashMapTotalizadoresImposto totalizadoresImpostos, Boolean acumularVlr) {
        Double valorFgtsLancamento = calculaValorFgts(valorFgts, diasMes, diasAlocado);
        if (!acumularVlr) {
            valorFgtsLancamento = valorFgts - totalizadoresImpostos.getValorAcumuladoFgts();
        } else {
            totalizadoresImpostos.updateValorAcumuladoFgts(valorFgtsLancamento);
        }
        return valorFgtsLancamento;
    }

    /**
     * Unlike the INSS and IRRF entries, FGTS is posted as a debit. It returns null for a
     * non-positive total, and a missing account or history throws E.ERP.1096.012.
     */
    LancamentoCtbGerencial getLancamentoValorFgts(IntegracaoMovimentoFolha integracaoFolha, CentroCusto centroCusto, MovimentoFolha mov, 
            PlanoContaImpostoFolha planoImposto, Double diasMes, Double diasAlocado, 
            HashMapTotalizadoresImposto totalizadoresImpostos, Boolean acumularVlr) throws ExceptionValidacaoDados {
        Double valorFgts = calculaValorTotalFgts(mov);
        if (valorFgts > 0.0) {
            if (validarPlanoContaImposto(planoImposto.getPlanoCGFgtsFolha(), planoImposto.getHistoricoFgtsFolha(),
                    mov.getColaborador().getCentroCusto(), "FGTS", planoImposto.getIdentificador())) {
                Double valorFgtsLancamento = getValorFgtsLancamento(valorFgts, diasMes, diasAlocado, totalizadoresImpostos, acumularVlr);
                return criarLancamentoGerencial(EnumLancamentoCTBGerencial.DEBITO.getValue(), valorFgtsLancamento,
                        planoImposto.getHistoricoFgtsFolha().getDescricao(), centroCusto, planoImposto.getPlanoCGFgtsFolha(), 
                        integracaoFolha.getAbertura().getDataFinal(), integracaoFolha.getDataAtualizacao(), integracaoFolha.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue());
            }
        }
        return null;
    }

    /**
     * Only discount events become credits; every other event type, including unknown values,
     * becomes a debit.
     */
    Short getTipoLancamento(Short tipoEvento) {
        if (isEquals(tipoEvento, EnumConstEventoParamFolha.EVENTO_DESCONTO.getValue())) {
            return EnumLancamentoCTBGerencial.CREDITO.getValue();
        } else {
            return EnumLancamentoCTBGerencial.DEBITO.getValue();
        }
    }
}
