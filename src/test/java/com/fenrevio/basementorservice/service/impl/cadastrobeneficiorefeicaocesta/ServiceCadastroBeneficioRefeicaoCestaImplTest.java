/*
 * Integration tests for the meal and basket benefit registration service. Each test saves a union
 * with its collective agreements, creates an employee, calls createCadastroBeneficioRefeicaoCesta
 * and reads the rows back by the employee's identifier. The first test covers the union path,
 * where the newest agreement supplies the values, the employee flag "1" that suppresses the
 * benefit, and a work location that overrides the union's values. The second test checks that a
 * union offering the basket marks the basket on the row.
 */
package com.fenrevio.basementorservice.service.impl.cadastrobeneficiorefeicaocesta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CadastroBeneficioRefeicaoCesta;
import com.fenrevio.basementor.model.vo.CadastroConvencaoColetiva;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ConvencaoColetivaSindicato;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LocalTrabalhoColaborador;
import com.fenrevio.basementor.model.vo.LocalTrabalhoColaboradorCidade;
import com.fenrevio.basementor.model.vo.Sindicato;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Meal/basket benefit registration: an employee with VA values gets a meal-ticket benefit
 * from his union's latest collective agreement, or from his work location when it customises the
 * values; an employee flagged without VA values gets none.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceCadastroBeneficioRefeicaoCestaImplTest {

    /**
     * Milliseconds in one day, used to place agreement release dates and admission dates a given
     * number of days back.
     */
    private static final long DIA = 86_400_000L;

    @Autowired
    ServiceCadastroBeneficioRefeicaoCestaImpl service;

    /**
     * Builds an agreement released diasAtras days before now. diasAtras * DIA multiplies an int by
     * a long, so for 400 days the 34,560,000,000 ms is computed in long without overflow. The
     * basket value, VA discount of 20% and 22 counting days are fixed for every agreement.
     */
    private static CadastroConvencaoColetiva convencao(ConvencaoColetivaSindicato cs, int diasAtras, double vale) {
        CadastroConvencaoColetiva c = new CadastroConvencaoColetiva();
        c.setSindicatoConvencao(cs);
        c.setDataLiberacao(new Date(System.currentTimeMillis() - diasAtras * DIA));
        c.setValorValeAlimentacao(vale);
        c.setValorCestaBasica(90.0);
        c.setPercDescontoVA(20.0);
        c.setDiasApuracaoVale(22.0);
        return c;
    }

    @Test
    void benefitFromTheUnionAgreementOrTheWorkLocation() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        TipoColaborador tipo = DadosEmpresaTeste.novoTipoColaborador();
        Date admissao = new Date(System.currentTimeMillis() - 400 * DIA);
        Sindicato sindicato = new Sindicato();
        // The union pays meals but has no basket flag, so only the meal-ticket values are under
        // test here.
        sindicato.setPossuiPagamentoRefeicao((short) 1);
        sindicato.setPossuiBeneficioCesta((short) 0);
        ConvencaoColetivaSindicato cs = new ConvencaoColetivaSindicato();
        cs.setSindicato(sindicato);
        // Two agreements for the same union: one released 400 days ago with 400.0 and one released
        // 10 days ago with 550.0. The expected 550.0 below shows that the most recent release is
        // chosen.
        FixturesGestao.save(sindicato, cs, convencao(cs, 400, 400.0), convencao(cs, 10, 550.0));

        Colaborador comVA = DadosEmpresaTeste.novoColaborador(empresa, tipo, FixturesGestao.unico(), 3000.0, admissao);
        comVA.setSindicato(sindicato);
        // The string "0" marks an employee who has VA values, so a benefit row is expected.
        comVA.setNaoPossuiValoresVA("0");
        service.createCadastroBeneficioRefeicaoCesta(comVA);
        List<CadastroBeneficioRefeicaoCesta> b = service.getBeneficioRefeicaoCestaPorColaborador(comVA.getIdentificador());
        assertEquals(1, b.size());
        // 550.0 and 20% come from the agreement released 10 days ago, not from the older 400.0
        // one.
        assertEquals(550.0, b.get(0).getValorVale(), 0.001);
        assertEquals(20.0, b.get(0).getPercDescontoVA(), 0.001);
        // With no work location set, the ticket type on the row is 0.
        assertEquals((short) 0, b.get(0).getTipoTicket());

        Colaborador semVA = DadosEmpresaTeste.novoColaborador(empresa, tipo, FixturesGestao.unico(), 3000.0, admissao);
        semVA.setSindicato(sindicato);
        // The string "1" marks an employee without VA values, so no row may be recorded despite
        // the same union.
        semVA.setNaoPossuiValoresVA("1");
        service.createCadastroBeneficioRefeicaoCesta(semVA);
        assertTrue(service.getBeneficioRefeicaoCestaPorColaborador(semVA.getIdentificador()).isEmpty());

        // a work location that customises the values wins over the union
        LocalTrabalhoColaborador local = new LocalTrabalhoColaborador();
        // Customisation flag 1 with value 700 and ticket type 1. These must replace the union's
        // 550 and ticket type 0 for an employee linked through the location's city record.
        local.setPersonalizarValoresBeneficios((short) 1);
        local.setValorVale(700.0);
        local.setTipoTicket((short) 1);
        LocalTrabalhoColaboradorCidade localCidade = new LocalTrabalhoColaboradorCidade();
        localCidade.setLocalTrabalhoColaborador(local);
        FixturesGestao.save(local, localCidade);
        Colaborador local1 = DadosEmpresaTeste.novoColaborador(empresa, tipo, FixturesGestao.unico(), 3000.0, admissao);
        local1.setSindicato(sindicato);
        // The employee reaches the work location only through the LocalTrabalhoColaboradorCidade
        // saved above.
        local1.setLocalTrabalhoColaboradorCidade(localCidade);
        local1.setNaoPossuiValoresVA("0");
        service.createCadastroBeneficioRefeicaoCesta(local1);
        List<CadastroBeneficioRefeicaoCesta> l = service.getBeneficioRefeicaoCestaPorColaborador(local1.getIdentificador());
        assertEquals(1, l.size());
        // 700 and ticket type 1 show the location's values won over the union agreement's 550 and
        // type 0.
        assertEquals(700.0, l.get(0).getValorVale(), 0.001);
        assertEquals((short) 1, l.get(0).getTipoTicket());
    }

    /** A union offering the basket passes it on to an employee whose work location does not customise. */
    @Test
    void unionBasketIsRecorded() {
        Sindicato sindicato = new Sindicato();
        // Only the basket flag is set on this union; its meal-payment flag is left unset.
        sindicato.setPossuiBeneficioCesta((short) 1);
        ConvencaoColetivaSindicato cs = new ConvencaoColetivaSindicato();
        cs.setSindicato(sindicato);
        FixturesGestao.save(sindicato, cs, convencao(cs, 10, 550.0));
        Colaborador colaborador = DadosEmpresaTeste.novoColaborador(DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj()),
                DadosEmpresaTeste.novoTipoColaborador(), FixturesGestao.unico(), 3000.0, new Date(System.currentTimeMillis() - 400 * DIA));
        colaborador.setSindicato(sindicato);
        colaborador.setNaoPossuiValoresVA("0");
        service.createCadastroBeneficioRefeicaoCesta(colaborador);
        // get(0) expects at least one row; if none was recorded the test fails with an index
        // error, not an assertion failure.
        assertEquals((short) 1, service.getBeneficioRefeicaoCestaPorColaborador(colaborador.getIdentificador()).get(0).getRecebeCestaBasica());
    }
}
