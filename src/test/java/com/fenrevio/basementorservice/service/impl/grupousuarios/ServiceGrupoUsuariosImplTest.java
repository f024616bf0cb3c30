/*
 * Runs against the Spring context from SpringConfig. The menu test saves nodes and their grants
 * through the local helpers and then reads the web menu DTO from the service. The link test calls
 * the service twice with the same user and reads the user's companies back inside
 * FixturesGestao.tx.
 */
package com.fenrevio.basementorservice.service.impl.grupousuarios;

import static com.fenrevio.basementorservice.FixturesGestao.grupo;
import static com.fenrevio.basementorservice.FixturesGestao.save;
import static com.fenrevio.basementorservice.FixturesGestao.tx;
import static com.fenrevio.basementorservice.FixturesGestao.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemaWEB;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.service.impl.usuariobasico.ServiceUsuarioBasicoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Permission groups and menu trees: the web menu of a group keeps only the branches that
 * lead to a node with a web path, children sorted by description; users are linked to a group in
 * a company once.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceGrupoUsuariosImplTest {

    @Autowired
    ServiceGrupoUsuariosImpl service;

    @Autowired
    ServiceUsuarioBasicoImpl serviceUsuarioBasico;

    /**
     * Saves an unblocked node; a null path stands for a node with no web screen.
     */
    private Nodo nodo(String descricao, String path) {
        Nodo n = new Nodo();
        n.setDescricao(descricao);
        n.setPathWeb(path);
        n.setBloqueado((short) 0);
        save(n);
        return n;
    }

    /**
     * Saves a grant of the node to the group with access set to 1.0, under the given parent, or as
     * a root when the parent is null.
     */
    private NodoGrupo acesso(Grupo g, Nodo n, NodoGrupo pai) {
        NodoGrupo ng = new NodoGrupo();
        ng.setGrupo(g);
        ng.setNodo(n);
        ng.setNodoGrupoPai(pai);
        ng.setAcessar(1.0);
        save(ng);
        return ng;
    }

    @Test
    void webMenuKeepsOnlyBranchesWithAWebPath() {
        // The suffix from unico() goes on every description, so the asserts compare against the
        // nodes saved in this run.
        String u = unico();
        Grupo g = grupo();
        NodoGrupo raiz = acesso(g, nodo("Menu " + u, null), null);
        acesso(g, nodo("Vendas " + u, "vendas"), raiz);
        acesso(g, nodo("Cadastros " + u, "pessoas"), raiz);
        // This branch has no path and neither has its only child, so the whole branch is expected
        // to be dropped.
        NodoGrupo relatorios = acesso(g, nodo("Relatórios " + u, null), raiz);
        acesso(g, nodo("Sem tela " + u, null), relatorios);

        DTONodoGrupo menu = service.getDTONodoGrPrincipalAcessoWEB(g, EnumConstTipoSistemaWEB.WEB);
        assertEquals("Menu " + u, menu.getNodoDescricao());
        // Cadastros is listed before Vendas although it was saved after it, which shows the
        // sorting by description.
        assertEquals("Cadastros " + u + ",Vendas " + u,
                menu.getNodoGrupo().stream().map(DTONodoGrupo::getNodoDescricao).collect(Collectors.joining(",")));
        // After sorting, the first child is Cadastros, so its path is pessoas.
        assertEquals("pessoas", menu.getNodoGrupo().get(0).getNodoPathWeb());
    }

    @Test
    void usersAreLinkedToTheGroupOnce() throws Exception {
        Grupo g = grupo();
        Empresa empresa = FixturesGestao.empresa();
        Usuario usuario = FixturesGestao.usuario();
        Long idBasico = usuario.getUsuarioBasico().getIdentificador();
        service.vincularGrupoUsuarios(g.getIdentificador(), empresa.getIdentificador(), new Long[]{idBasico});
        // The same group, company and user a second time.
        service.vincularGrupoUsuarios(g.getIdentificador(), empresa.getIdentificador(), new Long[]{idBasico});
        // The read runs inside tx so the user's companies can load. A size of one shows that the
        // second call added no duplicate link.
        assertEquals(1, (int) tx(() -> serviceUsuarioBasico.get(idBasico).getEmpresas().size()));
    }
}
