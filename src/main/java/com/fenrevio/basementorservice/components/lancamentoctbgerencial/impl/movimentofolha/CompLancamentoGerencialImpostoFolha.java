/*
 * Turns one payroll movement into management accounting entries for the employer's payroll taxes,
 * and adds them to the movement's own list of management entries. The public entry point splits
 * the movement over its cost-center allocation items and prorates the INSS base by allocated days.
 * For each item it looks up the tax account plan and builds entries for employer INSS, RAT,
 * third-party INSS, the freight-autonomous case and special retirement. After the last item it can
 * also add monthly vacation and thirteenth-salary provisions. A per-call totalizer carries the
 * amounts already posted, so the last item of RAT, third-party and retirement gets the remainder
 * of the full amount.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoFolha;
import com.fenrevio.basementor.model.vo.ItemMovCentroCustoColaborador;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.PlanoContaImpostoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorexceptions.exceptions.impl.planoconta.ExceptionPlanoContaEventoNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.util.HashMapTotalizadoresMovimentos;
import com.fenrevio.basementorservice.service.impl.calculoinssempresa.ServiceCalculoInssEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.itemprovisaodec.ServiceItemProvisaoDecImpl;
import com.fenrevio.basementorservice.service.impl.itemprovisaoferias.ServiceItemProvisaoFeriasImpl;
import com.fenrevio.basementorservice.service.impl.planocontaimpostofolha.ServicePlanoContaImpostoFolhaImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean whose flow depends on helpers inherited from CompBaseLancMovimentoFolha, such as
 * getItensAlocacaoFolha, validarPlanoContaImposto, criarLancamentoGerencial, isAffimative and
 * isEquals.
 */
@Component
public class CompLancamentoGerencialImpostoFolha extends CompBaseLancMovimentoFolha {

    /**
     * Gives the monthly thirteenth-salary provision value that valorProvisaoDecimoTerceiro posts.
     */
    @Autowired
    ServiceItemProvisaoDecImpl serviceItemProvisaoDec;
    /**
     * Source of the tax account plans, looked up either by cost center and calculation type or,
     * for provisions, by cost center alone.
     */
    @Autowired
    ServicePlanoContaImpostoFolhaImpl servicePlanoContaImpostoFolha;
    /**
     * Gives the monthly vacation provision value that valorProvisaoFerias posts.
     */
    @Autowired
    ServiceItemProvisaoFeriasImpl serviceItemProvisaoFerias;
    /**
     * Used only to read the payroll-relief percentage of the period in getPercDesoneracao.
     */
    @Autowired
    ServiceCalculoInssEmpresaImpl serviceCalculoInssEmpresa;

