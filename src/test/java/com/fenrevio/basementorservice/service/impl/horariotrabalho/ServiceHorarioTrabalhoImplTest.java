/*
 * One Spring test. It saves the two eSocial code entities first, and the schedule service then
 * builds and saves the schedule from their codes. The stored schedule is read back inside a
 * TransactionTemplate, and the description lookups run outside it.
 */
package com.fenrevio.basementorservice.service.impl.horariotrabalho;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocTipoContratoHorario;
import com.fenrevio.basementor.model.vo.EsocTipoJornadaTrabalho;
import com.fenrevio.basementor.model.vo.HorarioTrabalho;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.esoctipocontratohorario.ServiceEsocTipoContratoHorarioImpl;
import com.fenrevio.basementorservice.service.impl.esoctipojornadatrabalho.ServiceEsocTipoJornadaTrabalhoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Work schedules: a schedule created from the time-clock data is saved with its eSocial
 * registration (contract type and working-day type by their codes) and found by its description.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceHorarioTrabalhoImplTest {

    @Autowired
    ServiceHorarioTrabalhoImpl serviceHorario;

    @Autowired
    ServiceEsocTipoContratoHorarioImpl serviceTipoContrato;

    @Autowired
    ServiceEsocTipoJornadaTrabalhoImpl serviceTipoJornada;

    @Autowired
    PlatformTransactionManager transactionManager;

    @Test
    void scheduleIsSavedWithItsEsocialRegistration() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        // The nanoTime suffix goes on both codes and on the description, so lookups by value meet
        // only the rows this run saves.
        String unico = String.valueOf(System.nanoTime());
        EsocTipoContratoHorario contrato = new EsocTipoContratoHorario();
        contrato.setCodigo("C" + unico);
        // Saved before the schedule because getAndSaveHorario receives only the codes, not the
        // entities.
        Long idContrato = serviceTipoContrato.saveOrUpdate(contrato).getIdentificador();
        EsocTipoJornadaTrabalho jornada = new EsocTipoJornadaTrabalho();
        jornada.setCodigo("J" + unico);
        Long idJornada = serviceTipoJornada.saveOrUpdate(jornada).getIdentificador();

        String descricao = "JORNADA 44H " + unico;
        // Passes the description, the flag 1 that comes back as possuiHoraNoturna, 44.0, both
        // codes and the company.
        Long id = serviceHorario.getAndSaveHorario(descricao, (short) 1, 44.0, "C" + unico, "J" + unico, empresa).getIdentificador();
        // The asserts walk the schedule's registration and its types, so they run in a transaction
        // where those associations can still load.
        new TransactionTemplate(transactionManager).execute(s -> {
            HorarioTrabalho h = serviceHorario.get(id);
            assertEquals(descricao, h.getDescricaoHorario());
            assertEquals(idContrato, h.getEsocCadastroHorario().getEsocTipoContrato().getIdentificador());
            assertEquals(idJornada, h.getEsocCadastroHorario().getTipoJornada().getIdentificador());
            assertEquals((short) 1, h.getEsocCadastroHorario().getPossuiHoraNoturna());
            // Compared through getTime, so only the instant has to match, not the Date type.
            assertEquals(h.getDataInicial().getTime(), h.getEsocCadastroHorario().getDataInicio().getTime());
            return null;
        });
        // The lowercased description still finds the schedule, so the lookup ignores case; a
        // description that was never saved gives null.
        assertNotNull(serviceHorario.getHorarioTrabalhoDescricao(descricao.toLowerCase()));
        assertNull(serviceHorario.getHorarioTrabalhoDescricao("SEM " + unico));
    }
}
