/*
 * Covers the static 13th-salary calculations and the vacation-provision service. The first test
 * calls the INSS helper alone. The second saves a company HR setup and two collaborators, then
 * loads them in one transaction and computes June 2023 provisions with charges. The third puts a
 * head office and a branch in one group and runs the vacation provision, which must return only
 * the HR company's new hire. Fresh CNPJs and random register numbers keep runs from clashing on
 * stored data.
 */
package com.fenrevio.basementorservice.helpers.impl.provisaodecimoterceiro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.ItemProvisaoDec;
import com.fenrevio.basementor.model.vo.ItemProvisaoFerias;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorservice.service.impl.provisaoferias.ServiceProvisaoFeriasImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 13th-salary provision: months due in the year (admission month counted from 15 days),
 * the 13th on the salary and the employer charges (INSS with and without payroll relief, third
 * parties, FGTS, RAT by FAP) and the monthly provision; the vacation provision of new hires, per
 * company when it is accounted per cost centre.
 */
@SpringJUnitConfig(SpringConfig.class)
class HelperProvisaoDecTest {

    @Autowired
    ServiceColaboradorImpl serviceColaborador;

    @Autowired
    ServiceEmpresaRhImpl serviceEmpresaRh;

    @Autowired
    ServiceProvisaoFeriasImpl serviceProvisaoFerias;

    /**
     * Used to run the collaborator loads and calculations inside one transaction.
     */
    @Autowired
    PlatformTransactionManager transactionManager;