    /**
     * Results are appended to mov.getLancsGerenciais() and nothing is returned. Any missing or
     * ambiguous account plan or history raises an exception partway through, before that list is
     * touched.
     */
    public void gerarLancamentosGerenciaisImpostoFolha(MovimentoFolha mov, IntegracaoMovimentoFolha integracao, EmpresaRh empresaRh) throws ExceptionValidacaoDados, ExceptionPlanoContaEventoNotFound {

        List<LancamentoCtbGerencial> lancs = new ArrayList<>();
        // Starts as the employee's own cost center and is used only to build the filler item
        // below; the loop overwrites it with each item's cost center.
        CentroCusto centroCusto = mov.getColaborador().getCentroCusto();

        List<ItemMovCentroCustoColaborador> itens = getItensAlocacaoFolha(mov);
        Double diasMes = getDiasMes(mov);
        // getDiasAlocadoAcumulado receives diasMes before the zero check below, so only the
        // comparison and the later prorating see the 30-day fallback.
        Double diasAlocadoAcumulado = getDiasAlocadoAcumulado(itens, mov, diasMes);
        // Replacing zero with 30 keeps the division in getValorBase from dividing by zero.
        if (diasMes == 0) {
            diasMes = 30.0;
        }
        // When the allocations do not reach the month's day count, an extra item is appended. It
        // is built from the employee's own cost center and both day counts, so the uncovered part
        // of the month also goes through the loop.
        if (diasAlocadoAcumulado < diasMes) {
            itens.add(getItemMovCentroCustoColaborador(centroCusto, mov, diasMes, diasAlocadoAcumulado));
        }

        TipoCalculo tipoCaculo = mov.getAberturaPeriodo().getTipoCalculo();

        // Shared by every loop iteration of this call only. It accumulates what non-last items
        // have posted for RAT, third parties and retirement.
        HashMapTotalizadoresMovimentos hashTotalizadores = new HashMapTotalizadoresMovimentos();

        // An explicit iterator is used so that iterator.hasNext() can tell each calculation
        // whether the current item is the last one. It is passed as acumulaValorLanc: true means
        // accumulate, false means post the remainder.
        Iterator<ItemMovCentroCustoColaborador> iterator = itens.iterator();
        while (iterator.hasNext()) {
            ItemMovCentroCustoColaborador item = iterator.next();
            centroCusto = item.getMovimentoCentroCusto().getCentroCusto();

            Double valorBase = getValorBase(mov, diasMes, item.getNrDiasAlocado());
            // Looked up again for each item with the item's cost center and the calculation type.
            // It throws unless exactly one plan matches.
            PlanoContaImpostoFolha planoImposto = getPlanoContaImpostoFolha(centroCusto, tipoCaculo);

            // Employer INSS has no remainder logic. Each item gets its own rounded share, and a
            // null result (relief brought it to zero or below) is skipped.
            LancamentoCtbGerencial l = calculoLancamentoInssEmpresa(centroCusto, planoImposto, mov, integracao, empresaRh, valorBase);
            if (!isEquals(l, null)) lancs.add(l);

            l = calculoLancamentoRAT(centroCusto, planoImposto, mov, integracao, empresaRh, valorBase, iterator.hasNext(), hashTotalizadores);
            if (!isEquals(l, null)) lancs.add(l);

            l = calculoLancamentoTerceiros(centroCusto, planoImposto, mov, integracao, empresaRh, valorBase, iterator.hasNext(), hashTotalizadores);
            if (!isEquals(l, null)) lancs.add(l);

            // For the freight-autonomous type, centroCusto and planoImposto are switched to the
            // employee's own cost center. The retirement entry below then uses those switched
            // values in the same iteration, and the next iteration resets them from the item.
            if (mov.getColaborador().getTipoColaborador().getIdentificador().equals(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue())) {
                centroCusto = mov.getColaborador().getCentroCusto();
                planoImposto = getPlanoContaImpostoFolha(centroCusto, tipoCaculo);
                // Runs once per item with that item's prorated base, though every resulting entry
                // goes to the employee's own cost center.
                List<LancamentoCtbGerencial> lancsAutFrete = calculoLancamentoAutonomoFrete(centroCusto, planoImposto, mov, integracao, empresaRh, valorBase);
                lancs.addAll(lancsAutFrete);
            }

            // A null SEFIP category skips this branch, so getCodigo() is only called when a
            // category exists.
            if (mov.getColaborador().getCategoriaSefip() != null
                    && mov.getColaborador().getCategoriaSefip().getCodigo().equals("04")) {
                l = calculoLancamentoAposentadoria(centroCusto, planoImposto, mov, integracao, empresaRh, valorBase, iterator.hasNext(), hashTotalizadores);
                if (!isEquals(l, null)) lancs.add(l);
            }

            // !iterator.hasNext() limits the provisions to the last item, so they are posted once
            // per movement and not once per allocation.
            if (isAffimative(empresaRh.getContabilizarProvisaoGerencialMensal()) && !iterator.hasNext()) {
                l = valorProvisaoFerias(mov);
                if (l != null) lancs.add(l);
                l = valorProvisaoDecimoTerceiro(mov);
                if (l != null) lancs.add(l);
            }

        }

        // Entries are converted by the inherited getItensLancamentosGerenciais and then filtered
        // in place. Entries added earlier by other code to the same list are also subject to the
        // removeIf.
        mov.getLancsGerenciais().addAll(
                getItensLancamentosGerenciais(lancs, mov)
        );
        // Drops wrappers without an entry, or whose value fails ToolMethods.isWithData, along with
        // any earlier entries in the list that match.
        mov.getLancsGerenciais().removeIf(i -> (i.getLancamentoGerencial() == null || !ToolMethods.isWithData(i.getLancamentoGerencial().getValor())));

    }

