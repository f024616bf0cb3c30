/*
 * Integration tests, run against the Spring context of SpringConfig, for the BI catalogue service
 * and, through its archive service, for archiving and restoring a BI. The bi helper saves each BI
 * through the service itself, with one group, an optional menu node and an optional single-company
 * restriction. The tests then compare the identifier sets returned for a node, company and group.
 * They also inactivate a BI and check that it drops out of the group's list, archive and restore a
 * BI, and check that an HQL query is translated to SQL column names.
 */
package com.fenrevio.basementorservice.service.impl.businessintelligence;

import static com.fenrevio.basementorservice.FixturesGestao.get;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.BusinessIntConsSQL;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceArquivo;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceEmpresa;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceGrupo;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceInf;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceNodo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.businessintelligencearquivo.ServiceBusinessIntelligenceArquivoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceRes;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * BI catalogue: the BIs a user group sees in a menu node and company (companies filtered
 * only when the BI asks for it), inactivation with its reason, archive and restore of a version,
 * and HQL translated to SQL.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBusinessIntelligenceImplTest {

    @Autowired
    ServiceBusinessIntelligenceImpl service;

    @Autowired
    ServiceBusinessIntelligenceArquivoImpl serviceArquivo;

    /**
     * Builds an active BI with one SQL query and exactly one group, then returns what saveOrUpdate
     * gives back, so callers read identifiers from the saved entity. A null soParaEmpresa gives a
     * BI visible to every company; a non-null one restricts it to that company only.
     */
    private BusinessIntelligence bi(String descricao, Grupo grupo, Nodo nodo, Empresa soParaEmpresa) {
        BusinessIntelligence bi = new BusinessIntelligence();
        bi.setDescricao(descricao);
        bi.setObservacao("Observação " + descricao);
        bi.setAtivo((short) 1);
        bi.setTipoBI(1.0);
        bi.setNrVersaoEstruturaBI(3);
        BusinessIntConsSQL sql = new BusinessIntConsSQL();
        sql.setNome("principal");
        sql.setQuery("select 1 as UM from rdb$database");
        bi.setBusinessIntConsSQL(sql);
        BusinessIntelligenceInf inf = new BusinessIntelligenceInf();
        // The company-filter flag and the company list are kept in step: the flag is 1 exactly
        // when a company row is added below, and 0 with an empty list otherwise.
        inf.setFiltrarEmpresa((short) (soParaEmpresa == null ? 0 : 1));
        BusinessIntelligenceGrupo g = new BusinessIntelligenceGrupo();
        g.setGrupo(grupo);
        inf.getGrupos().add(g);
        // With a null node the node list stays empty, which is the case
        // biWithoutNodeIsListedWhenNoNodeIsAsked relies on.
        if (nodo != null) {
            BusinessIntelligenceNodo n = new BusinessIntelligenceNodo();
            n.setNodo(nodo);
            inf.getNodos().add(n);
        }
        if (soParaEmpresa != null) {
            BusinessIntelligenceEmpresa e = new BusinessIntelligenceEmpresa();
            e.setEmpresa(soParaEmpresa);
            inf.getEmpresas().add(e);
        }
        bi.setBusinessIntelligenceInf(inf);
        return service.saveOrUpdate(bi);
    }

    /**
     * Persists an unblocked node through the fixture, with unico() appended to its description,
     * and returns the saved instance.
     */
    private Nodo nodo() {
        Nodo n = new Nodo();
        n.setDescricao("Relatórios " + unico());
        n.setBloqueado((short) 0);
        save(n);
        return n;
    }

    /**
     * Casts every element to DTOBusinessIntelligenceRes, so a list holding any other type fails
     * with ClassCastException. The result is collected into a Set so that order and duplicates do
     * not affect the equality assertions.
     */
    private static Set<Long> ids(List<?> res) {
        return res.stream().map(r -> ((DTOBusinessIntelligenceRes) r).getIdentificador()).collect(Collectors.toSet());
    }

    @Test
    void catalogueOfAGroupByNodeAndCompany() {
        String u = unico();
        Grupo grupo = FixturesGestao.grupo();
        Nodo nodo = nodo();
        Nodo outroNodo = nodo();
        Empresa empresa = FixturesGestao.empresa();
        Empresa outra = FixturesGestao.empresa();
        // Three BIs for the same group: A restricted to empresa, B general, both in nodo, and C
        // general in outroNodo.
        BusinessIntelligence daEmpresa = bi("A " + u, grupo, nodo, empresa);
        BusinessIntelligence geral = bi("B " + u, grupo, nodo, null);
        BusinessIntelligence deOutroNodo = bi("C " + u, grupo, outroNodo, null);

        // For nodo and empresa, A and B both qualify; C is excluded only because it hangs on the
        // other node.
        assertEquals(Set.of(daEmpresa.getIdentificador(), geral.getIdentificador()),
                ids(service.findBIsNodo(nodo.getIdentificador(), empresa.getIdentificador(), grupo.getIdentificador())));
        // Asking with a company that is not A's drops A, because its filter flag is set, while the
        // general B stays.
        assertEquals(Set.of(geral.getIdentificador()),
                ids(service.findBIsNodo(nodo.getIdentificador(), outra.getIdentificador(), grupo.getIdentificador())));
        // This lookup takes no node, so for empresa all three BIs of the group come back,
        // including C from the other node.
        assertEquals(Set.of(daEmpresa.getIdentificador(), geral.getIdentificador(), deOutroNodo.getIdentificador()),
                ids(service.findBIsGrupoUsuarioRes(empresa.getIdentificador(), grupo.getIdentificador())));

        // Inactivating with status 0 stores the reason on the entity and removes B from the
        // group's list, leaving A and C.
        service.ativarInativarBI(geral.getIdentificador(), (short) 0, "Substituído");
        assertEquals("Substituído", get(BusinessIntelligence.class, geral.getIdentificador()).getMotivoInativacao());
        assertEquals(Set.of(daEmpresa.getIdentificador(), deOutroNodo.getIdentificador()),
                ids(service.findBIsGrupoUsuarioRes(empresa.getIdentificador(), grupo.getIdentificador())));
        // An identifier that matches no BI, here -1, must raise ExceptionObjectNotFound instead of
        // being ignored.
        assertThrows(ExceptionObjectNotFound.class, () -> service.ativarInativarBI(-1L, (short) 1, null));
    }

    @Test
    void biWithoutNodeIsListedWhenNoNodeIsAsked() {
        Grupo grupo = FixturesGestao.grupo();
        Empresa empresa = FixturesGestao.empresa();
        BusinessIntelligence semNodo = bi("D " + unico(), grupo, null, null);
        // A null node asks for BIs without a node. The set must hold exactly the one created here
        // for this group, even though the company passed is not tied to the BI.
        assertEquals(Set.of(semNodo.getIdentificador()),
                ids(service.findBIsNodo(null, empresa.getIdentificador(), grupo.getIdentificador())));
    }

    @Test
    void archivedVersionIsRestored() throws Exception {
        String u = unico();
        BusinessIntelligence bi = bi("Arquivado " + u, FixturesGestao.grupo(), nodo(), null);
        // After archiving, the archive service must list exactly one archive entry for the BI.
        service.arquivarBI(bi.getIdentificador(), 1L);
        List<BusinessIntelligenceArquivo> arquivos = serviceArquivo.findArquivamentos(bi.getIdentificador());
        assertEquals(1, arquivos.size());

        // The description is changed after archiving, so a successful restore is seen as the
        // description reverting.
        BusinessIntelligence alterado = get(BusinessIntelligence.class, bi.getIdentificador());
        alterado.setDescricao("Alterado " + u);
        save(alterado);
        // Restoring takes the archive entry's identifier, not the BI's. It must write back onto
        // the same BI, bring back its archived description and leave no archive entry behind.
        BusinessIntelligence restaurado = service.desarquivarBI(arquivos.get(0).getIdentificador(), 1L);
        assertEquals(bi.getIdentificador(), restaurado.getIdentificador());
        assertEquals("Arquivado " + u, get(BusinessIntelligence.class, bi.getIdentificador()).getDescricao());
        assertTrue(serviceArquivo.findArquivamentos(bi.getIdentificador()).isEmpty());

        // Lower-casing lets the check ignore letter case. The entity name and the camel-case
        // property codIbgeCompleto must appear as the table cidade and the column
        // cod_ibge_completo, and the SQL is passed as the failure message.
        String sql = service.hqlToSql("select c.descricao from Cidade c where c.codIbgeCompleto = '1'").toLowerCase();
        assertTrue(sql.contains("from cidade") && sql.contains("cod_ibge_completo"), sql);
    }
}