    /**
     * Midnight of the given day in the system time zone.
     */
    static Date data(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void employerInssWithPayrollReliefIsRoundedToCents() {
        EmpresaRh rh = new EmpresaRh();
        // Relief on, with a 20 % company INSS rate; the relief percentage passed is 50.
        rh.setPossuiDesoneracao((short) 1);
        rh.setPercEmpresa(20.0);
        // 20% of 333.33 is 66.666; half of it relieved leaves 33.333
        assertEquals(33.33, HelperProvisaoDec.getVlrInssEmpresa(333.33, 50.0, rh));
    }

    @Test
    void provisionOfTheMonthsDueWithCharges() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        rh.setPossuiDesoneracao((short) 0);
        rh.setPercEmpresa(20.0);
        rh.setPercTerceiros(5.8);
        rh.setPercRat(2.0);
        rh.setIndiceFAP(1.0);
        // The id of the saved row is copied back onto rh, so the object used below matches what
        // was stored.
        EmpresaRh salvo = serviceEmpresaRh.saveOrUpdate(rh);
        rh.setIdentificador(salvo.getIdentificador());
        // The register number is random in 100000 to 899999, and the second collaborator uses the
        // next number.
        int reg = ThreadLocalRandom.current().nextInt(100_000, 900_000);
        // Admitted in March 2022, a year before the period, so January to June 2023 all count: 6
        // months.
        Long antigo = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(), String.valueOf(reg), 3000.0, data(2022, 3, 10)).getIdentificador();
        Long novo = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(), String.valueOf(reg + 1), 3000.0, data(2023, 3, 10)).getIdentificador();

        new TransactionTemplate(transactionManager).execute(s -> {
            Colaborador c = serviceColaborador.get(antigo);
            // The last argument is the relief percentage, 0 here.
            ItemProvisaoDec item = HelperProvisaoDec.calcularProvisaoDecimoTerceiro(c, data(2023, 6, 1), data(2023, 6, 30), rh, 0.0);
            assertEquals(6.0, item.getAvos());
            // 3000 × 6 / 12 = 1500.
            assertEquals(1500.0, item.getVlrDec());
            // 20 % of 1500 gives 300, and 5.8 % gives 87.
            assertEquals(300.0, item.getVlrInssEmpresa());
            assertEquals(87.0, item.getVlrInssTerceiros());
            // 120 is 8 % of 1500, a rate that is not set on rh.
            assertEquals(120.0, item.getVlrFgts());
            // RAT 2 % × FAP 1.0 of 1500 gives 30.
            assertEquals(30.0, item.getVlrRat());
            // The sum (1500 + 300 + 87 + 120 + 30) = 2037, spread over the 6 months, gives 339.5.
            assertEquals(339.5, item.getValorMensal());

            // admitted on 10 March of the same year: March, April, May and June
            ItemProvisaoDec doAno = HelperProvisaoDec.calcularProvisaoDecimoTerceiro(serviceColaborador.get(novo), data(2023, 6, 1), data(2023, 6, 30), rh, 0.0);
            // The 22 days from 10 March reach the 15-day mark, so March counts: March to June is
            // 4. Then 3000 × 4 / 12 = 1000.
            assertEquals(4.0, doAno.getAvos());
            assertEquals(1000.0, doAno.getVlrDec());

            // payroll relief of 50 % halves the company INSS
            rh.setPossuiDesoneracao((short) 1);
            // rh is changed here and left changed. A 50 % relief halves 300 to 150.
            assertEquals(150.0, HelperProvisaoDec.calcularProvisaoDecimoTerceiro(c, data(2023, 6, 1), data(2023, 6, 30), rh, 50.0).getVlrInssEmpresa());
            return null;
        });
    }

    @Test
    void vacationProvisionOfNewHiresPerCostCentre() {
        // employees are collaborators of the type with the fixed identifier 0
        DadosEmpresaTeste.linhaFixa("tipo_colaborador", 0L, Map.of("descricao", "EMPREGADO"));
        // Reads back the collaborator type row with the fixed id 0 stored just before.
        TipoColaborador empregado = FixturesGestao.get(TipoColaborador.class, 0L);
        Empresa matriz = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        Empresa filial = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // Both companies are loaded in a session and put in the head office's group, so the change
        // is saved when the transaction ends.
        FixturesGestao.tx(() -> {
            for (Empresa e : List.of(matriz, filial)) {
                FixturesGestao.session().get(Empresa.class, e.getIdentificador()).getEmpresaDados().setGrupoEmpresa(matriz.getGrupoEmpresa());
            }
            return null;
        });
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(matriz);
        rh.setPossuiDesoneracao((short) 0);
        rh.setPercEmpresa(20.0);
        rh.setPercTerceiros(5.8);
        rh.setPercRat(2.0);
        rh.setIndiceFAP(1.0);
        rh.setAliquotaPis(0.0);
        // Turns on accounting per cost centre, which limits the result to the company that owns
        // rh.
        rh.setContabilizarProvisaoCC((short) 1);
        Long idRh = serviceEmpresaRh.saveOrUpdate(rh).getIdentificador();
        int reg = ThreadLocalRandom.current().nextInt(100_000, 900_000);
        // Milliseconds in a day.
        long dia = 86_400_000L;
        // The head-office hire was 150 days ago and gives 5 months. The branch hire was 100 days
        // ago and is left out.
        DadosEmpresaTeste.novoColaborador(matriz, empregado, String.valueOf(reg), 3000.0, new Date(System.currentTimeMillis() - 150 * dia));
        DadosEmpresaTeste.novoColaborador(filial, empregado, String.valueOf(reg + 1), 2800.0, new Date(System.currentTimeMillis() - 100 * dia));

        // accounted per cost centre: only the RH company's new hire, who never had a vacation
        List<ItemProvisaoFerias> itens = FixturesGestao.tx(() -> serviceProvisaoFerias.processarDados(new Date(), 0.0,
                FixturesGestao.session().get(Empresa.class, matriz.getIdentificador()), FixturesGestao.session().get(EmpresaRh.class, idRh)));
        assertEquals(1, itens.size());
        ItemProvisaoFerias item = itens.get(0);
        assertEquals(5.0, item.getAvos());
        assertNull(item.getDataUltimasFerias());
        // No averages and no previous vacation, since both are new hires.
        assertEquals(0.0, item.getVlrMedias());
        // 3000 × 5 / 12 = 1250, and one third of it is 416.67.
        assertEquals(1250.0, item.getVlrFerias());
        assertEquals(416.67, item.getVlrFerias13());
        // 20 % of 1666.67 gives 333.33, and 8 % gives 133.33.
        assertEquals(333.33, item.getVlrInssEmpresa());
        assertEquals(133.33, item.getVlrFgts());
    }
}
