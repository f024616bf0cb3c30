/*
 * Checks several infrastructure registries, each through its own service, on rows saved by
 * FixturesGestao. Each test tags its descriptions or keys with a unique suffix from unico(), and
 * filters listings by that suffix, so rows left by other runs do not affect the ordering
 * assertions. Lookups by unknown id must throw ExceptionObjNotFound with a fixed error code.
 * Lookups scoped by company must return null for a company that has no matching row.
 */
package com.fenrevio.basementorservice.service.impl.modulosistema;

import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.ClassificacaoModulo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoUsuariosMobile;
import com.fenrevio.basementor.model.vo.ModuloSistema;
import com.fenrevio.basementor.model.vo.RegrasCrudAvancadas;
import com.fenrevio.basementor.model.vo.SerialSistema;
import com.fenrevio.basementor.model.vo.SetorUsuario;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.classificacaomodulo.ServiceClassificacaoModuloImpl;
import com.fenrevio.basementorservice.service.impl.grupousuariosmobile.ServiceGrupoUsuariosMobileImpl;
import com.fenrevio.basementorservice.service.impl.regrascrudavancadas.ServiceRegrasCrudAvancadasImpl;
import com.fenrevio.basementorservice.service.impl.serialsistema.ServiceSerialSistemaImpl;
import com.fenrevio.basementorservice.service.impl.setorusuario.ServiceSetorUsuarioImpl;
import com.fenrevio.basementorservice.service.impl.usuarioempresa.ServiceUsuarioEmpresaImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Infra registers: active system modules and module classifications in name order, mobile
 * user groups and user sectors (unknown id refused), a user's link to a company, active advanced
 * CRUD rules, the serial of a key per company.
 */
@SpringJUnitConfig(SpringConfig.class)
class CadastrosInfraTest {

    @Autowired
    ServiceModuloSistemaImpl serviceModulo;
    @Autowired
    ServiceClassificacaoModuloImpl serviceClassificacao;
    @Autowired
    ServiceGrupoUsuariosMobileImpl serviceGrupoMobile;
    @Autowired
    ServiceSetorUsuarioImpl serviceSetor;
    @Autowired
    ServiceUsuarioEmpresaImpl serviceUsuarioEmpresa;
    @Autowired
    ServiceRegrasCrudAvancadasImpl serviceRegras;
    @Autowired
    ServiceSerialSistemaImpl serviceSerial;

    /**
     * Items are saved out of alphabetical order, so each expected list proves the service sorts by
     * description.
     */
    @Test
    void modulesAndClassificationsInNameOrder() {
        String u = unico();
        ModuloSistema fiscal = modulo("zz Fiscal " + u, (short) 0);
        ModuloSistema compras = modulo("zz Compras " + u, (short) 0);
        // desativado 1 keeps this module out of the active listing, while 0 keeps the other two
        // in.
        ModuloSistema antigo = modulo("zz Antigo " + u, (short) 1);
        save(fiscal, compras, antigo);
        // The null check guards modules of other data that have no description before endsWith is
        // called.
        assertEquals(List.of("zz Compras " + u, "zz Fiscal " + u), serviceModulo.getModulosAtivos().stream()
                .map(ModuloSistema::getDescricao).filter(d -> d != null && d.endsWith(u)).collect(Collectors.toList()));

        ClassificacaoModulo vendas = new ClassificacaoModulo();
        vendas.setDescricao("zz Vendas " + u);
        ClassificacaoModulo estoque = new ClassificacaoModulo();
        estoque.setDescricao("zz Estoque " + u);
        save(vendas, estoque);
        // Vendas is saved before Estoque, yet Estoque must come first.
        assertEquals(List.of("zz Estoque " + u, "zz Vendas " + u), serviceClassificacao.getClassificacoesOrdenadas().stream()
                .map(ClassificacaoModulo::getDescricao).filter(d -> d != null && d.endsWith(u)).collect(Collectors.toList()));
    }

    /**
     * Builds an unsaved module with the given description and deactivation flag.
     */
    private static ModuloSistema modulo(String descricao, short desativado) {
        ModuloSistema m = new ModuloSistema();
        m.setDescricao(descricao);
        m.setDesativado(desativado);
        return m;
    }

