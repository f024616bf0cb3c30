/*
 * Computes the INSS and IRRF withholdings and the payment totals for a contract-end record,
 * writing every result back onto the record it is given. Items are split by payroll type:
 * tipoFolha 2 feeds the "Dec" fields, and items that are neither 1 nor 2 feed the regular fields.
 * Within each split, items are further filtered by tax incidence and by event kind (0 for
 * earnings, 1 for deductions). INSS is always computed before IRRF, because each IRRF base
 * subtracts the matching INSS value. The totals step runs last because it reads all four tax
 * values.
 */
package com.fenrevio.basementorservice.helpers.impl.terminotrabalhadorsemvinculo;

import static com.fenrevio.basementortools.tools.methods.ToolMethods.isEquals;
import static com.fenrevio.basementortools.tools.methods.ToolMethods.isNull;

import com.fenrevio.basementor.helper.impl.colaborador.HelperColaborador;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.ItemTabelaIRRF;
import com.fenrevio.basementor.model.vo.TabelaIRRF;
import com.fenrevio.basementor.model.vo.TerminoTrabalhadorSemVinculo;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.tabelairrf.ServiceTabelaIRRFImpl;
import com.fenrevio.basementortools.tools.number.ToolNumber;

import java.util.Comparator;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * With no scope annotation Spring keeps one shared instance, so the record held through build is
 * shared by every caller of this bean.
 */
@Component
public class HelperTerminoTrabalhadorSemVinculo implements AbstractHelper<TerminoTrabalhadorSemVinculo> {

    public HelperTerminoTrabalhadorSemVinculo() {
    }

    /**
     * Set by build and returned by get; calcularImpostoTerminoContratoTsv never reads it and works
     * only on its own argument.
     */
    TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo;

    @Autowired
    HelperCalculoInss helperCalculoInss;
    @Autowired
    HelperCalculoIrrf helperCalculoIrrf;
    @Autowired
    ServiceTabelaIRRFImpl serviceTabelaIRRFImpl;

    @Override
    public TerminoTrabalhadorSemVinculo get() {
        return terminoTrabalhadorSemVinculo;
    }

    @Override
    public HelperTerminoTrabalhadorSemVinculo build(TerminoTrabalhadorSemVinculo terminoTrabalhadorSemVinculo) {
        this.terminoTrabalhadorSemVinculo = terminoTrabalhadorSemVinculo;
        return this;
    }

    /**
     * Mutates vo in place and returns the same object; it throws an ExceptionRuntimeBase when the
     * company's autonomous rate or the IRRF table for the payment date is missing.
     */
    public TerminoTrabalhadorSemVinculo calcularImpostoTerminoContratoTsv(TerminoTrabalhadorSemVinculo vo, EmpresaRh empresaRh) {
        // This check runs before any setter, so a missing rate leaves vo untouched.
        if (isNull(empresaRh.getPercAutonomo())) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.009"));
        }
        // The same company rate is passed to both the regular and the Dec INSS calculation.
        Double aliquota = empresaRh.getPercAutonomo();
        // Inss
        Double percentualBcFrete = empresaRh.getPercBcFrete();
        // Must precede the IRRF steps, which read getValorInss and getValorInssDec.
        calcularInss(vo, aliquota, percentualBcFrete);

        calcularInss13(vo, aliquota, percentualBcFrete);

        // Irrf
        HelperColaborador helperColaborador = new HelperColaborador();
        // Only the number of dependents valid on the payment date is kept, not the dependents
        // themselves.
        Integer dependentesIrrf = helperColaborador.build(vo.getColaborador()).getDependentesIRRF(vo.getDataPagamento()).size();
        TabelaIRRF tabelaIRRF = serviceTabelaIRRFImpl.getTabelaIrrfPorDataPagamento(vo.getDataPagamento());
        // By this point the INSS fields on vo are already set, so this failure leaves vo partly
        // filled.
        if (isNull(tabelaIRRF)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1704.010"));
        }

        calcularIrrf(vo, dependentesIrrf, tabelaIRRF);

        calcularIrrf13(vo, dependentesIrrf, tabelaIRRF);

        // Depends on all four tax values being set by the calls above.
        calcularTotalizadores(vo);

