/*
 * Builds one payroll period with a single employee movement and runs the Spring bean
 * CompCalculoInssEmpresa.buscarAberturaPeriodo over it; the INSS totals end up on the
 * CalculoInssEmpresa. The movement holds two payroll items that differ only in their eSocial
 * social-security code and value. The test checks that each item lands in its own total and that
 * the GPS nets the maternity salary against the contributions.
 */
package com.fenrevio.basementorservice.components.calculoinssempresa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssAberturaPeriodo;
import com.fenrevio.basementor.model.vo.CalculoInssEmpresa;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.EsocRubricaPrevidencia;
import com.fenrevio.basementor.model.vo.EsocRubricasFolhaPagamento;
import com.fenrevio.basementor.model.vo.EventoColaborador;
import com.fenrevio.basementor.model.vo.ItemMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.TipoCalculoEvento;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * The company INSS calculation of a payroll period: the maternity salary, the sick notes and the GPS.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompCalculoInssEmpresaTest {

    /**
     * Taken from the Spring context, unlike the payroll entities below, which are plain objects
     * that are never saved.
     */
    @Autowired
    CompCalculoInssEmpresa comp;

    @Test
    void sickNotesDoNotReplaceTheMaternitySalaryDeductedFromTheGps() {
        MovimentoFolha mov = new MovimentoFolha();
        TipoColaborador tipo = new TipoColaborador();
        tipo.setIdentificador(1L);
        Colaborador colaborador = new Colaborador();
        colaborador.setTipoColaborador(tipo);
        mov.setColaborador(colaborador);
        // The salary base is 1000 with 100 of employee INSS. The holiday and 13th-salary figures
        // are zero, so the salary figures are the only nonzero ones feeding the totals.
        mov.setBcInssSalario(1000.0);
        mov.setBcInssFerias(0.0);
        mov.setBcInss13Sal(0.0);
        mov.setVrInssSalario(100.0);
        mov.setVrInssFerias(0.0);
        mov.setVrInss13Sal(0.0);
        mov.setBaseEmpresaColaborador(1000.0);
        // The item with code 21 and 300 is asserted as the maternity salary, and the item with
        // code 15 and 50 as the sick notes.
        mov.getItensMovimentoFolha().add(item("21", 300.0));
        mov.getItensMovimentoFolha().add(item("15", 50.0));
        AberturaPeriodo periodo = new AberturaPeriodo();
        periodo.getMovimentoFolha().add(mov);
        CalculoInssAberturaPeriodo cp = new CalculoInssAberturaPeriodo();
        cp.setAberturaPeriodo(periodo);
        CalculoInssEmpresa calculo = new CalculoInssEmpresa();
        calculo.getAberturasPeriodo().add(cp);

        // The company share is 20 %, with FAP 1, every other rate zero and no payroll relief, so
        // the company part is 20 % of the 1000 company base, or 200.
        EmpresaRh rh = new EmpresaRh();
        rh.setPercEmpresa(20.0);
        rh.setPercFrete(0.0);
        rh.setPercTerceiros(0.0);
        rh.setPercRat(0.0);
        rh.setPercSENAT(0);
        rh.setIndiceFAP(1.0);
        rh.setPercAposentadoriaEspecial15anos(0.0);
        rh.setPercAposentadoriaEspecial20anos(0.0);
        rh.setPercAposentadoriaEspecial25Anos(0.0);
        rh.setPossuiDesoneracao((short) 0);

        // The three other arguments are null in this case; the results are written into calculo.
        comp.buscarAberturaPeriodo(calculo, null, null, null, rh);

        assertEquals(300.0, calculo.getSalarioMaternidade());
        // The sick-note value has a total of its own, and the maternity salary stays at 300 beside
        // it.
        assertEquals(50.0, calculo.getVlrAtestados());
        // 100.00 of the employees + 200.00 of the company, less the 300.00 maternity salary.
        assertEquals(0.0, calculo.getGps());
    }

    /**
     * Builds a payroll item whose event reaches the social-security code through
     * EventoColaborador, TipoCalculoEvento and EsocRubricaPrevidencia. The rubric code 1000 is the
     * same for every item built here, so the previdência code is what tells them apart.
     */
    private static ItemMovimentoFolha item(String codigoPrevidencia, double valor) {
        EsocRubricaPrevidencia previdencia = new EsocRubricaPrevidencia();
        previdencia.setCodigo(codigoPrevidencia);
        EsocRubricasFolhaPagamento rubrica = new EsocRubricasFolhaPagamento();
        rubrica.setCodigo("1000");
        TipoCalculoEvento tipoCalculo = new TipoCalculoEvento();
        tipoCalculo.setEsocRubricaPrevidencia(previdencia);
        tipoCalculo.setEsocRubricasFolhaPagamento(rubrica);
        EventoColaborador evento = new EventoColaborador();
        evento.setTipoCalculoEvento(tipoCalculo);
        ItemMovimentoFolha item = new ItemMovimentoFolha();
        item.setEventoColaborador(evento);
        item.setValor(valor);
        return item;
    }
}
