/*
 * Spring-context tests of payroll period closing that build real rows through the services: a
 * company, a collaborator, a period opening with a payroll movement under it, then a company INSS
 * calculation linked to that opening. The first test saves an active closing on the calculation.
 * It then checks that the opening no longer reports open payrolls, that the calculation has one
 * closing, and that fetching the calculation through the closing service throws. The second test
 * asks the INSS service for the GPS of a calculation over a one-day opening, using company HR data
 * held only in memory.
 */
package com.fenrevio.basementorservice.service.impl.fechamentoperiodo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.colaborador.EnumConstTipoColaborador;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssAberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocRubricaPrevidencia;
import com.fenrevio.basementor.model.vo.EsocRubricasFolhaPagamento;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.FechamentoPeriodo;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculo;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.calculoinssempresa.ServiceCalculoInssEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Payroll period closing: a period whose payroll is still open reports open payrolls; saving
 * the active closing of its company INSS calculation closes them, and a calculation backs only one
 * closing.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceFechamentoPeriodoImplTest {

    /**
     * The four services come from the context built from SpringConfig; rows saved through one
     * service are read back through another.
     */
    @Autowired
    ServiceFechamentoPeriodoImpl serviceFechamento;

    @Autowired
    ServiceAberturaPeriodoImpl serviceAbertura;

    @Autowired
    ServiceMovimentoFolhaImpl serviceMovimento;

    @Autowired
    ServiceCalculoInssEmpresaImpl serviceCalculo;

    @Test
    void closingThePeriodClosesItsOpenPayrolls() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // The registration is a random number from 100000 to 999998, since nextInt excludes its
        // upper bound. Admission lies 200 days back, before the opening's start 30 days back.
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 3000.0, new Date(System.currentTimeMillis() - 200L * 86_400_000L));
        // The L suffix keeps the product in long: 30 × 86,400,000 = 2,592,000,000 ms, above the
        // int maximum of 2,147,483,647, so int arithmetic would wrap.
        Date inicio = new Date(System.currentTimeMillis() - 30L * 86_400_000L);
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setDataInicio(inicio);
        abertura.setDataFinal(new Date());
        abertura.setPeriodoApuracao(inicio);
        // The returned instance replaces the local one, and this saved opening is what the
        // movement, the calculation link and the assertions refer to.
        abertura = serviceAbertura.saveOrUpdate(abertura);

        MovimentoFolha mov = new MovimentoFolha();
        mov.setAberturaPeriodo(abertura);
        mov.setColaborador(c);
        mov.setEmpresa(empresa);
        // The movement is saved with finalizado 0, and the assertion after its save shows that the
        // opening then reports open payrolls.
        mov.setFinalizado((short) 0);
        mov.setVrSalarioLiquido(2700.0);
        ItemMovimentoFolha item = new ItemMovimentoFolha();
        item.setMovimentoFolha(mov);
        item.setValor(3000.0);
        item.setReferencia(30.0);
        mov.getItensMovimentoFolha().add(item);
        serviceMovimento.saveOrUpdate(mov);
        // Precondition for the closing: without it, the later assertFalse would not show that the
        // closing changed anything.
        assertTrue(serviceAbertura.folhasEmAberto(abertura));

        CalculoInssEmpresa calculo = new CalculoInssEmpresa();
        calculo.setPeriodoFolha(inicio);
        CalculoInssAberturaPeriodo ca = new CalculoInssAberturaPeriodo();
        ca.setAberturaPeriodo(abertura);
        ca.setCalculoInss(calculo);
        // The link is set on both sides: it points at the opening and the calculation, and the
        // calculation's list holds it.
        calculo.getAberturasPeriodo().add(ca);
        // Reassigned to the saved calculation so that the closing and the later look-ups use it
        // with its identifier.
        calculo = serviceCalculo.saveOrUpdate(calculo);

        FechamentoPeriodo fechamento = new FechamentoPeriodo();
        fechamento.setAtivo((short) 1);
        fechamento.setEmpresa(empresa);
        fechamento.setCalculoInss(calculo);
        // Saving this active closing is the only step between the two folhasEmAberto checks, so it
        // is what closes the opening's payrolls.
        serviceFechamento.saveOrUpdate(fechamento);

        assertFalse(serviceAbertura.folhasEmAberto(abertura));
        // Exactly one closing refers to the calculation.
        assertEquals(1, serviceFechamento.getFechamentosPeriodosByCalculoInss(calculo).size());
        // The identifier goes into a local because calculo is reassigned above, so the lambda,
        // which needs an effectively final variable, cannot capture it.
        Long idCalculo = calculo.getIdentificador();
        // A calculation that already backs a closing is refused by getCalculoInssEmpresa with
        // ExceptionRuntimeBase.
        assertThrows(ExceptionRuntimeBase.class, () -> serviceFechamento.getCalculoInssEmpresa(idCalculo));
    }

    /**
     * GPS of a new company INSS calculation over a period with one employee's movement (INSS
     * base 3000.00, employee INSS 240.00, one item of 500.00 of the 13th maternity salary that the
     * company's HR data names): company 20% 600.00 + RAT 2% x FAP 1 60.00 + third parties 5.8%
     * 174.00 + 240.00, less the 500.00 paid by the INSS, is 574.00; the contributions that nothing
     * computes here (cooperative services, SESC/SENAC, freight company value) count as 0.
     */
    @Test
    void gpsOfANewCalculationSumsThePeriodContributionsLessTheDeductions() throws Exception {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        long empregado = EnumConstTipoColaborador.EMPREGADO.value;
        // A TIPO_COLABORADOR row keyed by the EMPREGADO value is put in place so that
        // FixturesGestao.get on the next line can load that type for the collaborator.
        DadosEmpresaTeste.linhaFixa("TIPO_COLABORADOR", empregado, Collections.singletonMap("DESCRICAO", "Empregado"));
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, FixturesGestao.get(TipoColaborador.class, empregado),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 3000.0, new Date(System.currentTimeMillis() - 200L * 86_400_000L));
        TipoCalculo folha = new TipoCalculo();
        folha.setTipoFolha((short) 0);
        EsocRubricasFolhaPagamento rubrica = new EsocRubricasFolhaPagamento();
        rubrica.setCodigo("5001");
        EsocRubricaPrevidencia previdencia = new EsocRubricaPrevidencia();
        previdencia.setCodigo("00");
        TipoCalculoEvento maternidadeDec = new TipoCalculoEvento();
        maternidadeDec.setEsocRubricasFolhaPagamento(rubrica);
        maternidadeDec.setEsocRubricaPrevidencia(previdencia);
        // Saved in this order: the payroll type, then the rubric and the social-security code,
        // then the event that refers to both.
        FixturesGestao.save(folha, rubrica, previdencia, maternidadeDec);
        // Integer division by a day's milliseconds drops the time of day; for example, 1.5 days of
        // millis becomes exactly 1 day. The opening's start and end are therefore the same UTC
        // midnight.
        Date inicio = new Date(System.currentTimeMillis() / 86_400_000L * 86_400_000L);
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setTipoCalculo(folha);
        abertura.setDataInicio(inicio);
        abertura.setDataFinal(inicio);
        abertura = serviceAbertura.saveOrUpdate(abertura);

        MovimentoFolha mov = new MovimentoFolha();
        mov.setAberturaPeriodo(abertura);
        mov.setColaborador(c);
        mov.setEmpresa(empresa);
        mov.setFinalizado((short) 0);
        // INSS base 3000.00 and employee INSS 240.00 fall on salary only. Holiday and 13th-salary
        // bases and values are zero, so only the salary enters the GPS sum.
        mov.setBcInssSalario(3000.0);
        mov.setBcInssFerias(0.0);
        mov.setBcInss13Sal(0.0);
        mov.setVrInssSalario(240.0);
        mov.setVrInssFerias(0.0);
        mov.setVrInss13Sal(0.0);
        mov.setBaseEmpresaColaborador(3000.0);
        ItemMovimentoFolha item = new ItemMovimentoFolha();
        item.setMovimentoFolha(mov);
        item.setEventoColaborador(new EventoColaborador());
        item.getEventoColaborador().setColaborador(c);
        // The item's event is maternidadeDec, the same event the HR data below names as the
        // maternity 13th paid by social security. Its 500.00 is therefore the amount deducted from
        // the GPS.
        item.getEventoColaborador().setTipoCalculoEvento(maternidadeDec);
        item.setValor(500.0);
        mov.getItensMovimentoFolha().add(item);
        serviceMovimento.saveOrUpdate(mov);

        // The HR data is never saved; it goes straight into buscarAberturaPeriodo, which takes the
        // rates from it.
        EmpresaRh rh = new EmpresaRh();
        rh.setPercEmpresa(20.0);
        rh.setPercRat(2.0);
        rh.setIndiceFAP(1.0);
        rh.setPercTerceiros(5.8);
        // The special retirement rates are set, but the expected total has no term for them.
        rh.setPercAposentadoriaEspecial25Anos(6.0);
        rh.setPercAposentadoriaEspecial20anos(9.0);
        rh.setPercAposentadoriaEspecial15anos(12.0);
        rh.setMaternidadeDecPagoPrevidencia(maternidadeDec);
        // From base 3000.00: 20% = 600.00, 2% × FAP 1.0 = 60.00 and 5.8% = 174.00. Adding employee
        // INSS 240.00 gives 1074.00, and less 500.00 gives 574.00. The payroll type is passed by
        // its identifier, and the third argument is null.
        assertEquals(574.0, serviceCalculo.buscarAberturaPeriodo(inicio, folha.getIdentificador(), null, empresa, rh).getGps());
    }
}