        return vo;
    }

    /**
     * Regular base: items whose tipoFolha is neither 1 nor 2, with incidenciaInss 1. Earnings
     * (tipoEvento 0) and deductions (tipoEvento 1) are summed separately. Items with tipoFolha 1
     * count toward neither INSS base.
     */
    private void calcularInss(TerminoTrabalhadorSemVinculo vo, Double aliquotaInss, Double percentualBcFrete) {
        Double bcInssSalarioProvento = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(0)))
                .mapToDouble(m -> m.getValor())
                .sum();
        Double bcInssSalarioDesconto = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(1)))
                .mapToDouble(m -> m.getValor())
                .sum();
        // For example, earnings of 3000 and deductions of 500 give 2500 for worker type 1, and 250
        // for type 2 at a 10 percent freight share.
        Double baseInssSalario = calcularBaseCalculoInssArredondada(vo.getColaborador().getTipoColaborador(), bcInssSalarioProvento, bcInssSalarioDesconto, percentualBcFrete);
        // The third argument is fixed at 0.0. The results come back in an untyped map read by the
        // keys baseInss, aliquotaInss and valorInss; a missing key would store null.
        Map valores = helperCalculoInss.calcularInss(baseInssSalario,
                aliquotaInss,
                0.0);
        vo.setBaseCalculoInss((Double) valores.get("baseInss"));
        vo.setAliquotaInss((Double) valores.get("aliquotaInss"));
        vo.setValorInss((Double) valores.get("valorInss"));
    }

    /**
     * Same sums as calcularInss, but only over items with tipoFolha 2. The results go to the Dec
     * fields.
     */
    private void calcularInss13(TerminoTrabalhadorSemVinculo vo, Double aliquotaInss13, Double percentualBcFrete) {
        Double bcInssProvento13 = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(0)))
                .mapToDouble(m -> m.getValor())
                .sum();
        Double bcInssDesconto13 = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaInss().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(1)))
                .mapToDouble(m -> m.getValor())
                .sum();
        Double baseInssDecTerceiro = calcularBaseCalculoInssArredondada(vo.getColaborador().getTipoColaborador(), bcInssProvento13, bcInssDesconto13, percentualBcFrete);
        Map valores = helperCalculoInss.calcularInss(baseInssDecTerceiro, aliquotaInss13, 0.0);
        vo.setBaseCalculoInssDec((Double) valores.get("baseInss"));
        vo.setAliquotaInssDec((Double) valores.get("aliquotaInss"));
        vo.setValorInssDec((Double) valores.get("valorInss"));
    }

    /**
     * IRRF base for the regular items: earnings minus deductions, minus the regular INSS value,
     * minus the dependents' deduction. For example, 5000 - 200 - 500 - (2 × 100) = 4100.
     */
    private void calcularIrrf(TerminoTrabalhadorSemVinculo vo, Integer dependentesIrrf, TabelaIRRF tabelaIRRF) {
        Double bcIrrfProvento = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(0)))
                .mapToDouble(m -> m.getValor())
                .sum();
        Double bcIrrfDesconto = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && !isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(1)))
                .mapToDouble(m -> m.getValor())
                .sum();
        // Multiplying the Integer count by the table's per-dependent amount yields a double; zero
        // dependents give 0.
        Double vrDeducaoDependentes = dependentesIrrf * tabelaIRRF.getVrDeducaoPorDependente();
        Double bcIrrfSalario = bcIrrfProvento - bcIrrfDesconto - vo.getValorInss() - vrDeducaoDependentes;
        // Picks the bracket with the smallest valorAte that is still at least the base. With
        // limits 2000, 3000 and 99999, a base of 2500 picks 3000. A negative base picks the lowest
        // bracket. If no limit reaches the base, get throws NoSuchElementException.
        ItemTabelaIRRF itemTabelaIrrf = tabelaIRRF.getItensTabela().stream().filter(i -> i.getValorAte() >= bcIrrfSalario).min(Comparator.comparingDouble(ItemTabelaIRRF::getValorAte)).get();
        // Passes the table's minimum withholding amount, which the Dec calculation replaces with
        // 0.0. Results are read back by the keys baseIrrf, aliquotaIrrf and valorIrrf.
        Map valores = helperCalculoIrrf.calcularIRRF(bcIrrfSalario,
                itemTabelaIrrf.getAliquota(),
                itemTabelaIrrf.getVrDeducao(),
                tabelaIRRF.getVrMinimoADescontar(), 0.0);
        vo.setBaseCalculoIrrf((Double) valores.get("baseIrrf"));
        vo.setAliquotaIrrf((Double) valores.get("aliquotaIrrf"));
        vo.setValorIrrf((Double) valores.get("valorIrrf"));
    }

    /**
     * Mirrors calcularIrrf for tipoFolha 2 items, with the same dependent deduction and table but
     * with the Dec INSS value.
     */
    private void calcularIrrf13(TerminoTrabalhadorSemVinculo vo, Integer dependentesIrrf, TabelaIRRF tabelaIRRF) {
        Double bcIrrfProventoDec = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(0)))
                .mapToDouble(m -> m.getValor())
                .sum();
        Double bcIrrfDescontoDec = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getTipoCalculo().getTipoFolha().intValue()), Integer.valueOf(2))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getIncidenciaIrrf().intValue()), Integer.valueOf(1))
                        && isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(1)))
                .mapToDouble(m -> m.getValor())
                .sum();
        Double vrDeducaoDependentes = dependentesIrrf * tabelaIRRF.getVrDeducaoPorDependente();
        // Relies on calcularInss13 having already set valorInssDec; the dependents' deduction is
        // subtracted here as well as in the regular base.
        Double baseIrrfDecTerceiro = bcIrrfProventoDec - bcIrrfDescontoDec - vo.getValorInssDec() - vrDeducaoDependentes;
        ItemTabelaIRRF itemTabelaIrrfDecTerceiro = tabelaIRRF.getItensTabela().stream().filter(i -> i.getValorAte() >= baseIrrfDecTerceiro).min(Comparator.comparingDouble(ItemTabelaIRRF::getValorAte)).get();
        Map valores = helperCalculoIrrf.calcularIRRF(baseIrrfDecTerceiro,
                itemTabelaIrrfDecTerceiro.getAliquota(),
                itemTabelaIrrfDecTerceiro.getVrDeducao(),
                0.0,
                0.0);
        vo.setBaseCalculoIrrfDec((Double) valores.get("baseIrrf"));
        vo.setAliquotaIrrfDec((Double) valores.get("aliquotaIrrf"));
        vo.setValorIrrfDec((Double) valores.get("valorIrrf"));
    }

    /**
     * Worker types 1 and 7 use the full net amount. Type 2 uses the net amount times
     * percentualBcFrete / 100, so 1000 net at 20 gives 200. Any other type gets a base of 0.0.
     * Both computed cases are rounded through ToolNumber.arredondarNumero with arguments 2 and 0.
     */
    private Double calcularBaseCalculoInssArredondada(TipoColaborador tipoColaborador, Double bcInssProvento, Double bcInssDesconto, Double percentualBcFrete) {
        if (isEquals(tipoColaborador.getIdentificador(), Long.valueOf(1L)) || isEquals(tipoColaborador.getIdentificador(), Long.valueOf(7L))) {
            return ToolNumber.arredondarNumero(bcInssProvento - bcInssDesconto, 2, 0);
        } else if (isEquals(tipoColaborador.getIdentificador(), Long.valueOf(2L))) {
            // A null percentualBcFrete would fail on unboxing only in this branch.
            return ToolNumber.arredondarNumero((bcInssProvento - bcInssDesconto) * (percentualBcFrete / 100.0), 2, 0);
        } else {
            // The result still goes through helperCalculoInss, just with a zero base.
            return 0.0;
        }
    }

    /**
     * Total earnings and deductions cover items of every payroll type and incidence; only
     * tipoEvento and, for deductions, the event code decide what is counted.
     */
    private void calcularTotalizadores(TerminoTrabalhadorSemVinculo vo) {

        Double vrtotalProventos = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(0)))
                .mapToDouble(m -> m.getValor())
                .sum();
        // Deduction items with event code 1019 are left out of the summed deductions. The four
        // computed tax values are added separately below.
        Double vrtotalDescontos = vo.getItensTerminoTsv()
                .stream()
                .filter(i -> isEquals(Integer.valueOf(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getTipoEvento().intValue()), Integer.valueOf(1))
                        && !isEquals(i.getEventoColaborador().getTipoCalculoEvento().getEvento().getCodigo(),
                        Long.valueOf(1019L))
                )
                .mapToDouble(m -> m.getValor())
                .sum();
        // For example, deductions of 100, INSS 300 and 50, IRRF 200 and 20 give 670; with earnings
        // of 5000 the net total is 4330.
        Double totalDesconto = vrtotalDescontos + vo.getValorInss() + vo.getValorInssDec() + vo.getValorIrrf() + vo.getValorIrrfDec();
        Double totalLiquido = vrtotalProventos - totalDesconto;
        vo.setTotalProventos(vrtotalProventos);
        vo.setTotalDescontos(totalDesconto);
        vo.setTotalLiquido(totalLiquido);
    }


}
