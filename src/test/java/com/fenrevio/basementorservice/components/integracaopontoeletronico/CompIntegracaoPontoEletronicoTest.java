/*
 * Drives CompIntegracaoPontoEletronico against the configured time-clock web service. Each test
 * sets a fresh API token and makes sure the integration configuration with its base sync date
 * exists. It then saves a company, department, job role and employee, along with the lookup
 * records an employee needs. The first test picks each new record from the pending lists, pushes
 * it, reads it back by its id and expects the employee to leave the pending list. The second uses
 * records the service cannot accept and expects them to stay pending after the push throws.
 */
package com.fenrevio.basementorservice.components.integracaopontoeletronico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Cbo;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroCustoEmpresa;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ConfigServicosTercItem;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EstadoCivil;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.Nacionalidade;
import com.fenrevio.basementorclientwebservices.ponto.model.abono.DTOPontoAfastamentoColaborador;
import com.fenrevio.basementorclientwebservices.ponto.model.cargo.DTOPontoCargo;
import com.fenrevio.basementorclientwebservices.ponto.model.departamento.DTOPontoDepartamento;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.DTOPontoFuncionario;
import com.fenrevio.basementorclientwebservices.ponto.model.funcionario.result.DTOResultFuncionarioTangerino;
import com.fenrevio.basementorservice.DadosEmpresaTeste;
import com.fenrevio.basementorservice.service.impl.afastamentocolaborador.ServiceAfastamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.cbo.ServiceCboImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.estadocivil.ServiceEstadoCivilImpl;
import com.fenrevio.basementorservice.service.impl.funcao.ServiceFuncaoImpl;
import com.fenrevio.basementorservice.service.impl.nacionalidade.ServiceNacionalidadeImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Sync with the time-clock platform (Tangerino stand-in): the departments, job roles and
 * employees changed since the last sync are pushed and read back by their external id; the
 * records of the last sync are not selected again, those the platform refused are.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompIntegracaoPontoEletronicoTest {

    @Autowired
    CompIntegracaoPontoEletronico compPonto;

    @Autowired
    ServiceConfigServicosTerceirosImpl serviceConfig;

    @Autowired
    ServiceCentroCustoImpl serviceCentroCusto;

    @Autowired
    ServiceFuncaoImpl serviceFuncao;

    @Autowired
    ServiceCboImpl serviceCbo;

    @Autowired
    ServiceColaboradorImpl serviceColaborador;

    @Autowired
    ServiceEstadoCivilImpl serviceEstadoCivil;

    @Autowired
    ServiceNacionalidadeImpl serviceNacionalidade;

    @Autowired
    ServiceAfastamentoColaboradorImpl serviceAfastamento;

    @Test
    void changedRecordsArePushedAndNotSelectedAgain() throws Exception {
        // the installation's API token; each token is a company of its own at the stand-in
        System.setProperty("ws.ponto.tangerino.token", "token-" + System.nanoTime());
        // The configuration is created only when absent, so every run after the first reuses that
        // row and its base date as first saved.
        if (serviceConfig.get(EnumConstConfigServicosTerceiros.INTEGRACAO_PONTO_TANGERINO) == null) {
            ConfigServicosTerceiros config = new ConfigServicosTerceiros();
            config.setChave(EnumConstConfigServicosTerceiros.INTEGRACAO_PONTO_TANGERINO.getChave());
            ConfigServicosTercItem item = new ConfigServicosTercItem();
            item.setItem("DATA_BASE_SINCRONIZACAO_DADOS");
            // A date in the past, earlier than the registration and update dates set on the
            // records below.
            item.setValor("01/01/2020");
            item.setConfigServicosTerceiros(config);
            config.getItensConfig().add(item);
            serviceConfig.saveOrUpdate(config);
        }
        Date agora = new Date();
        // A new company with a fresh CNPJ keeps this run's records apart from those of other runs.
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        CentroCusto cc = new CentroCusto();
        cc.setNome("DEPARTAMENTO " + System.nanoTime());
        // The name carries nanoTime to stay unique, while this code is the same on every run.
        cc.setCodigo("1");
        cc.setDataCadastro(agora);
        cc.setDataAtualizacao(agora);
        CentroCustoEmpresa cce = new CentroCustoEmpresa();
        cce.setCentroCusto(cc);
        cce.setEmpresa(empresa);
        cc.getCentroCustoEmpresa().add(cce);
        // Saving first gives the department the id that the checks below use as its external id.
        cc = serviceCentroCusto.saveOrUpdate(cc);
        Cbo cbo = new Cbo();
        cbo.setCodigo("411005");
        cbo.setDescricao("AUXILIAR DE ESCRITORIO");
        Funcao funcao = new Funcao();
        funcao.setDescricao("AUXILIAR " + System.nanoTime());
        // The CBO is saved before it is attached, so the role refers to a persisted row.
        funcao.setCbo(serviceCbo.saveOrUpdate(cbo));
        funcao.setDataCadastro(agora);
        funcao.setDataAtualizacao(agora);
        funcao = serviceFuncao.saveOrUpdate(funcao);
        EstadoCivil ec = new EstadoCivil();
        ec.setNome("SOLTEIRO");
        Nacionalidade nac = new Nacionalidade();
        nac.setDescricao("BRASILEIRA");

        // The random number between 100000 and 999999 makes clashes with other runs' employees
        // unlikely. The last argument is a date 30 days before now.
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 2000.0, new Date(agora.getTime() - 30L * 86_400_000L));
        c.setCentroCusto(cc);
        c.setFuncao(funcao);
        c.setEstadoCivil(serviceEstadoCivil.saveOrUpdate(ec));
        c.setNacionalidade(serviceNacionalidade.saveOrUpdate(nac));
        // Set just before saving, this update date is no earlier than the dates of the department
        // and role, and well after the base date.
        c.setDataAtualizacao(new Date());
        c = serviceColaborador.saveOrUpdate(c);
        // The ids are copied into effectively final locals so the lambdas below can use them,
        // since cc, funcao and c are reassigned.
        Long idCc = cc.getIdentificador();
        Long idFuncao = funcao.getIdentificador();
        Long idColab = c.getIdentificador();

        // The pending list may hold other rows of the database, so it is narrowed to the entry
        // whose external id is this department's id.
        List<DTOPontoDepartamento> departamentos = compPonto.findDepartamentosToSinc().stream()
                .filter(d -> d.getExternalId().equals(String.valueOf(idCc))).collect(Collectors.toList());
        assertEquals(1, departamentos.size());
        // Push first, then read back: findDepartamento queries by the local id and must return the
        // record just sent.
        compPonto.sincDepartamentos(departamentos);
        assertEquals(String.valueOf(idCc), compPonto.findDepartamento(idCc).getExternalId());

        List<DTOPontoCargo> funcoes = compPonto.findFuncoesToSinc().stream()
                .filter(f -> f.getExternalId().equals(String.valueOf(idFuncao))).collect(Collectors.toList());
        assertEquals(1, funcoes.size());
        compPonto.sincFuncoes(funcoes);
        // The role is checked by its description, which carries this run's nanoTime.
        assertEquals(funcao.getDescricao(), compPonto.findFuncao(idFuncao).getDescricao());

        List<DTOPontoFuncionario> colaboradores = compPonto.findColaboradoresToSinc().stream()
                .filter(f -> f.getIdentificador().equals(idColab)).collect(Collectors.toList());
        // Employees are matched on their local identifier, not on an external id.
        assertEquals(1, colaboradores.size());
        compPonto.sincColaboradores(colaboradores);
        DTOResultFuncionarioTangerino lido = compPonto.findColaborador(idColab);
        assertNotNull(lido);
        // The CPF read back must equal the one pushed, which ties the service's record to this
        // employee. The check that follows expects a successful push to remove the employee from
        // the next selection.
        assertEquals(colaboradores.get(0).getCpf(), lido.getCpf());

        // the last sync's records, changed before it, are not selected again
        assertFalse(compPonto.findColaboradoresToSinc().stream().anyMatch(f -> f.getIdentificador().equals(idColab)));
    }

    @Test
    void recordsTheServiceRefusesAreSelectedAgain() throws Exception {
        // a company of its own at the stand-in, which knows neither the workplace nor the employee
        System.setProperty("ws.ponto.tangerino.token", "token-" + System.nanoTime());
        // Same configuration setup as in the first test.
        if (serviceConfig.get(EnumConstConfigServicosTerceiros.INTEGRACAO_PONTO_TANGERINO) == null) {
            ConfigServicosTerceiros config = new ConfigServicosTerceiros();
            config.setChave(EnumConstConfigServicosTerceiros.INTEGRACAO_PONTO_TANGERINO.getChave());
            ConfigServicosTercItem item = new ConfigServicosTercItem();
            item.setItem("DATA_BASE_SINCRONIZACAO_DADOS");
            item.setValor("01/01/2020");
            item.setConfigServicosTerceiros(config);
            config.getItensConfig().add(item);
            serviceConfig.saveOrUpdate(config);
        }
        Date agora = new Date();
        Empresa empresa = DadosEmpresaTeste.novaEmpresa(DadosEmpresaTeste.novoCnpj());
        CentroCusto cc = new CentroCusto();
        cc.setNome("DEPARTAMENTO " + System.nanoTime());
        cc.setCodigo("1");
        cc.setDataCadastro(agora);
        cc.setDataAtualizacao(agora);
        CentroCustoEmpresa cce = new CentroCustoEmpresa();
        cce.setCentroCusto(cc);
        cce.setEmpresa(empresa);
        cc.getCentroCustoEmpresa().add(cce);
        Cbo cbo = new Cbo();
        cbo.setCodigo("411005");
        cbo.setDescricao("AUXILIAR DE ESCRITORIO");
        Funcao funcao = new Funcao();
        funcao.setDescricao("AUXILIAR " + System.nanoTime());
        funcao.setCbo(serviceCbo.saveOrUpdate(cbo));
        funcao.setDataCadastro(agora);
        funcao.setDataAtualizacao(agora);
        EstadoCivil ec = new EstadoCivil();
        ec.setNome("SOLTEIRO");
        Nacionalidade nac = new Nacionalidade();
        nac.setDescricao("BRASILEIRA");
        Colaborador c = DadosEmpresaTeste.novoColaborador(empresa, DadosEmpresaTeste.novoTipoColaborador(),
                String.valueOf(ThreadLocalRandom.current().nextInt(100_000, 999_999)), 2000.0, new Date(agora.getTime() - 30L * 86_400_000L));
        // Here the department and role are saved inline as they are attached to the employee.
        c.setCentroCusto(serviceCentroCusto.saveOrUpdate(cc));
        c.setFuncao(serviceFuncao.saveOrUpdate(funcao));
        c.setEstadoCivil(serviceEstadoCivil.saveOrUpdate(ec));
        c.setNacionalidade(serviceNacionalidade.saveOrUpdate(nac));
        c.setDataAtualizacao(new Date());
        c = serviceColaborador.saveOrUpdate(c);
        Long idColab = c.getIdentificador();
        // An absence for the same employee, starting now and ending 5 days later.
        AfastamentoColaborador afastamento = new AfastamentoColaborador();
        afastamento.setColaborador(c);
        afastamento.setDataInicio(agora);
        afastamento.setDataRetorno(new Date(agora.getTime() + 5L * 86_400_000L));
        afastamento.setDataCadastro(agora);
        afastamento.setDataAtualizacao(agora);
        serviceAfastamento.saveOrUpdate(afastamento);

        // The employee is pending before any push, as in the first test.
        List<DTOPontoFuncionario> colaboradores = compPonto.findColaboradoresToSinc().stream()
                .filter(f -> f.getIdentificador().equals(idColab)).collect(Collectors.toList());
        assertEquals(1, colaboradores.size());
        // The push must fail; any exception type passes.
        assertThrows(Exception.class, () -> compPonto.sincColaboradores(colaboradores));
        // After the failure the employee must still be pending, so a later sync picks it up again.
        assertTrue(compPonto.findColaboradoresToSinc().stream().anyMatch(f -> f.getIdentificador().equals(idColab)));

        // Absences are matched by their employee's id.
        List<DTOPontoAfastamentoColaborador> afastamentos = compPonto.findAfastamentosColabToSinc().stream()
                .filter(a -> a.getIdColaborador().equals(idColab)).collect(Collectors.toList());
        assertEquals(1, afastamentos.size());
        // Pushing the absence of an employee the service does not know must fail too, and the
        // absence must stay pending.
        assertThrows(Exception.class, () -> compPonto.sincAfastamentos(afastamentos));
        assertTrue(compPonto.findAfastamentosColabToSinc().stream().anyMatch(a -> a.getIdColaborador().equals(idColab)));
    }
}
