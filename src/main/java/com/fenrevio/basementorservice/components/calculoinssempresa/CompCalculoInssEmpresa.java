/*
 * Computes the company-level INSS summary for a payroll period and stores every result on a
 * CalculoInssEmpresa. When no summary is passed in, it loads the period openings for the reference
 * date, payroll type and company, and wraps each distinct opening; an existing summary is
 * recalculated over the openings it already holds. Five private passes then walk the same tree of
 * opening, payroll movement and movement item. Four of them sum item values into benefit totals,
 * chosen by rubric code or event type. The last pass builds bases by worker type, applies the
 * EmpresaRh rates and derives the GPS total, reading three benefit totals as deductions, so it
 * must run last.
 */
package com.fenrevio.basementorservice.components.calculoinssempresa;

import com.fenrevio.basementor.constants.ConstantsESocial;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssAberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps no per-call state of its own; every total is written onto the CalculoInssEmpresa being
 * processed, which is also what the public method returns.
 */
@Component
public class CompCalculoInssEmpresa {

    /**
     * Consulted only when no summary is supplied; with an existing summary the date, payroll type
     * and company arguments are not used at all.
     */
    @Autowired
    private ServiceAberturaPeriodoImpl serviceAberturaPeriodo;

    /**
     * Returns the object it was given, or a new one when vo is null. The passes below overwrite
     * the fields they compute instead of adding to them, so calling this again on its own result
     * yields the same totals.
     */
    public CalculoInssEmpresa buscarAberturaPeriodo(CalculoInssEmpresa vo, Date dataRefencia, TipoCalculo tipoFolha, Empresa empresa, EmpresaRh empresaRh) {
        if (TMethods.isNull(vo)) {
            vo = new CalculoInssEmpresa();
            // An empty result here is not tolerated: the next call throws instead of producing a
            // summary of zeros.
            List<AberturaPeriodo> findAberturaPeriodoByCalculoInss = serviceAberturaPeriodo.findAberturaPeriodoByCalculoInss(dataRefencia, tipoFolha, empresa);
            criarCalculoInssAberturaPeriodo(vo, findAberturaPeriodoByCalculoInss);
        }
        // Order matters: calcularImpostos subtracts the salário-família and both maternity totals
        // when it builds the GPS value, so these three must be filled first. The atestados total
        // is stored but never read by GPS.
        calcularSalarioFamilia(vo);
        calcularSalarioMaternidade(vo);
        calcularSalarioMaternidadeDecimoTerceiro(vo, empresaRh);
        calcularAtestados(vo);
        calcularImpostos(vo, empresaRh);
        return vo;
    }

    private void criarCalculoInssAberturaPeriodo(final CalculoInssEmpresa calculoInssEmpresa, List<AberturaPeriodo> listAberturaPeriodo) {
        if (!ToolMethods.isWithData(listAberturaPeriodo)) {
            // Raised with code E.ERP.0817.001 whenever ToolMethods.isWithData reports the list has
            // no data, which covers the case where no period opening matched.
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0817.001"));
        }
        for (AberturaPeriodo aberturaPeriodo : listAberturaPeriodo) {
            // Skips an opening that equals one already wrapped. A duplicate in the input list, or
            // an opening already on the summary, is therefore counted once; otherwise every later
            // sum would include its items twice.
            boolean b = calculoInssEmpresa.getAberturasPeriodo().stream().anyMatch(c -> c.getAberturaPeriodo().equals(aberturaPeriodo));
            if (!b) {
                CalculoInssAberturaPeriodo calculoInssAberturaPeriodo = new CalculoInssAberturaPeriodo();
                calculoInssAberturaPeriodo.setAberturaPeriodo(aberturaPeriodo);
                calculoInssEmpresa.getAberturasPeriodo().add(calculoInssAberturaPeriodo);
            }
        }
    }