    /**
     * Sum of the salary, vacation and thirteenth-salary INSS bases, with no proration.
     */
    Double getValorBcInns(MovimentoFolha mov) {
        return mov.getBcInssSalario() + mov.getBcInssFerias() + mov.getBcInss13Sal();
    }

    /**
     * Prorates a monthly base by allocated days and rounds to two decimals. When the employee
     * type's compoe2200 flag is affirmative, getBaseEmpresaColaborador replaces the INSS sum.
     * Example: base 3000, diasMes 30, diasAlocado 10 gives 3000 / 30 * 10 = 1000.00.
     */
    Double getValorBase(MovimentoFolha mov, Double diasMes, Double diasAlocado) {
        Double valorBase = getValorBcInns(mov);
        if (isAffimative(mov.getColaborador().getTipoColaborador().getCompoe2200())) {
            valorBase = mov.getBaseEmpresaColaborador();
        }
        valorBase = ToolFormatter.arrredondarNumero((valorBase / diasMes) * diasAlocado, 2);
        return valorBase;
    }

    /**
     * Requires exactly one plan. More than one throws E.ERP.1096.007 listing every identifier, and
     * none throws E.ERP.1096.013.
     */
    PlanoContaImpostoFolha getPlanoContaImpostoFolha(CentroCusto centroCusto, TipoCalculo tipoCaculo) throws ExceptionPlanoContaEventoNotFound {
        List<PlanoContaImpostoFolha> aux = servicePlanoContaImpostoFolha.getPlanoContaImpostoPorCentroCusto(centroCusto, tipoCaculo);
        if (aux.size() > 1) {
            StringBuilder identificadores = new StringBuilder();
            for (PlanoContaImpostoFolha p : aux) {
                identificadores.append(" ").append(p.getIdentificador().toString()).append(";");
            }
            throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.007", new Object[]{centroCusto.getNome(), tipoCaculo.getDescricao(), identificadores});
        }
        if (aux.isEmpty()) {
            throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.013", new Object[]{centroCusto.getNome(), tipoCaculo.getDescricao()});
        }
        return aux.get(0);
    }

    /**
     * Item share of special retirement: prorated base times the company percentage, rounded. For
     * example, 1000.00 at 6% gives 60.00.
     */
    Double calculaVlrBaseAposentadoria(EmpresaRh empresaRh, Double valorBase) {
        return ToolFormatter.arrredondarNumero(valorBase * (empresaRh.getPercAposentadoriaEspecial25Anos() / 100d), 2);
    }

    /**
     * Full-month retirement amount, always computed from the three INSS bases rather than the base
     * chosen in getValorBase, minus what earlier items posted. The subtraction happens after
     * rounding.
     */
    Double calculaTotalLancamentoAposentadoria(MovimentoFolha mov, EmpresaRh empresaRh, HashMapTotalizadoresMovimentos hashTotalizadores) {
        return ToolFormatter.arrredondarNumero((mov.getBcInssSalario() + mov.getBcInssFerias() + mov.getBcInss13Sal()) * (empresaRh.getPercAposentadoriaEspecial25Anos() / 100d), 2)
                - hashTotalizadores.getValorAcumuladoAposentadoria();
    }

