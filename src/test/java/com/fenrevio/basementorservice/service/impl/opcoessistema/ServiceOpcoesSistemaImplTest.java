/*
 * Exercises two option services against the database. createIfNoExists builds the system options
 * record and returns that same record on later calls. getNumeroProcessosSimultaneos reads the
 * record's simultaneous-tasks entry and falls back to the machine's thread count when the value is
 * empty. adicionaNovasEmpresasOpcoesImp takes the id of a group's tax options and adds an entry
 * for each company of the group that has none, leaving existing entries alone.
 */
package com.fenrevio.basementorservice.service.impl.opcoessistema;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.opcoessistema.EnumConstOpSistemaOp;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementor.model.vo.OpcoesSistemaOp;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.opcoesimpostos.ServiceOpcoesImpostosImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Module options: the system options are created once with the application addresses, the
 * number of simultaneous processes comes from its option (or the machine), and the tax options
 * of a company group get an entry for each company of the group that lacks one.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceOpcoesSistemaImplTest {

    @Autowired
    ServiceOpcoesSistemaImpl service;

    @Autowired
    ServiceOpcoesImpostosImpl serviceImpostos;

    @Test
    void systemOptionsAndSimultaneousProcesses() {
        // This first call may create the record; both web addresses must come back non-empty.
        OpcoesSistema op = service.createIfNoExists();
        assertTrue(op.getEnderecoAppWebBack().length() > 0);
        assertTrue(op.getEnderecoAppWebFront().length() > 0);
        // A second call returns the same record and does not make a new one.
        assertEquals(op.getIdentificador(), service.createIfNoExists().getIdentificador());

        // The option list is read inside tx; if the record has no simultaneous-tasks entry, a
        // fresh one bound to the record is made below.
        OpcoesSistemaOp item = tx(() -> service.getFirst().getOpcoesSistemaOp().stream()
                .filter(i -> EnumConstOpSistemaOp.QUANTIDADE_TAREFAS_SIMULTANEAS.getCodigo().equals(i.getCodigo()))
                .findFirst().orElse(null));
        if (item == null) {
            item = new OpcoesSistemaOp();
            item.setCodigo(EnumConstOpSistemaOp.QUANTIDADE_TAREFAS_SIMULTANEAS.getCodigo());
            item.setOpcoesSistema(op);
        }
        // An empty value falls back to ToolSystem.getMaxThreads().
        item.setValor("");
        save(item);
        assertEquals(ToolSystem.getMaxThreads(), service.getNumeroProcessosSimultaneos());
        // A numeric value is used as written, so "3" gives 3.
        item.setValor("3");
        save(item);
        assertEquals(3, service.getNumeroProcessosSimultaneos());
    }

    @Test
    void taxOptionsGetTheNewCompaniesOfTheGroup() throws Exception {
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setDescricao("Grupo impostos " + unico());
        save(grupo);
        // Three companies of the same group, each linked through its own company-data row that
        // points to the group.
        Empresa[] empresas = new Empresa[3];
        for (int i = 0; i < 3; i++) {
            Empresa e = FixturesGestao.empresa();
            EmpresaDados dados = new EmpresaDados();
            dados.setGrupoEmpresa(grupo);
            e.setEmpresaDados(dados);
            save(dados, e);
            empresas[i] = e;
        }
        OpcoesImpostos op = new OpcoesImpostos();
        op.setGrupoEmpresa(grupo);
        // Only the first company starts with a tax entry.
        OpcoesImpostosEmp existente = new OpcoesImpostosEmp();
        existente.setEmpresa(empresas[0]);
        existente.setOpcoesImpostos(op);
        op.getOpcoesImpostosEmpresas().add(existente);
        save(op, existente);

        OpcoesImpostos res = serviceImpostos.adicionaNovasEmpresasOpcoesImp(op.getIdentificador());
        // Two entries are added for the other companies. The first company keeps its single entry,
        // with no duplicate.
        assertEquals(3, res.getOpcoesImpostosEmpresas().size());
        assertEquals(1, res.getOpcoesImpostosEmpresas().stream()
                .filter(i -> i.getEmpresa().getIdentificador().equals(empresas[0].getIdentificador())).count());
    }
}