    /**
     * Calcula o Salario Familia
     */
    private void calcularSalarioFamilia(CalculoInssEmpresa calculoInssEmpresa) {
        // Starts at zero, so a summary with no openings, movements or matching items stores 0.0.
        // Rounding to two decimals is applied once to the finished total, not to each item.
        Double valorSalarioFamilia = 0.0;
        for (CalculoInssAberturaPeriodo calculoInssAberturaPeriodo : calculoInssEmpresa.getAberturasPeriodo()) {
            for (MovimentoFolha movimentoFolha : calculoInssAberturaPeriodo.getAberturaPeriodo().getMovimentoFolha()) {
                for (ItemMovimentoFolha itemMovimentoFolha : movimentoFolha.getItensMovimentoFolha()) {
                    // Matches on the eSocial payroll rubric code and accepts either the
                    // salário-família code or its complement code, so both kinds of item add into
                    // one total.
                    if (
                            ToolMethods.isEquals(itemMovimentoFolha.getEventoColaborador().getTipoCalculoEvento().getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_SALARIO_FAMILIA)
                                    || ToolMethods.isEquals(itemMovimentoFolha.getEventoColaborador().getTipoCalculoEvento().getEsocRubricasFolhaPagamento().getCodigo(), ConstantsESocial.CODIGO_SALARIO_FAMILIA_COMPLEMENTO)
                    ) {
                        valorSalarioFamilia += itemMovimentoFolha.getValor();
                    }
                }
            }
        }
        calculoInssEmpresa.setVlrSalarioFamilia(ToolFormatter.arrredondarNumero(valorSalarioFamilia, 2));
    }

    /**
     * Calcular o salario de Maternidade
     */
    private void calcularSalarioMaternidade(CalculoInssEmpresa calculoInssEmpresa) {
        Double valorSalarioMaternidade = 0.0;
        for (CalculoInssAberturaPeriodo calculoInssAberturaPeriodo : calculoInssEmpresa.getAberturasPeriodo()) {
            for (MovimentoFolha movimentoFolha : calculoInssAberturaPeriodo.getAberturaPeriodo().getMovimentoFolha()) {
                for (ItemMovimentoFolha itemMovimentoFolha : movimentoFolha.getItensMovimentoFolha()) {
                    // Unlike salário-família, this matches the previdência rubric code, comparing
                    // it with the literal "21".
                    if (ToolMethods.isEquals(itemMovimentoFolha.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo(), "21")) {
                        valorSalarioMaternidade += itemMovimentoFolha.getValor();
                    }
                }
            }
        }
        calculoInssEmpresa.setSalarioMaternidade(ToolFormatter.arrredondarNumero(valorSalarioMaternidade, 2));
    }

    /**
     * Calcular o valor do decimo terceiro do Salario de Maternidade
     */
    private void calcularSalarioMaternidadeDecimoTerceiro(final CalculoInssEmpresa calculoInssEmpresa, final EmpresaRh empresaRh) {
        Double valorSalarioMaternidadeDecimoTerceiro = 0.0;
        for (CalculoInssAberturaPeriodo calculoInssAberturaPeriodo : calculoInssEmpresa.getAberturasPeriodo()) {
            for (MovimentoFolha movimentoFolha : calculoInssAberturaPeriodo.getAberturaPeriodo().getMovimentoFolha()) {
                for (ItemMovimentoFolha itemMovimentoFolha : movimentoFolha.getItensMovimentoFolha()) {
                    // Matches by the event type itself rather than by a code. An item counts only
                    // when its TipoCalculoEvento equals the one returned by
                    // getMaternidadeDecPagoPrevidencia on EmpresaRh.
                    if (ToolMethods.isEquals(itemMovimentoFolha.getEventoColaborador().getTipoCalculoEvento(), empresaRh.getMaternidadeDecPagoPrevidencia())) {
                        valorSalarioMaternidadeDecimoTerceiro += itemMovimentoFolha.getValor();
                    }
                }
            }
        }
        calculoInssEmpresa.setSalarioMaternindadeDec(ToolFormatter.arrredondarNumero(valorSalarioMaternidadeDecimoTerceiro, 2));
    }

    /**
     * Calcular os Atestados
     */
    private void calcularAtestados(CalculoInssEmpresa calculoInssEmpresa) {
        Double valorAtestados = 0.0;
        for (CalculoInssAberturaPeriodo calculoInssAberturaPeriodo : calculoInssEmpresa.getAberturasPeriodo()) {
            for (MovimentoFolha movimentoFolha : calculoInssAberturaPeriodo.getAberturaPeriodo().getMovimentoFolha()) {
                for (ItemMovimentoFolha itemMovimentoFolha : movimentoFolha.getItensMovimentoFolha()) {
                    // Same previdência-code match as the maternity pass, here against the literal
                    // "15"; the GPS formula below does not subtract this total.
                    if (ToolMethods.isEquals(itemMovimentoFolha.getEventoColaborador().getTipoCalculoEvento().getEsocRubricaPrevidencia().getCodigo(), "15")) {
                        valorAtestados += itemMovimentoFolha.getValor();
                    }
                }
            }
        }
        calculoInssEmpresa.setVlrAtestados(ToolFormatter.arrredondarNumero(valorAtestados, 2));
    }