    /**
     * Non-last items post their own share and add it to the totalizer. The last item discards its
     * share and posts the remainder, so the item amounts add up to the rounded full-month amount.
     */
    Double getValorLancamentoAposentadoria(EmpresaRh empresaRh, MovimentoFolha mov, HashMapTotalizadoresMovimentos hashTotalizadores, Double valorBase, Boolean acumulaValorLanc) {
        Double valor = calculaVlrBaseAposentadoria(empresaRh, valorBase);
        if (!acumulaValorLanc) {
            valor = calculaTotalLancamentoAposentadoria(mov, empresaRh, hashTotalizadores);
        } else {
            hashTotalizadores.updateValorAcumuladoAposentadoria(valor);
        }
        return valor;
    }

    /**
     * Posted as a credit, unlike employer INSS, RAT and third parties. If validarPlanoContaImposto
     * rejects the account and history, E.ERP.1096.018 is thrown instead of returning null.
     */
    LancamentoCtbGerencial calculoLancamentoAposentadoria(CentroCusto centroCusto, PlanoContaImpostoFolha planoImposto, MovimentoFolha mov, IntegracaoMovimentoFolha integracao, EmpresaRh empresaRh, Double valorBase, Boolean acumulaValorLanc, HashMapTotalizadoresMovimentos hashTotalizadores) throws ExceptionValidacaoDados, ExceptionPlanoContaEventoNotFound {
        if (validarPlanoContaImposto(planoImposto.getPlanoCGAposentEspecial(), planoImposto.getHistoricoAposentEspecial(), centroCusto, "APOSENTADORIA ESPECIAL", planoImposto.getIdentificador())) {
            Double valor = getValorLancamentoAposentadoria(empresaRh, mov, hashTotalizadores, valorBase, acumulaValorLanc);
            return criarLancamentoGerencial(
                    EnumLancamentoCTBGerencial.CREDITO.getValue(),
                    valor,
                    planoImposto.getHistoricoAposentEspecial().getDescricao(),
                    centroCusto,
                    planoImposto.getPlanoCGAposentEspecial(),
                    mov.getAberturaPeriodo().getDataFinal(),
                    integracao.getDataAtualizacao(),
                    integracao.getEmpresa(),
                    EnumConstantsMentorSimNao.SIM.getValue()
            );
        }
        throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.018", new Object[]{centroCusto.getNome()});
    }

    /**
     * Percentage of the base rounded to two decimals. For example, 1000.00 at 2.5 gives 25.00.
     */
    Double calculaPercAutonomoFrete(Double perc, Double valorBase) {
        return ToolFormatter.arrredondarNumero(valorBase * (perc / 100d), 2);
    }

