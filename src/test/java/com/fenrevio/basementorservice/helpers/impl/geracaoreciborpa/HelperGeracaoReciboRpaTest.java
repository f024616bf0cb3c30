/*
 * Works out a receipt for an autonomous worker against a real database. tabelasDoAno makes sure
 * INSS and IRRF tables cover today, a new company and collaborator are created, and the
 * collaborator is switched to the worker type with identifier 6. That switch happens inside one
 * transaction, before calcularValoresRpa fills the receipt. A first receipt of 3000 checks every
 * tax field. A second receipt, given an earlier receipt of the month through a map, checks the
 * capped INSS base and the deduction of earlier INSS.
 */
package com.fenrevio.basementorservice.helpers.impl.geracaoreciborpa;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.GeracaoReciboRpa;
import com.fenrevio.basementor.model.vo.ItemTabelaIRRF;
import com.fenrevio.basementor.model.vo.TabelaINSS;
import com.fenrevio.basementor.model.vo.TabelaIRRF;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.tabelainss.ServiceTabelaINSSImpl;
import com.fenrevio.basementorservice.service.impl.tabelairrf.ServiceTabelaIRRFImpl;
import com.fenrevio.basementorservice.service.impl.tipocolaborador.ServiceTipoColaboradorImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * RPA: the receipt of an autonomous worker gets INSS on the worker's rate up to the ceiling,
 * less what earlier receipts of the month withheld, and IRRF on the value less the larger of the
 * deductions and the simplified discount, by the bracket of the base.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperGeracaoReciboRpaTest {

    @Autowired
    HelperGeracaoReciboRpa helper;

    @Autowired
    ServiceColaboradorImpl serviceColaborador;

    @Autowired
    ServiceTipoColaboradorImpl serviceTipoColaborador;

    @Autowired
    ServiceTabelaINSSImpl serviceTabelaInss;

    @Autowired
    ServiceTabelaIRRFImpl serviceTabelaIrrf;

    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Start of day in the system zone, so table periods and receipt dates compare as whole days.
     */
    static Date data(LocalDate d) {
        return Date.from(d.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Adds the bracket to the table's list and links it back to the table, so the two sides agree.
     */
    static ItemTabelaIRRF faixa(TabelaIRRF t, double ate, double aliquota, double deducao) {
        ItemTabelaIRRF i = new ItemTabelaIRRF();
        i.setValorAte(ate);
        i.setAliquota(aliquota);
        i.setVrDeducao(deducao);
        i.setTabelaIRRF(t);
        t.getItensTabela().add(i);
        return i;
    }

    /**
     * The tables of the current year, written once as the installation keeps them.
     */
    void tabelasDoAno(Date hoje) {
        // The year's span comes from the current date, not from hoje, and runs from the first to
        // the last day of this year.
        LocalDate d = LocalDate.now();
        Date ini = data(d.withDayOfYear(1));
        Date fim = data(d.withDayOfYear(d.lengthOfYear()));
        // Tables are written only when none covers today, so repeated runs reuse existing tables
        // instead of adding overlapping ones.
        if (serviceTabelaInss.getTabelaInssPorPeriodoFolha(hoje) == null) {
            TabelaINSS inss = new TabelaINSS();
            inss.setDataInicial(ini);
            inss.setDataFinal(fim);
            inss.setVrLimiteMaximoInss(7786.02);
            inss.setVrSalarioMinimo(1412.0);
            serviceTabelaInss.saveOrUpdate(inss);
        }
        if (serviceTabelaIrrf.getTabelaIrrfPorDataPagamento(hoje) == null) {
            TabelaIRRF irrf = new TabelaIRRF();
            irrf.setDataInicial(ini);
            irrf.setDataFinal(fim);
            irrf.setValorDescontoSimplicado(564.80);
            irrf.setVrDeducaoPorDependente(189.59);
            irrf.setVrMinimoADescontar(10.0);
            faixa(irrf, 2259.20, 0.0, 0.0);
            faixa(irrf, 2826.65, 7.5, 169.44);
            faixa(irrf, 3751.05, 15.0, 381.44);
            faixa(irrf, 4664.68, 22.5, 662.77);
            // This limit is high enough that the last bracket has, in practice, no upper bound.
            faixa(irrf, 999_999_999.0, 27.5, 896.00);
            serviceTabelaIrrf.saveOrUpdate(irrf);
        }
    }

    @Test
    void taxesOfTheReceipt() {
        Date hoje = new Date();
        tabelasDoAno(hoje);
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // The registration number is random in 100000 to 999999, so repeated runs are unlikely to
        // reuse one.
        Long id = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 0.0, hoje).getIdentificador();
        // the autonomous worker type has its fixed identifier
        Map<String, Object> tipo = new HashMap<>();
        tipo.put("descricao", "AUTONOMO");
        DadosEmpresaTeste.linhaFixa("tipo_colaborador", 6L, tipo);
        EmpresaRh rh = new EmpresaRh();
        // The 11 % autonomous rate on the HR settings is the INSS rate used below.
        rh.setPercAutonomo(11.0);

        // Loading, changing and calculating, along with the assertions, all run inside one
        // transaction.
        new TransactionTemplate(transactionManager).execute(s -> {
            Colaborador autonomo = serviceColaborador.get(id);
            autonomo.setTipoColaborador(serviceTipoColaborador.get(6L));
            GeracaoReciboRpa rpa = rpa(autonomo, hoje, 3000.0);
            // Both maps are empty, so there are no earlier receipts this month.
            helper.calcularValoresRpa(rpa, rh, new HashMap<>(), new HashMap<>());
            assertEquals(3000.0, rpa.getBcInss());
            // 3000 is below the 7786.02 ceiling, so the base is the full value and INSS is 11 % of
            // it, which is 330.
            assertEquals(330.0, rpa.getVlrInss());
            // The deductions are the 330 INSS with no dependants, which is less than the
            // simplified 564.80, so the base is 3000 minus 564.80, which is 2435.20.
            assertEquals(2435.2, rpa.getBcIrrf());
            // 2435.20 falls in the bracket up to 2826.65: 7.5 % gives 182.64, and less the 169.44
            // deduction that leaves 13.20, which is above the table's 10.0 minimum.
            assertEquals(13.2, rpa.getVlrIrrf());
            assertEquals(343.2, rpa.getValorDescontos());
            // Discounts of 330 plus 13.20 make 343.20, leaving 3000 minus 343.20, which is
            // 2656.80.
            assertEquals(2656.8, rpa.getLiquido());

            // an earlier receipt of the month: the base adds up to the ceiling, its INSS is deducted
            Map<String, Object> anterior = new HashMap<>();
            // The earlier receipt of the month is passed as a map keyed valorRpa and vlrInss.
            anterior.put("valorRpa", 5000.0);
            anterior.put("vlrInss", 550.0);
            GeracaoReciboRpa segundo = rpa(autonomo, hoje, 3000.0);
            helper.calcularValoresRpa(segundo, rh, anterior, new HashMap<>());
            // 5000 earlier plus 3000 now makes 8000, which is cut to the 7786.02 ceiling.
            assertEquals(7786.02, segundo.getBcInss());
            // 11 % of the ceiling (856.4622) less the 550.00 already withheld, to the cent
            assertEquals(306.46, segundo.getVlrInss(), 0.011);
            return null;
        });
    }

    static GeracaoReciboRpa rpa(Colaborador c, Date hoje, double valor) {
        GeracaoReciboRpa rpa = new GeracaoReciboRpa();
        rpa.setColaborador(c);
        rpa.setValorRpa(valor);
        rpa.setPeriodoFolha(hoje);
        rpa.setDataPagamento(hoje);
        rpa.setInformarImpostoManual((short) 0);
        rpa.setSestSenac(0.0);
        rpa.setVlrIss(0.0);
        return rpa;
    }
}
