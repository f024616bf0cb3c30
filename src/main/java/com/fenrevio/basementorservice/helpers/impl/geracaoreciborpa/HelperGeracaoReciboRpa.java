/*
 * Computes the withholdings of an RPA receipt and writes them into the GeracaoReciboRpa passed in.
 * calcularValoresRpa drives the steps: INSS, then SEST/SENAT for freight contractors, then IRRF,
 * then totals. The order matters because SEST/SENAT reads the INSS base and IRRF reads the INSS
 * value set earlier. The two maps carry amounts from earlier receipts under the keys "valorRpa",
 * "vlrInss" and "vlrIrrf", which are added into the bases so the limits and brackets apply to the
 * accumulated total.
 */
package com.fenrevio.basementorservice.helpers.impl.geracaoreciborpa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.ItemTabelaIRRF;
import com.fenrevio.basementor.model.vo.TabelaINSS;
import com.fenrevio.basementor.model.vo.TabelaIRRF;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.terminotrabalhadorsemvinculo.HelperCalculoInss;
import com.fenrevio.basementorservice.helpers.impl.terminotrabalhadorsemvinculo.HelperCalculoIrrf;
import com.fenrevio.basementorservice.service.impl.tabelainss.ServiceTabelaINSSImpl;
import com.fenrevio.basementorservice.service.impl.tabelairrf.ServiceTabelaIRRFImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Comparator;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperGeracaoReciboRpa implements AbstractHelper<GeracaoReciboRpa> {

    GeracaoReciboRpa geracaoReciboRpa;
    @Autowired
    ServiceTabelaINSSImpl serviceTabelaINSSImpl;
    @Autowired
    HelperCalculoInss helperCalculoInss;
    @Autowired
    ServiceTabelaIRRFImpl serviceTabelaIRRFImpl;
    @Autowired
    HelperCalculoIrrf helperCalculoIrrf;

    @Override
    public GeracaoReciboRpa get() {
        return geracaoReciboRpa;
    }

    @Override
    public HelperGeracaoReciboRpa build(GeracaoReciboRpa geracaoReciboRpa) {
        this.geracaoReciboRpa = geracaoReciboRpa;
        return this;
    }

    public GeracaoReciboRpa calcularValoresRpa(GeracaoReciboRpa vo, EmpresaRh empresaRh, Map valoresAnterioresInss, Map valoresAnterioresIrrf) {
        HelperColaborador helperColaborador = new HelperColaborador();
        // Counts the dependents that qualify for IRRF as of the payment date; the count lowers the
        // IRRF base below.
        Integer dependentesIrrf = helperColaborador.build(vo.getColaborador()).getDependentesIRRF(vo.getDataPagamento()).size();

        // Taxes are computed only when the manual-tax flag equals NAO; otherwise the values
        // already on vo are just totalled.
        if (ToolMethods.isEquals(vo.getInformarImpostoManual(), EnumConstantsMentorSimNao.NAO.getValue())) {
            // INSS is computed when the worker has no INSS indicator or its code is "3".
            if (ToolMethods.isNull(vo.getColaborador().getEsocIndicativoInss()) || ToolMethods.isEquals(vo.getColaborador().getEsocIndicativoInss().getCodigo(), "3")) {
                calcularInss(vo, empresaRh, valoresAnterioresInss);
            }

            if (ToolMethods.isEquals(vo.getColaborador().getTipoColaborador().getIdentificador(), Long.valueOf(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue()))) {
                calcularSestSenat(vo, empresaRh);
            }
            // Runs before calcularIrrf so a missing IRRF table for the payment date stops the
            // calculation with error E.ERP.1146.011.
            TabelaIRRF tabelaIRRF = serviceTabelaIRRFImpl.getTabelaIrrfPorDataPagamento(vo.getDataPagamento());
            if (ToolMethods.isNull(tabelaIRRF)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.011"));
            calcularIrrf(vo, dependentesIrrf, tabelaIRRF, valoresAnterioresIrrf);
        }
        // Runs in both branches, so manually entered taxes are totalled too.
        calcularTotalizadores(vo);
        return vo;
    }

    private void calcularInss(GeracaoReciboRpa vo, EmpresaRh empresaRh, Map valoresRpaAnterior) {
        if (ToolMethods.isNull(empresaRh.getPercAutonomo()))
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.009"));
        // A missing key in the earlier-receipts map counts as 0.0.
        Double bcInssAnterior = ToolMethods.isNotNull(valoresRpaAnterior.get("valorRpa")) ? (Double) valoresRpaAnterior.get("valorRpa") : 0.0;
        Double vlrInssAnterior = ToolMethods.isNotNull(valoresRpaAnterior.get("vlrInss")) ? (Double) valoresRpaAnterior.get("vlrInss") : 0.0;
        Double aliqInss = empresaRh.getPercAutonomo();
        Double percentualBcFrete = empresaRh.getPercBcFrete();
        TabelaINSS tabelaInss = serviceTabelaINSSImpl.getTabelaInssPorPeriodoFolha(vo.getPeriodoFolha());
        if (ToolMethods.isNull(tabelaInss)) throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1146.010"));
        Double vrLimiteInss = tabelaInss.getVrLimiteMaximoInss();
        // Example: AUTONOMO with valorRpa 1000 and 500 from earlier receipts gives base 1500,
        // capped at the table limit.
        Double bcInss = calcularBaseCalculoInssArredondada(vo.getColaborador().getTipoColaborador(), vo.getValorRpa(),
                percentualBcFrete, bcInssAnterior, vrLimiteInss);

        Map valores = helperCalculoInss.calcularInss(bcInss, aliqInss, vlrInssAnterior);

        vo.setBcInss((Double) valores.get("baseInss"));
        vo.setAliqInss((Double) valores.get("aliquotaInss"));
        vo.setVlrInss((Double) valores.get("valorInss"));
    }

    /**
     * Freight contractors use only a percentage of the current value, e.g. 1000 at 20% gives 200,
     * ignoring earlier receipts; plain AUTONOMO adds the earlier base; both are capped at
     * vrLimiteInss, and any other type gets base 0.0.
     */
    private Double calcularBaseCalculoInssArredondada(TipoColaborador tipoColaborador, Double valorRpa, Double percentualBcFrete, Double bcInssAnterior, Double vrLimiteInss) {
        Double bcInss = 0.0;
        if (ToolMethods.isEquals(tipoColaborador.getIdentificador(), Long.valueOf(EnumConstTipoColaborador.AUTONOMO_FRETE.getValue()))) {
            bcInss = ToolNumber.arredondarNumero((valorRpa * (percentualBcFrete / 100)), 2, 0);
            return bcInss >= vrLimiteInss ? vrLimiteInss : bcInss;
        } else if (ToolMethods.isEquals(tipoColaborador.getIdentificador(), Long.valueOf(EnumConstTipoColaborador.AUTONOMO.getValue()))) {
            bcInss = ToolNumber.arredondarNumero(valorRpa + bcInssAnterior, 2, 0);
            return bcInss >= vrLimiteInss ? vrLimiteInss : bcInss;
        }
        return bcInss;
    }

    private void calcularSestSenat(GeracaoReciboRpa vo, EmpresaRh empresaRh) {
        // Each percentage applies to bcInss, e.g. base 200 with SEST 1.5% and SENAT 1.0% gives 3 +
        // 2 = 5, stored through setSestSenac.
        Double vlrSenat = vo.getBcInss() * (empresaRh.getPercSENAT() / 100);
        Double vlrSest = vo.getBcInss() * (empresaRh.getPercSEST() / 100);
        Double vlrSestSenat = ToolNumber.arredondarNumero(vlrSest + vlrSenat, 2, 0);
        vo.setSestSenac(vlrSestSenat);
    }

    /**
     * Base = current plus earlier RPA, minus current plus earlier INSS and the dependent
     * deduction, with the simplified discount as a floor. Example: RPA 3000, INSS 330, one
     * dependent at 100 and simplified discount 500 give a deduction of 430, raised to 500, so the
     * base is 2500.
     */
    private void calcularIrrf(GeracaoReciboRpa vo, Integer dependentesIrrf, TabelaIRRF tabelaIRRF, Map valoresRpaAnterior) {
        Double bcIrrfAnterior = ToolMethods.isNotNull(valoresRpaAnterior.get("valorRpa")) ? (Double) valoresRpaAnterior.get("valorRpa") : 0.0;
        Double vlrIrrfAnterior = ToolMethods.isNotNull(valoresRpaAnterior.get("vlrIrrf")) ? (Double) valoresRpaAnterior.get("vlrIrrf") : 0.0;
        Double vlrInssAnterior = ToolMethods.isNotNull(valoresRpaAnterior.get("vlrInss")) ? (Double) valoresRpaAnterior.get("vlrInss") : 0.0;
        Double vrDeducaoDependentes = dependentesIrrf * tabelaIRRF.getVrDeducaoPorDependente();

        Double bcIrrfSemDesconto = vo.getValorRpa() + bcIrrfAnterior;
        Double descontoIrrf = vo.getVlrInss() + vlrInssAnterior + vrDeducaoDependentes;

        if (descontoIrrf < tabelaIRRF.getValorDescontoSimplicado()) {
            descontoIrrf = tabelaIRRF.getValorDescontoSimplicado();
        }

        Double bcIrrf = bcIrrfSemDesconto - descontoIrrf;

        // Takes the bracket with the smallest upper bound that still covers the base; Optional.get
        // throws NoSuchElementException when no bracket reaches it.
        final ItemTabelaIRRF itemTabelaIrrf = tabelaIRRF.getItensTabela().stream().filter(i -> i.getValorAte() >= bcIrrf)
                .min(Comparator.comparingDouble(ItemTabelaIRRF::getValorAte)).get();

        // The earlier IRRF value goes to the helper, which receives the accumulated base, the
        // bracket's rate and deduction, and the table's minimum to withhold.
        Map valores = helperCalculoIrrf.calcularIRRF(bcIrrf, itemTabelaIrrf.getAliquota(), itemTabelaIrrf.getVrDeducao(),
                tabelaIRRF.getVrMinimoADescontar(), vlrIrrfAnterior);

        vo.setBcIrrf((Double) valores.get("baseIrrf"));
        vo.setAliqIrrf((Double) valores.get("aliquotaIrrf"));
        vo.setVlrIrrf((Double) valores.get("valorIrrf"));
    }

    private void calcularTotalizadores(GeracaoReciboRpa vo) {
        // Gross equals the RPA value; the deductions sum INSS, IRRF, SEST/SENAT and ISS, and net
        // is gross minus deductions, e.g. 3000 − (330 + 200 + 5 + 0) = 2465.
        vo.setValorProventos(vo.getValorRpa());
        vo.setValorDescontos(ToolNumber.arredondarNumero(vo.getVlrInss() + vo.getVlrIrrf() + vo.getSestSenac() + vo.getVlrIss(), 2, 0));
        vo.setLiquido(ToolNumber.arredondarNumero(vo.getValorProventos() - vo.getValorDescontos(), 2, 0));
    }
}