    /**
     * Returns two credit entries: one at percFrete on the autonomous-freight account and one at
     * percSEST on the SEST/SENAC account. Only the first account, paired with the employer INSS
     * history, passes through validarPlanoContaImposto.
     */
    List<LancamentoCtbGerencial> calculoLancamentoAutonomoFrete(CentroCusto centroCusto, PlanoContaImpostoFolha planoImposto, MovimentoFolha mov, IntegracaoMovimentoFolha integracao, EmpresaRh empresaRh, Double valorBase) throws ExceptionPlanoContaEventoNotFound, ExceptionValidacaoDados {
        List<LancamentoCtbGerencial> lancamentos = new ArrayList<>();
        // The employer INSS history, not a freight-specific one, is validated and used as the
        // description of the first entry.
        if (validarPlanoContaImposto(planoImposto.getPlanoCGInssAutonomoFrete(), planoImposto.getHistoricoInssEmpresa(), centroCusto, "AUTONOMO-FRETE", planoImposto.getIdentificador())) {

            Double valor = calculaPercAutonomoFrete(empresaRh.getPercFrete(), valorBase);
            lancamentos.add(
                    criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.CREDITO.getValue(),
                            valor,
                            planoImposto.getHistoricoInssEmpresa().getDescricao(),
                            centroCusto,
                            planoImposto.getPlanoCGInssAutonomoFrete(),
                            mov.getAberturaPeriodo().getDataFinal(),
                            integracao.getDataAtualizacao(),
                            integracao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue()
                    )
            );

            // The same valorBase is reused. Only the percentage, history and account change for
            // this second entry.
            valor = calculaPercAutonomoFrete(empresaRh.getPercSEST(), valorBase);
            lancamentos.add(
                    criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.CREDITO.getValue(),
                            valor,
                            planoImposto.getHistoricoInssSestSenac().getDescricao(),
                            centroCusto,
                            planoImposto.getPlanoCGInssSestSenac(),
                            mov.getAberturaPeriodo().getDataFinal(),
                            integracao.getDataAtualizacao(),
                            integracao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue()
                    )
            );
        } else {
            // An empty list is never returned. Either both entries are built or this exception
            // stops the whole generation.
            throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.016", new Object[]{centroCusto.getNome()});
        }

        return lancamentos;
    }

    /**
     * Item share of third-party INSS. For example, 500.00 at 5.8% gives 29.00.
     */
    Double calculaVlrBaseTerceiros(EmpresaRh empresaRh, Double valorBase) {
        return ToolFormatter.arrredondarNumero(valorBase * (empresaRh.getPercTerceiros() / 100d), 2);
    }

    /**
     * Same remainder rule as the retirement total, based on percTerceiros and the third-party
     * totalizer.
     */
    Double calculaTotalLancamentoTerceiros(MovimentoFolha mov, EmpresaRh empresaRh, HashMapTotalizadoresMovimentos hashTotalizadores) {
        return ToolFormatter.arrredondarNumero((mov.getBcInssSalario() + mov.getBcInssFerias() + mov.getBcInss13Sal()) * (empresaRh.getPercTerceiros() / 100d), 2)
                - hashTotalizadores.getValorAcumuladoTerceiros();
    }

    /**
     * Shares the accumulate-or-remainder logic of getValorLancamentoAposentadoria, using the
     * third-party totalizer field.
     */
    Double getValorLancamentoTerceiros(EmpresaRh empresaRh, MovimentoFolha mov, HashMapTotalizadoresMovimentos hashTotalizadores, Double valorBase, Boolean acumulaValorLanc) {
        Double valor = calculaVlrBaseTerceiros(empresaRh, valorBase);
        if (!acumulaValorLanc) {
            valor = calculaTotalLancamentoTerceiros(mov, empresaRh, hashTotalizadores);
        } else {
            hashTotalizadores.updateValorAcumuladoTerceiros(valor);
        }
        return valor;
    }

    /**
     * Returns null, which the caller skips, unless the plan's incideImpostoGuiInss equals SIM.
     * When the flag is set, a failed account check throws E.ERP.1096.015.
     */
    LancamentoCtbGerencial calculoLancamentoTerceiros(CentroCusto centroCusto, PlanoContaImpostoFolha planoImposto, MovimentoFolha mov, IntegracaoMovimentoFolha integracao, EmpresaRh empresaRh, Double valorBase, Boolean acumulaValorLanc, HashMapTotalizadoresMovimentos hashTotalizadores) throws ExceptionValidacaoDados, ExceptionPlanoContaEventoNotFound {
        if (planoImposto.getIncideImpostoGuiInss() != null && planoImposto.getIncideImpostoGuiInss().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            if (validarPlanoContaImposto(planoImposto.getPlanoCGInssTerceiros(), planoImposto.getHistoricoInssTerceiros(), centroCusto, "INSS DE TERCEIROS", planoImposto.getIdentificador())) {
                Double valor = getValorLancamentoTerceiros(empresaRh, mov, hashTotalizadores, valorBase, acumulaValorLanc);
                return criarLancamentoGerencial(
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        valor,
                        planoImposto.getHistoricoInssTerceiros().getDescricao(),
                        centroCusto,
                        planoImposto.getPlanoCGInssTerceiros(),
                        mov.getAberturaPeriodo().getDataFinal(),
                        integracao.getDataAtualizacao(),
                        integracao.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue()
                );
            } else {
                throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.015", new Object[]{centroCusto.getNome().toUpperCase()});
            }
        }
        return null;
    }

    /**
     * Prorated base times the FAP index times the RAT percentage. Example: 500.00 * 1.5 * (2 /
     * 100) = 15.00.
     */
    Double calculaVlrBaseRAT(EmpresaRh empresaRh, Double valorBase) {
        return ToolFormatter.arrredondarNumero(valorBase * empresaRh.getIndiceFAP() * (empresaRh.getPercRat() / 100d), 2);
    }

    /**
     * Full-month RAT minus the RAT already posted. Example: three 10-day items of a 1000.00 base
     * each get 333.33, and at FAP 1 and 2% each share is 6.67. The first two accumulate 13.34 and
     * the last posts 20.00 - 13.34 = 6.66.
     */
    Double calculaTotalLancamentoRAT(MovimentoFolha mov, EmpresaRh empresaRh, HashMapTotalizadoresMovimentos hashTotalizadores) {
        return ToolFormatter.arrredondarNumero((mov.getBcInssSalario() + mov.getBcInssFerias() + mov.getBcInss13Sal()) * empresaRh.getIndiceFAP() * (empresaRh.getPercRat() / 100d), 2)
                - hashTotalizadores.getValorAcumuladoRat();
    }

    /**
     * Uses the RAT totalizer, so the order in which items are processed decides which item absorbs
     * the rounding difference.
     */
    Double getValorLancamentoRAT(EmpresaRh empresaRh, MovimentoFolha mov, HashMapTotalizadoresMovimentos hashTotalizadores, Double valorBase, Boolean acumulaValorLanc) {
        Double valor = calculaVlrBaseRAT(empresaRh, valorBase);
        if (!acumulaValorLanc) {
            valor = calculaTotalLancamentoRAT(mov, empresaRh, hashTotalizadores);
        } else {
            hashTotalizadores.updateValorAcumuladoRat(valor);
        }
        return valor;
    }

    /**
     * Like third parties, only runs when incideImpostoGuiInss is SIM and otherwise returns null. A
     * failed check throws E.ERP.1096.014.
     */
    LancamentoCtbGerencial calculoLancamentoRAT(CentroCusto centroCusto, PlanoContaImpostoFolha planoImposto, MovimentoFolha mov, IntegracaoMovimentoFolha integracao, EmpresaRh empresaRh, Double valorBase, Boolean acumulaValorLanc, HashMapTotalizadoresMovimentos hashTotalizadores) throws ExceptionValidacaoDados, ExceptionPlanoContaEventoNotFound {
        if (planoImposto.getIncideImpostoGuiInss() != null && planoImposto.getIncideImpostoGuiInss().equals(EnumConstantsMentorSimNao.SIM.getValue())) {
            if (validarPlanoContaImposto(planoImposto.getPlanoCGInssRat(), planoImposto.getHistoricoInssRat(), centroCusto, "RAT", planoImposto.getIdentificador())) {
                Double valor = getValorLancamentoRAT(empresaRh, mov, hashTotalizadores, valorBase, acumulaValorLanc);
                return criarLancamentoGerencial(
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        valor,
                        planoImposto.getHistoricoInssRat().getDescricao(),
                        centroCusto,
                        planoImposto.getPlanoCGInssRat(),
                        mov.getAberturaPeriodo().getDataFinal(),
                        integracao.getDataAtualizacao(),
                        integracao.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue()
                );
            } else {
                throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.014", new Object[]{centroCusto.getNome().toUpperCase()});
            }
        }
        return null;
    }

    /**
     * Item share of employer INSS at percEmpresa. For example, 1000.00 at 20% gives 200.00.
     */
    Double calculoValorInss(EmpresaRh empresaRh, Double valorBase) {
        return ToolFormatter.arrredondarNumero(valorBase * (empresaRh.getPercEmpresa() / 100d), 2);
    }

    /**
     * Reduces the employer INSS share by the relief percentage, rounding both the reduction and
     * the result. Example: 200.00 with 25% relief gives 200 / 100 * 25 = 50.00, so 150.00.
     */
    Double calculoValorInssComDesoneracao(MovimentoFolha mov, EmpresaRh empresaRh, Double valorBase) {
        Double percDesoneracao = getPercDesoneracao(mov.getAberturaPeriodo());
        Double valor = calculoValorInss(empresaRh, valorBase);
        valor = ToolFormatter.arrredondarNumero(valor - ToolFormatter.arrredondarNumero((valor / 100) * percDesoneracao, 2), 2);

        return valor;
    }

    /**
     * Without relief, an entry is always produced or E.ERP.1096.017 is thrown. With relief, the
     * same check applies, but a value of zero or less (for example at 100% relief) returns null.
     */
    LancamentoCtbGerencial calculoLancamentoInssEmpresa(CentroCusto centroCusto, PlanoContaImpostoFolha planoImposto, MovimentoFolha mov, IntegracaoMovimentoFolha integracao, EmpresaRh empresaRh, Double valorBase) throws ExceptionPlanoContaEventoNotFound, ExceptionValidacaoDados {
        if (!isAffimative(empresaRh.getPossuiDesoneracao())) {
            if (validarPlanoContaImposto(planoImposto.getPlanoCGInssEmpresa(), planoImposto.getHistoricoInssEmpresa(), centroCusto, "INSS EMPRESA", planoImposto.getIdentificador())) {
                Double valor = calculoValorInss(empresaRh, valorBase);
                return criarLancamentoGerencial(
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        valor,
                        planoImposto.getHistoricoInssEmpresa().getDescricao(),
                        centroCusto,
                        planoImposto.getPlanoCGInssEmpresa(),
                        mov.getAberturaPeriodo().getDataFinal(),
                        integracao.getDataAtualizacao(),
                        integracao.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue()
                );
            }
            throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.017", new Object[]{centroCusto.getNome().toUpperCase()});
        } else {
            if (validarPlanoContaImposto(planoImposto.getPlanoCGInssEmpresa(), planoImposto.getHistoricoInssEmpresa(), centroCusto, "INSS EMPRESA", planoImposto.getIdentificador())) {
                Double valor = calculoValorInssComDesoneracao(mov, empresaRh, valorBase);
                if (valor > 0) {
                    return criarLancamentoGerencial(
                            EnumLancamentoCTBGerencial.DEBITO.getValue(),
                            valor,
                            planoImposto.getHistoricoInssEmpresa().getDescricao(),
                            centroCusto,
                            planoImposto.getPlanoCGInssEmpresa(),
                            mov.getAberturaPeriodo().getDataFinal(),
                            integracao.getDataAtualizacao(),
                            integracao.getEmpresa(),
                            EnumConstantsMentorSimNao.SIM.getValue()
                    );
                }
            } else {
                throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.017", new Object[]{centroCusto.getNome().toUpperCase()});
            }
        }
        return null;
    }

    /**
     * A null or non-positive service result becomes 0.0, so no relief is subtracted.
     */
    Double getPercDesoneracao(AberturaPeriodo aberturaPeriodo) {
        Double percDesoneracao = serviceCalculoInssEmpresa.getPercDesoneracao(aberturaPeriodo);
        if (percDesoneracao == null || (percDesoneracao <= 0)) {
            percDesoneracao = 0.0;
        }
        return percDesoneracao;
    }

    /**
     * Keyed by the employee's own cost center only, with no calculation type. More than one plan
     * throws E.ERP.1096.008 and none throws E.ERP.1096.009.
     */
    PlanoContaImpostoFolha getPlanoContaProvisao(MovimentoFolha mov) throws ExceptionPlanoContaEventoNotFound {
        List<PlanoContaImpostoFolha> ret = servicePlanoContaImpostoFolha.getPlanoContaImpostoProvisao(mov.getColaborador().getCentroCusto());
        if (ret.size() > 1) {
            StringBuilder identificadores = new StringBuilder();
            for (PlanoContaImpostoFolha p : ret) {
                identificadores.append(" ").append(p.getIdentificador().toString()).append(";");
            }
            throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.008", new Object[]{mov.getColaborador().getCentroCusto().getNome(), identificadores.toString()});
        }
        if (ret.isEmpty()) {
            throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.009", new Object[]{mov.getColaborador().getCentroCusto().getNome()});
        }
        return ret.get(0);
    }

    /**
     * The plan lookup happens only when the monthly value is positive, so a zero or absent
     * provision neither needs a plan nor throws. Unlike the tax entries, the date and company come
     * from the movement instead of the integration.
     */
    LancamentoCtbGerencial valorProvisaoFerias(MovimentoFolha mov) throws ExceptionPlanoContaEventoNotFound {
        Double valorProvisaoMensal = serviceItemProvisaoFerias.getVlrMensalColaboradorNoPeriodo(mov.getColaborador(), mov.getAberturaPeriodo().getDataFinal());
        if ((valorProvisaoMensal != null) && (valorProvisaoMensal > 0d)) {
            PlanoContaImpostoFolha p = getPlanoContaProvisao(mov);
            // Both the vacation provision account and its history must be set. A missing one
            // throws E.ERP.1096.011 with the plan identifier.
            if ((p.getPlanoCGFeriasProv() != null) && (p.getHistoricoFeriasProv() != null)) {
                return criarLancamentoGerencial(
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        valorProvisaoMensal,
                        p.getHistoricoFeriasProv().getDescricao(),
                        mov.getColaborador().getCentroCusto(),
                        p.getPlanoCGFeriasProv(),
                        mov.getAberturaPeriodo().getDataFinal(),
                        mov.getDataAtualizacao(),
                        mov.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue()
                );
            } else {
                throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.011", new Object[]{mov.getColaborador().getCentroCusto().getNome(), p.getIdentificador()});
            }
        }
        return null;
    }

    /**
     * Same flow as the vacation provision, using the thirteenth-salary service and accounts.
     */
    LancamentoCtbGerencial valorProvisaoDecimoTerceiro(MovimentoFolha mov) throws ExceptionPlanoContaEventoNotFound {
        Double valorProvisaoDec = serviceItemProvisaoDec.getVlrMensalColaboradorNoPeriodo(mov.getColaborador(), mov.getAberturaPeriodo().getDataFinal());
        if ((valorProvisaoDec != null) && (valorProvisaoDec > 0d)) {
            PlanoContaImpostoFolha p = getPlanoContaProvisao(mov);
            // A missing thirteenth-salary account or history throws E.ERP.1096.010. A null or
            // non-positive value returns null, which the caller skips.
            if ((p.getPlanoCGDecSalarioProv() != null) && (p.getHistoricoDecSalarioProv() != null)) {
                return criarLancamentoGerencial(
                        EnumLancamentoCTBGerencial.DEBITO.getValue(),
                        valorProvisaoDec,
                        p.getHistoricoDecSalarioProv().getDescricao(),
                        mov.getColaborador().getCentroCusto(),
                        p.getPlanoCGDecSalarioProv(),
                        mov.getAberturaPeriodo().getDataFinal(),
                        mov.getDataAtualizacao(),
                        mov.getEmpresa(),
                        EnumConstantsMentorSimNao.SIM.getValue()
                );
            } else {
                throw new ExceptionPlanoContaEventoNotFound("E.ERP.1096.010", new Object[]{mov.getColaborador().getCentroCusto().getNome(), p.getIdentificador()});
            }
        }
        return null;
    }

}