    /**
     * Calcular os Impostos
     */
    private void calcularImpostos(CalculoInssEmpresa calculoInssEmpresa, EmpresaRh empresaRh) {
        // Every accumulator is reset first because the loop adds onto the current field value.
        // Without the reset, recalculating an existing summary would stack the new totals on top
        // of the previous run's.
        calculoInssEmpresa.setBaseCalculoInssFunc(0.0);
        calculoInssEmpresa.setValorTotalInssFunc(0.0);
        calculoInssEmpresa.setSomaValoresIncidInss(0.0);
        calculoInssEmpresa.setBaseCalcInssContribuinteIndividual(0.0);
        calculoInssEmpresa.setVlrContribuinteIndividual(0.0);
        calculoInssEmpresa.setBaseCalcAutonomo(0.0);
        calculoInssEmpresa.setBaseCalcAutonomoFrete(0.0);
        calculoInssEmpresa.setVlrTotalAutonomoFrete(0.0);
        calculoInssEmpresa.setBaseAutonomoFreteEmpresa(0.0);
        calculoInssEmpresa.setBaseAposentadoriaEspecial(0.0);
        calculoInssEmpresa.setBaseAposentadoriaEspecial15(0.0);
        calculoInssEmpresa.setBaseAposentadoriaEspecial20(0.0);

        for (CalculoInssAberturaPeriodo calculoInssAberturaPeriodo : calculoInssEmpresa.getAberturasPeriodo()) {
            for (MovimentoFolha movimentoFolha : calculoInssAberturaPeriodo.getAberturaPeriodo().getMovimentoFolha()) {
                // Worker type picks the group. Menor aprendiz, empregado and doméstico feed the
                // employee totals; sócio-diretor and autônomo feed the individual-contributor
                // totals; autônomo frete feeds its own totals. Any other type adds nothing here
                // but can still reach the special-retirement bases below.
                if (ToolMethods.isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), Long.valueOf(EnumConstTipoColaborador.MENOR_APRENDIZ.getValue()))
                        || ToolMethods.isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), Long.valueOf(EnumConstTipoColaborador.EMPREGADO.getValue()))
                        || ToolMethods.isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), Long.valueOf(EnumConstTipoColaborador.DOMESTICO.getValue()))) {
                    // Base is salary plus vacation plus 13th, and the running total is rounded at
                    // each step. Example: bases 3000, 500 and 0 added to a total of 10000 give
                    // 13500.00.
                    calculoInssEmpresa.setBaseCalculoInssFunc(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseCalculoInssFunc() + (movimentoFolha.getBcInssSalario() + movimentoFolha.getBcInssFerias() + movimentoFolha.getBcInss13Sal()), 2));
                    calculoInssEmpresa.setValorTotalInssFunc(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getValorTotalInssFunc() + movimentoFolha.getVrInssSalario() + movimentoFolha.getVrInssFerias() + movimentoFolha.getVrInss13Sal(), 2));
                    // The company incidence base sums BaseEmpresaColaborador, kept apart from the
                    // employee base; it drives company INSS and the RAT value below.
                    calculoInssEmpresa.setSomaValoresIncidInss(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getSomaValoresIncidInss() + movimentoFolha.getBaseEmpresaColaborador(), 2));
                } else if (ToolMethods.isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), Long.valueOf(EnumConstTipoColaborador.SOCIO_DIRETOR.getValue())) || ToolMethods.isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), Long.valueOf(EnumConstTipoColaborador.AUTONOMO.getValue()))) {
                    calculoInssEmpresa.setBaseCalcInssContribuinteIndividual(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseCalcInssContribuinteIndividual() + (movimentoFolha.getBcInssSalario() + movimentoFolha.getBcInssFerias() + movimentoFolha.getBcInss13Sal()), 2));
                    // The individual-contributor value adds only the salary and 13th INSS values,
                    // while the base line above also includes vacation.
                    calculoInssEmpresa.setVlrContribuinteIndividual(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getVlrContribuinteIndividual() + movimentoFolha.getVrInssSalario() + movimentoFolha.getVrInss13Sal(), 2));
                    // This base is later multiplied by the company rate to give VlrTotalAutonomo.
                    calculoInssEmpresa.setBaseCalcAutonomo(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseCalcAutonomo() + (movimentoFolha.getBaseEmpresaColaborador()), 2));
                } else if (ToolMethods.isEquals(movimentoFolha.getColaborador().getTipoColaborador().getIdentificador(), Long.valueOf(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue()))) {
                    calculoInssEmpresa.setBaseCalcAutonomoFrete(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseCalcAutonomoFrete() + (movimentoFolha.getBcInssSalario() + movimentoFolha.getBcInssFerias() + movimentoFolha.getBcInss13Sal()), 2));
                    calculoInssEmpresa.setVlrTotalAutonomoFrete(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getVlrTotalAutonomoFrete() + movimentoFolha.getVrInssSalario() + movimentoFolha.getVrInss13Sal(), 2));
                    calculoInssEmpresa.setBaseAutonomoFreteEmpresa(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseAutonomoFreteEmpresa() + movimentoFolha.getBaseEmpresaColaborador(), 2));
                }
                // Runs for every movement regardless of worker type. A null SEFIP category or
                // retirement type skips it. Otherwise the full base goes to the 25-, 20- or
                // 15-year bucket according to getAno, and any other year adds nothing; the three
                // checks are exclusive because one value is compared.
                if (TMethods.isNotNull(movimentoFolha.getCategoriaSefip()) && TMethods.isNotNull(movimentoFolha.getCategoriaSefip().getTipoAposentadoria())) {
                    if (ToolMethods.isEquals(movimentoFolha.getCategoriaSefip().getTipoAposentadoria().getAno(), (short) 25)) {
                        calculoInssEmpresa.setBaseAposentadoriaEspecial(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseAposentadoriaEspecial() + (movimentoFolha.getBcInssSalario() + movimentoFolha.getBcInssFerias() + movimentoFolha.getBcInss13Sal()), 2));
                    }
                    if (ToolMethods.isEquals(movimentoFolha.getCategoriaSefip().getTipoAposentadoria().getAno(), (short) 20)) {
                        calculoInssEmpresa.setBaseAposentadoriaEspecial20(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseAposentadoriaEspecial20() + (movimentoFolha.getBcInssSalario() + movimentoFolha.getBcInssFerias() + movimentoFolha.getBcInss13Sal()), 2));
                    }
                    if (ToolMethods.isEquals(movimentoFolha.getCategoriaSefip().getTipoAposentadoria().getAno(), (short) 15)) {
                        calculoInssEmpresa.setBaseAposentadoriaEspecial15(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseAposentadoriaEspecial15() + (movimentoFolha.getBcInssSalario() + movimentoFolha.getBcInssFerias() + movimentoFolha.getBcInss13Sal()), 2));
                    }
                }
            }
        }
        calculoInssEmpresa.setPercEmpresa(empresaRh.getPercEmpresa());
        // The individual-contributor rate, and the freight company rate further down, both reuse
        // the company percentage rather than a rate of their own.
        calculoInssEmpresa.setPercAutonomo(empresaRh.getPercEmpresa());
        calculoInssEmpresa.setPercAutonomoFrete(empresaRh.getPercFrete());
        calculoInssEmpresa.setPercTerceiros(empresaRh.getPercTerceiros());
        calculoInssEmpresa.setPercRat(empresaRh.getPercRat());
        calculoInssEmpresa.setPercSestSenac(empresaRh.getPercSENAT());
        calculoInssEmpresa.setPercAposentadoriaEspecial(empresaRh.getPercAposentadoriaEspecial25Anos());
        calculoInssEmpresa.setPercAposentadoriaEspecial15(empresaRh.getPercAposentadoriaEspecial15anos());
        calculoInssEmpresa.setPercAposentadoriaEspecial20(empresaRh.getPercAposentadoriaEspecial20anos());
        // Desoneração becomes 100 only when the company flag equals SIM; otherwise it stays 0.
        calculoInssEmpresa.setPercDesoneracao(0.0);
        calculoInssEmpresa.setAliqFreteEmpresa(empresaRh.getPercEmpresa());
        if (ToolMethods.isEquals(empresaRh.getPossuiDesoneracao(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
            calculoInssEmpresa.setPercDesoneracao(100.0);
        }
        // Rates are percentages and are divided by 100. Example: a base of 8000 at 6.0 gives 8000
        // × 0.06 = 480.00.
        calculoInssEmpresa.setValorAposentadoriaEspecial(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseAposentadoriaEspecial() * (calculoInssEmpresa.getPercAposentadoriaEspecial() / 100), 2));
        calculoInssEmpresa.setValorAposentadoriaEspecial20(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseAposentadoriaEspecial20() * (calculoInssEmpresa.getPercAposentadoriaEspecial20() / 100), 2));
        calculoInssEmpresa.setValorAposentadoriaEspecial15(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseAposentadoriaEspecial15() * (calculoInssEmpresa.getPercAposentadoriaEspecial15() / 100), 2));

        calculoInssEmpresa.setValorTotalInssEmpresa(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getSomaValoresIncidInss() * (calculoInssEmpresa.getPercEmpresa() / 100), 2));
        // RAT is also scaled by the FAP index. Example: incidence sum 10000, rate 2 and FAP 1.5
        // give 10000 × 0.02 × 1.5 = 300.00. The stored RAT base is the employee base, while the
        // value uses the company incidence sum.
        calculoInssEmpresa.setValorTotalRat(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getSomaValoresIncidInss() * (calculoInssEmpresa.getPercRat() / 100) * empresaRh.getIndiceFAP(), 2));
        calculoInssEmpresa.setBaseRat(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseCalculoInssFunc(), 2));
        calculoInssEmpresa.setVlrTotalAutonomo(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseCalcAutonomo() * (calculoInssEmpresa.getPercEmpresa() / 100), 2));

        // The third-party base equals the employee base. Example: 13500 at 5.8 gives 783.00.
        calculoInssEmpresa.setBaseTerceiros(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseCalculoInssFunc(), 2));
        calculoInssEmpresa.setVlrTerceiros(ToolFormatter.arrredondarNumero(calculoInssEmpresa.getBaseTerceiros() * (calculoInssEmpresa.getPercTerceiros() / 100), 2));

        // GPS equals the rounded sum of charges minus the rounded sum of deductions.
        // ServiceCooperativa, VlrTotalSescSenac, VlrAutonomoFreteEmpresa, ValorRetencaoObra and
        // ValorOutrasDesoneracoes are not set in this class and enter with whatever the object
        // already holds. Example: charges 5000.00 less salário-família 120.00 and maternity 800.00
        // give 4080.00.
        calculoInssEmpresa.setGps(ToolFormatter.arrredondarNumero(
                        (calculoInssEmpresa.getVlrTotalAutonomo()
                                + calculoInssEmpresa.getValorTotalInssEmpresa()
                                + calculoInssEmpresa.getValorTotalInssFunc()
                                + calculoInssEmpresa.getVlrContribuinteIndividual()
                                + calculoInssEmpresa.getValorTotalRat()
                                + calculoInssEmpresa.getVlrTerceiros()
                                + calculoInssEmpresa.getServiceCooperativa()
                                + calculoInssEmpresa.getVlrTotalSescSenac()
                                + calculoInssEmpresa.getVlrTotalAutonomoFrete()
                                + calculoInssEmpresa.getVlrAutonomoFreteEmpresa()
                                + calculoInssEmpresa.getValorAposentadoriaEspecial20()
                                + calculoInssEmpresa.getValorAposentadoriaEspecial15()
                                + calculoInssEmpresa.getValorAposentadoriaEspecial())
                        , 2)
                        - ToolFormatter.arrredondarNumero(calculoInssEmpresa.getVlrSalarioFamilia()
                                        + calculoInssEmpresa.getSalarioMaternidade()
                                        + calculoInssEmpresa.getSalarioMaternindadeDec()
                                        + calculoInssEmpresa.getValorRetencaoObra()
                                        + calculoInssEmpresa.getValorOutrasDesoneracoes()
                                ,
                                2));
    }
}
