/*
 * Tests how the acquisition-period service builds a collaborator's chain of yearly periods up to a
 * limit date. Each test makes a company with its HR row and a collaborator admitted on 2021-03-15,
 * then reads the periods up to 2023-06-01. Imported vacation rows (ColaboradorDadosFerias) saved
 * before a read move the start of the chain past the period they cover, whether one row is flagged
 * closed or two unflagged parts add up to 30 days.
 */
package com.fenrevio.basementorservice.service.impl.feriascolaborador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDadosFerias;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.colaboradordadosferias.ServiceColaboradorDadosFeriasImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Vacations: the chain of yearly acquisition periods of a collaborator up to a limit date,
 * from the admission or from the vacation data brought from another system, with due dates,
 * entitlement and the periods still to be taken.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompDadosPeriodoAquisitivoTest {

    @Autowired
    SCompDadosPeriodoAquisitivo sCompPeriodoAquisitivo;

    @Autowired
    ServiceEmpresaRhImpl serviceEmpresaRh;

    @Autowired
    ServiceColaboradorDadosFeriasImpl serviceDadosFerias;

    /**
     * Local midnight of the given day, so the assertions can compare Date values exactly with the
     * period dates.
     */
    static Date data(int ano, int mes, int dia) {
        return Date.from(LocalDate.of(ano, mes, dia).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    @Test
    void acquisitionPeriodsFromAdmissionAndFromImportedData() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        serviceEmpresaRh.saveOrUpdate(rh);
        // Random registration from 100000 to 899999.
        int reg = ThreadLocalRandom.current().nextInt(100_000, 900_000);
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(), String.valueOf(reg), 2000.0, data(2021, 3, 15));

        // Periods start on each anniversary of admission: 2021-03-15, 2022-03-15 and 2023-03-15,
        // the last one before the limit. That gives three periods.
        SCompDadosPeriodoAquisitivo.DadosPeriodoAquisitivo dados = sCompPeriodoAquisitivo.getDadosPeriodoAquisitivoFerias(c, data(2023, 6, 1));
        assertEquals(3, dados.periodosAquisitivos().size());
        SCompDadosPeriodoAquisitivo.PeriodoAquisitivo primeiro = dados.primeiroPeriodo();
        assertEquals(data(2021, 3, 15), primeiro.dataInicioPeriodo());
        // Each period ends the day before the next anniversary, and its vacations fall due one
        // year after that end.
        assertEquals(data(2022, 3, 14), primeiro.dataFimPeriodo());
        assertEquals(data(2023, 3, 14), primeiro.dataVencimentoFerias());
        // The first period fell due on 2023-03-14, before the limit of 2023-06-01, so it is
        // expired; the second period's due date of 2024-03-14 is not.
        assertTrue(primeiro.feriasVencidas());
        assertEquals(30, primeiro.diasDireito());
        // Nothing has been taken, so all 30 days of the right remain.
        assertEquals(30, primeiro.diasAvencer());
        assertFalse(dados.periodosAquisitivos().get(1).feriasVencidas());
        assertEquals(data(2023, 3, 15), dados.ultimoPeriodo().dataInicioPeriodo());
        assertEquals(3, dados.nrPeriodosAquisitivosAtivos());

        // a closed period brought from another system: the chain starts the day after it
        ColaboradorDadosFerias anterior = new ColaboradorDadosFerias();
        anterior.setColaborador(c);
        anterior.setDataInicioPeriodo(data(2021, 3, 15));
        anterior.setDataFimPeriodo(data(2022, 3, 14));
        anterior.setInicioGozoFerias(data(2022, 7, 1));
        anterior.setFimGozoFerias(data(2022, 7, 30));
        anterior.setFechado("1");
        // fechado "1" marks the imported first period as closed, so the chain starts on 2022-03-15
        // with two periods. That row's vacation start shows up as dataInicioUltimaFerias of the
        // new first period.
        serviceDadosFerias.saveOrUpdate(anterior);
        dados = sCompPeriodoAquisitivo.getDadosPeriodoAquisitivoFerias(c, data(2023, 6, 1));
        assertEquals(2, dados.periodosAquisitivos().size());
        assertEquals(data(2022, 3, 15), dados.primeiroPeriodo().dataInicioPeriodo());
        assertEquals(data(2022, 7, 1), dados.primeiroPeriodo().dataInicioUltimaFerias());
    }

    @Test
    void importedVacationsOfThirtyDaysInTwoPartsCloseThePeriod() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        serviceEmpresaRh.saveOrUpdate(rh);
        int reg = ThreadLocalRandom.current().nextInt(100_000, 900_000);
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(), String.valueOf(reg), 2000.0, data(2021, 3, 15));
        // Two parts, 1 to 15 and 16 to 30 July 2022, each 15 days because the end is start + 14
        // with both days counted. Neither part is flagged closed, yet together they make 30 days
        // and the first period drops out of the chain.
        for (int inicio : new int[]{1, 16}) {
            ColaboradorDadosFerias parte = new ColaboradorDadosFerias();
            parte.setColaborador(c);
            parte.setDataInicioPeriodo(data(2021, 3, 15));
            parte.setDataFimPeriodo(data(2022, 3, 14));
            parte.setInicioGozoFerias(data(2022, 7, inicio));
            parte.setFimGozoFerias(data(2022, 7, inicio + 14));
            parte.setFechado("0");
            serviceDadosFerias.saveOrUpdate(parte);
        }

        SCompDadosPeriodoAquisitivo.DadosPeriodoAquisitivo dados = sCompPeriodoAquisitivo.getDadosPeriodoAquisitivoFerias(c, data(2023, 6, 1));
        assertEquals(data(2022, 3, 15), dados.primeiroPeriodo().dataInicioPeriodo());
    }
}
