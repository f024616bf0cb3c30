package com.fenrevio.basementorservice.service.impl.fechamentoperiodo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssAberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FechamentoPeriodo;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.aberturaperiodo.ServiceAberturaPeriodoImpl;
import com.fenrevio.basementorservice.service.impl.calculoinssempresa.ServiceCalculoInssEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * J133 Payroll period closing: a period whose payroll is still open reports open payrolls; saving
 * the active closing of its company INSS calculation closes them, and a calculation backs only one
 * closing.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceFechamentoPeriodoImplTest {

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
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 3000.0, new Date(System.currentTimeMillis() - 200L * 86_400_000L));
        Date inicio = new Date(System.currentTimeMillis() - 30L * 86_400_000L);
        AberturaPeriodo abertura = new AberturaPeriodo();
        abertura.setEmpresa(empresa);
        abertura.setDataInicio(inicio);
        abertura.setDataFinal(new Date());
        abertura.setPeriodoApuracao(inicio);
        abertura = serviceAbertura.saveOrUpdate(abertura);

        MovimentoFolha mov = new MovimentoFolha();
        mov.setAberturaPeriodo(abertura);
        mov.setColaborador(c);
        mov.setEmpresa(empresa);
        mov.setFinalizado((short) 0);
        mov.setVrSalarioLiquido(2700.0);
        ItemMovimentoFolha item = new ItemMovimentoFolha();
        item.setMovimentoFolha(mov);
        item.setValor(3000.0);
        item.setReferencia(30.0);
        mov.getItensMovimentoFolha().add(item);
        serviceMovimento.saveOrUpdate(mov);
        assertTrue(serviceAbertura.folhasEmAberto(abertura));

        CalculoInssEmpresa calculo = new CalculoInssEmpresa();
        calculo.setPeriodoFolha(inicio);
        CalculoInssAberturaPeriodo ca = new CalculoInssAberturaPeriodo();
        ca.setAberturaPeriodo(abertura);
        ca.setCalculoInss(calculo);
        calculo.getAberturasPeriodo().add(ca);
        calculo = serviceCalculo.saveOrUpdate(calculo);

        FechamentoPeriodo fechamento = new FechamentoPeriodo();
        fechamento.setAtivo((short) 1);
        fechamento.setEmpresa(empresa);
        fechamento.setCalculoInss(calculo);
        serviceFechamento.saveOrUpdate(fechamento);

        assertFalse(serviceAbertura.folhasEmAberto(abertura));
        assertEquals(1, serviceFechamento.getFechamentosPeriodosByCalculoInss(calculo).size());
        Long idCalculo = calculo.getIdentificador();
        assertThrows(ExceptionRuntimeBase.class, () -> serviceFechamento.getCalculoInssEmpresa(idCalculo));
    }
}