    @Test
    void groupsSectorsAndUserCompanyLinks() throws Exception {
        String u = unico();
        GrupoUsuariosMobile vendedores = new GrupoUsuariosMobile();
        vendedores.setDescricao("zz Vendedores " + u);
        GrupoUsuariosMobile entregadores = new GrupoUsuariosMobile();
        entregadores.setDescricao("zz Entregadores " + u);
        save(vendedores, entregadores);
        // Ordered by description: Entregadores before Vendedores, although Vendedores was saved
        // first.
        assertEquals(List.of("zz Entregadores " + u, "zz Vendedores " + u), serviceGrupoMobile.findAllOrderByDesc().stream()
                .map(GrupoUsuariosMobile::getDescricao).filter(d -> d != null && d.endsWith(u)).collect(Collectors.toList()));
        assertEquals(vendedores.getIdentificador(), serviceGrupoMobile.getOrThrowNotExists(vendedores.getIdentificador()).getIdentificador());
        // Identifier -5 is not expected to match any saved row, so the lookup must throw
        // ExceptionObjNotFound carrying this error code.
        assertEquals("E.ERP.0824.001", assertThrows(ExceptionObjNotFound.class, () -> serviceGrupoMobile.getOrThrowNotExists(-5L)).getErrorCode());

        // A sector with no fields set is enough to test lookup by identifier.
        SetorUsuario setor = new SetorUsuario();
        save(setor);
        assertEquals(setor.getIdentificador(), serviceSetor.getOrThrowNotExists(setor.getIdentificador()).getIdentificador());
        assertEquals("E.ERP.0824.001", assertThrows(ExceptionObjNotFound.class, () -> serviceSetor.getOrThrowNotExists(-5L)).getErrorCode());

        Usuario usuario = FixturesGestao.usuario();
        Empresa empresa = FixturesGestao.empresa();
        Empresa outra = FixturesGestao.empresa();
        UsuarioEmpresa ue = new UsuarioEmpresa();
        // The link stores the user's UsuarioBasico, while the lookup below is given the Usuario
        // itself.
        ue.setUsuarioBasico(usuario.getUsuarioBasico());
        ue.setEmpresa(empresa);
        ue.setAtivo((short) 1);
        save(ue);
        assertEquals(ue.getIdentificador(), serviceUsuarioEmpresa.getByUserEmpresa(usuario, empresa).getIdentificador());
        // The same user with a company it is not linked to yields null rather than an exception.
        assertNull(serviceUsuarioEmpresa.getByUserEmpresa(usuario, outra));
    }

    @Test
    void activeCrudRulesAndSerialPerCompany() {
        String u = unico();
        RegrasCrudAvancadas ativa = new RegrasCrudAvancadas();
        ativa.setAtivo((short) 1);
        ativa.setDescricao("Regra " + u);
        // Only the active rule gets an entity name; the check is on the active flag alone.
        ativa.setEntidade("Produto");
        RegrasCrudAvancadas inativa = new RegrasCrudAvancadas();
        inativa.setAtivo((short) 0);
        inativa.setDescricao("Regra inativa " + u);
        save(ativa, inativa);
        List<Long> ativas = serviceRegras.getRegrasAtivas().stream().map(RegrasCrudAvancadas::getIdentificador).collect(Collectors.toList());
        assertTrue(ativas.contains(ativa.getIdentificador()));
        assertFalse(ativas.contains(inativa.getIdentificador()));

        Empresa empresa = FixturesGestao.empresa();
        Empresa outra = FixturesGestao.empresa();
        SerialSistema serial = new SerialSistema();
        // The key is unique per run, so the lookup cannot match a serial from other data.
        serial.setChave("K" + u);
        serial.setEmpresa(empresa);
        save(serial);
        assertEquals(serial.getIdentificador(), serviceSerial.getSerial("K" + u, empresa).getIdentificador());
        // The same key under a different company yields null, so serials are looked up per
        // company, not by key alone.
        assertNull(serviceSerial.getSerial("K" + u, outra));
    }
}
