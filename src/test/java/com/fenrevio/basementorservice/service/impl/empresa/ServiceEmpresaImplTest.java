/*
 * Builds a company group with a head office and a branch through ServiceEmpresaImpl. It then
 * checks the group service's head-office and membership lookups, that the branch has billing and
 * sales option records, and the CNPJ lookups. The group is saved before its companies and saved
 * again once the head office exists, because the group and its head office point at each other.
 */
package com.fenrevio.basementorservice.service.impl.empresa;

import static com.fenrevio.basementorservice.FixturesGestao.cnpj;
import static com.fenrevio.basementorservice.FixturesGestao.pessoa;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaDados;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.service.impl.grupoempresas.ServiceGrupoEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesvendas.ServiceOpcoesVendasImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Companies and company groups: every company saved gets its default options; the head office
 * of a group is found for any of its companies; companies are found by CNPJ and listed per group.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEmpresaImplTest {

    @Autowired
    ServiceEmpresaImpl service;

    @Autowired
    ServiceGrupoEmpresaImpl serviceGrupo;

    @Autowired
    ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamento;

    @Autowired
    ServiceOpcoesVendasImpl serviceOpcoesVendas;

    /**
     * Creates a company in the group. Its Pessoa, which carries the CNPJ, is saved first. The
     * group is set on both the company and its EmpresaDados, whose matriz flag is 1 for a head
     * office and 0 otherwise. The company itself is saved through the service, which the option
     * assertions below rely on.
     */
    private Empresa empresa(GrupoEmpresa grupo, String cnpj, boolean matriz) {
        Empresa e = new Empresa();
        e.setAtivo((short) 1);
        Pessoa pessoa = pessoa("Empresa " + unico(), cnpj);
        save(pessoa);
        e.setPessoa(pessoa);
        e.setGrupoEmpresa(grupo);
        EmpresaDados dados = new EmpresaDados();
        dados.setGrupoEmpresa(grupo);
        dados.setMatriz((short) (matriz ? 1 : 0));
        e.setEmpresaDados(dados);
        return service.saveOrUpdate(e);
    }

    @Test
    void companiesOfAGroupGetDefaultOptionsAndTheirHeadOffice() throws Exception {
        GrupoEmpresa grupo = new GrupoEmpresa();
        grupo.setDescricao("Grupo " + unico());
        save(grupo);
        String cnpjMatriz = cnpj();
        Empresa matriz = empresa(grupo, cnpjMatriz, true);
        grupo.setEmpresaMatriz(matriz);
        save(grupo);
        Empresa filial = empresa(grupo, cnpj(), false);

        // Both lookups run inside tx on a company reloaded with service.get; the head office must
        // come back for the branch and for itself.
        assertEquals(matriz.getIdentificador(), tx(() -> serviceGrupo.getEmpresaMatriz(service.get(filial.getIdentificador())).getIdentificador()));
        assertEquals(matriz.getIdentificador(), tx(() -> serviceGrupo.getEmpresaMatriz(service.get(matriz.getIdentificador())).getIdentificador()));
        assertEquals(true, serviceGrupo.isEmpresaMatriz(matriz));
        assertEquals(false, serviceGrupo.isEmpresaMatriz(filial));
        // The group is new, so exactly the two companies created here belong to it.
        assertEquals(2, serviceGrupo.getEmpresasGrupo(grupo.getIdentificador()).size());

        assertNotNull(serviceOpcoesFaturamento.getByIdEmpresa(filial.getIdentificador()));
        assertNotNull(serviceOpcoesVendas.getByIdEmpresa(filial.getIdentificador()));

        assertEquals(matriz.getIdentificador(), service.findByCnpj(cnpjMatriz).getIdentificador());
        // The unico() suffix keeps this CNPJ apart from any company of this test, and the OrThrow
        // variant must raise ExceptionObjNotFound for it.
        assertThrows(ExceptionObjNotFound.class, () -> service.findByCnpjOrThrow("00000000000" + unico()));
    }
}
