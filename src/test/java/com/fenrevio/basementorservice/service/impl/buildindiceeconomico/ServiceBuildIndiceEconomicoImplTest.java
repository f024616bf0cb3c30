/*
 * Posts two accounting entries in March 2023 and builds economic-index lines over them, checking
 * each line against hand-worked numbers. gerarCalcularIndiceEconomico takes an index with its
 * lines, the company group, a period and flags. It returns one calculated line per index line, in
 * index-number order. Expressions refer to balances with @creditos.pc_<code>@ and
 * @debitos.pc_<code>@, and to other lines with @linha_n@. Two tests also fill the earlier-year
 * columns with SIM, and the last sums a management index through ServiceBuildIndiceGerencialImpl.
 */
package com.fenrevio.basementorservice.service.impl.buildindiceeconomico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.saldocontabil.EnumConstantsTipoSaldoNormEnc;
import com.fenrevio.basementor.model.impl.IndiceGerencialCalculado;
import com.fenrevio.basementor.model.impl.IndiceGerencialParams;
import com.fenrevio.basementor.model.impl.LinhasIndiceEcoCalculado;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IndiceEconomico;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.LinhasIndiceEconomico;
import com.fenrevio.basementor.model.vo.LinhasIndiceGerencial;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.indicegerencial.ServiceBuildIndiceGerencialImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Economic indices: index lines with formulas over the account balances of the period, typed
 * values, subtraction by sign, subtotals and references to earlier lines. A management index sums
 * its lines into totals that a new result starts at zero.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildIndiceEconomicoImplTest {

    @Autowired
    ServiceBuildIndiceEconomicoImpl serviceBuild;

    @Autowired
    ServiceBuildIndiceGerencialImpl serviceIndiceGerencial;

    @Autowired
    ServiceLoteContabilImpl serviceLote;

    @Autowired
    SCompCriacaoLoteContabilImpl criacaoLote;

    @Autowired
    SCompCriacaoLancamentoImpl criacaoLancamento;

    @Autowired
    ServicePlanoContaImpl servicePlanoConta;

    /**
     * Midnight of the given day in the JVM default zone, used for both entry dates and period
     * bounds.
     */
    static Date data(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Saves an analytic account with a random ten-digit code, making a clash with existing codes
     * unlikely. The formulas reference the account by this code.
     */
    PlanoConta conta() {
        PlanoConta pc = new PlanoConta();
        pc.setCodigo(String.valueOf(ThreadLocalRandom.current().nextLong(1111111111L, 9999999999L)));
        pc.setDescricao("CONTA");
        pc.setMarca(EnumConstSinteticoAnalitico.ANALITICO.getValueInt());
        return servicePlanoConta.saveOrUpdate(pc);
    }

    /**
     * Adds a line to ind and returns it. As the expected values show, sign 0 adds, 1 subtracts,
     * and 2 gives the subtotal of the lines above without an expression. A non-null valorInformado
     * sets informaValor to 1.0 and stores the typed value.
     */
    static LinhasIndiceEconomico linha(IndiceEconomico ind, int indice, Integer sinal, String expressao, Double valorInformado) {
        LinhasIndiceEconomico l = new LinhasIndiceEconomico();
        l.setIndice(indice);
        l.setDescricao("LINHA " + indice);
        l.setSinal(sinal);
        l.setExpressao(expressao);
        if (valorInformado != null) {
            l.setInformaValor(1.0);
            l.setValor(valorInformado);
        }
        l.setIndiceEconomico(ind);
        ind.getLinhas().add(l);
        return l;
    }

    @Test
    void linesAreCalculatedFromBalancesAndEachOther() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        DadosEmpresaTeste.novasOpcoesContabeis(empresa);
        PlanoConta receita = conta();
        PlanoConta caixa = conta();
        // One lot: caixa debited and receita credited 1000 on the 10th, then receita debited 100
        // on the 12th. In March, receita therefore has 1000 in credits and 100 in debits.
        LoteContabil lote = criacaoLote.criaRecriaLoteContabil(data(2023, 3, 10), empresa.getGrupoEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        lote.getLancamentos().add(criacaoLancamento.newLancamento(caixa, receita, 1000.0, data(2023, 3, 10), "VENDA", null, empresa));
        lote.getLancamentos().add(criacaoLancamento.newLancamento(receita, caixa, 100.0, data(2023, 3, 12), "DEVOLUCAO", null, empresa));
        serviceLote.beforeSave(lote);
        serviceLote.saveOrUpdate(lote);

        IndiceEconomico ind = new IndiceEconomico();
        // listed out of order: the lines are taken by their number
        linha(ind, 4, 0, "@linha_3@ * 2", null);
        linha(ind, 1, 0, "@creditos.pc_" + receita.getCodigo() + "@", null);
        linha(ind, 2, 1, "@debitos.pc_" + receita.getCodigo() + "@", null);
        linha(ind, 3, 2, null, null);
        linha(ind, 5, 1, null, 50.0);
        List<LinhasIndiceEcoCalculado> r = serviceBuild.gerarCalcularIndiceEconomico(ind, null, empresa.getGrupoEmpresa(), data(2023, 3, 1),
                data(2023, 3, 31), EnumConstantsMentorSimNao.NAO, EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL);
        assertEquals(5, r.size());
        assertEquals(1000.0, r.get(0).getValor());
        assertEquals(-100.0, r.get(1).getValor());
        assertEquals(900.0, r.get(2).getValor());
        assertEquals(1800.0, r.get(3).getValor());
        assertEquals(-50.0, r.get(4).getValor());

        // an account the chart does not have is refused
        IndiceEconomico errado = new IndiceEconomico();
        // 0000000000 is below the range conta() draws from, so it names no account in the chart
        // and the calculation throws.
        linha(errado, 1, 0, "@debitos.pc_0000000000@", null);
        assertThrows(Exception.class, () -> serviceBuild.gerarCalcularIndiceEconomico(errado, null, empresa.getGrupoEmpresa(), data(2023, 3, 1),
                data(2023, 3, 31), EnumConstantsMentorSimNao.NAO, EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL));
    }

    /** A typed value on a subtracting line keeps its sign in the earlier-year columns. */
    @Test
    void typedValueKeepsItsSignInEarlierYears() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        IndiceEconomico ind = new IndiceEconomico();
        linha(ind, 1, 1, null, 50.0).setIdentificador(1L);
        linha(ind, 2, 2, null, null).setIdentificador(2L);
        // With SIM the result also fills the one-year and two-years-before columns.
        List<LinhasIndiceEcoCalculado> r = serviceBuild.gerarCalcularIndiceEconomico(ind, null, empresa.getGrupoEmpresa(), data(2023, 3, 1),
                data(2023, 3, 31), EnumConstantsMentorSimNao.SIM, EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL);
        assertEquals(-50.0, r.get(0).getValor());
        assertEquals(-50.0, r.get(0).getValorUmAnoAntes());
        assertEquals(-50.0, r.get(0).getValorDoisAnosAntes());
        assertEquals(-50.0, r.get(1).getValorUmAnoAntes());
    }

    /** A reference to a later line reads 0 in the earlier-year columns too, not the period's value. */
    @Test
    void laterLineReadsZeroInEarlierYears() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        IndiceEconomico ind = new IndiceEconomico();
        linha(ind, 1, 0, null, 50.0).setIdentificador(1L);
        linha(ind, 2, 0, "@linha_3@", null).setIdentificador(2L);
        linha(ind, 3, 2, null, null).setIdentificador(3L);
        List<LinhasIndiceEcoCalculado> r = serviceBuild.gerarCalcularIndiceEconomico(ind, null, empresa.getGrupoEmpresa(), data(2023, 3, 1),
                data(2023, 3, 31), EnumConstantsMentorSimNao.SIM, EnumConstantsTipoSaldoNormEnc.TIPO_SALDO_NORMAL);
        assertEquals(0.0, r.get(1).getValor());
        assertEquals(0.0, r.get(1).getValorUmAnoAntes());
        assertEquals(50.0, r.get(2).getValorDoisAnosAntes());
    }

    @Test
    void managementIndexSumsItsLines() throws Exception {
        IndiceGerencial ind = new IndiceGerencial();
        for (String expressao : new String[]{"30", "100 + 20"}) {
            LinhasIndiceGerencial l = new LinhasIndiceGerencial();
            // Index numbers 1 and 2 follow the list size at the time each line is added.
            l.setIndice(ind.getLinhas().size() + 1);
            l.setExpressao(expressao);
            ind.getLinhas().add(l);
        }
        IndiceGerencialParams params = new IndiceGerencialParams();
        params.setIndiceGerencial(ind);
        IndiceGerencialCalculado r = serviceIndiceGerencial.calcularIndiceGerencial(params);
        assertEquals(150.0, r.getSomaRealizado());
        assertEquals(150.0, r.getSomaProvisionado());
        assertEquals(0.0, r.getSomaMeta());
        assertEquals(240.0, r.getLinhas().get(1).getValorRealProvisionado());
    }
}
