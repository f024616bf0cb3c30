/*
 * Exercises the collaborator service against the Spring context, with each test making its own
 * company and collaborator type through DadosEmpresaTeste. Whether a next registration number is
 * suggested depends on the company's EmpresaRh flag, which is turned on with "1" and off with "0"
 * and saved through its own service between calls. Salary records are counted through the salary
 * service after each save or delete, to show when they are created and removed.
 */
package com.fenrevio.basementorservice.service.impl.colaborador;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.TipoColaborador;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.service.impl.colaboradorsalario.ServiceColaboradorSalarioImpl;
import com.fenrevio.basementorservice.service.impl.empresarh.ServiceEmpresaRhImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.colaboradorsalario.web.DTOColaboradorSalario;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Employee register: saving a new collaborator creates its first salary record (once), the
 * next registration number follows the last one of the company and type when the company asks for
 * it, the access password is checked against the active collaborator, and deleting a
 * collaborator removes its salary records first.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceColaboradorImplTest {

    /**
     * Service under test for saving, numbering, password checks and deletion.
     */
    @Autowired
    ServiceColaboradorImpl serviceColaborador;

    /**
     * Read only to count a collaborator's salary records.
     */
    @Autowired
    ServiceColaboradorSalarioImpl serviceSalario;

    /**
     * Saves the company's HR settings that turn registration suggestions on and off.
     */
    @Autowired
    ServiceEmpresaRhImpl serviceEmpresaRh;

    @Test
    void newCollaboratorGetsFirstSalaryAndNextRegistration() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        EmpresaRh rh = new EmpresaRh();
        rh.setEmpresa(empresa);
        // "1" asks for registration numbers to be suggested.
        rh.setBuscarNumeroRegistro("1");
        rh = serviceEmpresaRh.saveOrUpdate(rh);
        TipoColaborador tipo = DadosEmpresaTeste.novoTipoColaborador();
        // Company wrapper that is passed along with each number query.
        CapsEmpresa caps = new CapsEmpresa(empresa.getIdentificador());
        // No collaborator of this type exists yet, so the suggestion starts at "1".
        assertEquals("1", serviceColaborador.buscarProximoNumRegistro(empresa.getIdentificador(), tipo.getIdentificador(), caps));

        // nextInt excludes its upper bound, so the number is six digits, 100000 to 999998, making
        // a clash with other runs unlikely.
        String registro = String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999));
        // Saved with a salary of 2500.0 dated now; this first save is what creates the salary
        // record counted next.
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, tipo, registro, 2500.0, new Date());
        List<DTOColaboradorSalario> salarios = serviceSalario.getColaboradorSalarioPorColaborador(c.getIdentificador());
        assertEquals(1, salarios.size());
        // The saved collaborator carries 176.0 monthly hours, although the test never sets that
        // value itself.
        assertEquals(176.0, c.getHorasMesColaborador());

        // saving again keeps the one salary record
        c.setSenhaAcessoColab("segredo");
        // The returned instance replaces c, since the password checks below go through what was
        // saved.
        c = serviceColaborador.saveOrUpdate(c);
        assertEquals(1, serviceSalario.getColaboradorSalarioPorColaborador(c.getIdentificador()).size());

        // The suggestion is the last number plus one, for example 123456 becomes "123457".
        assertEquals(String.valueOf(Integer.parseInt(registro) + 1),
                serviceColaborador.buscarProximoNumRegistro(empresa.getIdentificador(), tipo.getIdentificador(), caps));
        // Matches on registration number and password; the wrong password on the next line gives
        // false.
        assertTrue(serviceColaborador.validaColaboradorSenhaAcesso(registro, "segredo"));
        assertFalse(serviceColaborador.validaColaboradorSenhaAcesso(registro, "errada"));

        // a company that does not number its collaborators gets no suggestion
        rh.setBuscarNumeroRegistro("0");
        // Saved through its own service so the next query sees the flag turned off.
        serviceEmpresaRh.saveOrUpdate(rh);
        assertNull(serviceColaborador.buscarProximoNumRegistro(empresa.getIdentificador(), tipo.getIdentificador(), caps));
    }

    @Test
    void deletingCollaboratorRemovesItsSalaryRecords() {
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        TipoColaborador tipo = DadosEmpresaTeste.novoTipoColaborador();
        // The bound of 999998 keeps registro + 1 inside six digits for the second collaborator.
        int registro = ThreadLocalRandom.current().nextInt(100_000, 999_998);
        Colaborador sai = DadosEmpresaTeste.novoColaborador(empresa, tipo, String.valueOf(registro), 2500.0, new Date());
        Colaborador fica = DadosEmpresaTeste.novoColaborador(empresa, tipo, String.valueOf(registro + 1), 3100.0, new Date());
        // The entity is loaded through get before delete, which returns true on success.
        assertTrue(serviceColaborador.delete(serviceColaborador.get(sai.getIdentificador())));
        assertNull(serviceColaborador.get(sai.getIdentificador()));
        // The deleted collaborator has no salary rows left, while the other keeps its single one.
        assertEquals(0, serviceSalario.getColaboradorSalarioPorColaborador(sai.getIdentificador()).size());
        assertEquals(1, serviceSalario.getColaboradorSalarioPorColaborador(fica.getIdentificador()).size());
    }
}
