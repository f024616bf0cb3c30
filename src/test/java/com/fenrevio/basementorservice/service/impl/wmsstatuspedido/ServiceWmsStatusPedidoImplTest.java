/*
 * Checks, on the Spring context built from SpringConfig, that getWmsSituacoesByGrupo returns per
 * group only its active statuses, ordered by description. The status helper gives each status one
 * group link and saves it through the service's validating save. A per-run suffix keeps
 * descriptions distinct in a database that other runs also fill. The assertions compare the
 * returned identifiers with those of the saved statuses.
 */
package com.fenrevio.basementorservice.service.impl.wmsstatuspedido;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.WmsStatusPedido;
import com.fenrevio.basementor.model.vo.WmsStatusPedidoGrupoUsuario;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Master-data CRUD for stock/WMS: WMS order statuses saved with their user groups are offered,
 * by name, to the users of those groups while they are active.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceWmsStatusPedidoImplTest {

    @Autowired
    ServiceWmsStatusPedidoImpl service;

    /**
     * Builds a status with exactly one group link and saves it with a fresh validator; getResult
     * yields the saved status, whose identifier the test later compares.
     */
    private WmsStatusPedido status(String descricao, short ativo, Grupo grupo) {
        WmsStatusPedido s = new WmsStatusPedido();
        s.setDescricao(descricao);
        s.setAtivo(ativo);
        WmsStatusPedidoGrupoUsuario g = new WmsStatusPedidoGrupoUsuario();
        g.setGrupo(grupo);
        s.getGruposUsuarios().add(g);
        return service.saveOrUpdateValidate(s, new ValidGenericEntitiesImpl<>()).getResult();
    }

    @Test
    void activeStatusesOfAGroupAreListedByName() {
        // The per-run suffix on every description keeps rows from earlier runs from matching or
        // reordering the results.
        String u = FixturesSuprimentos.unico();
        Grupo separadores = new Grupo();
        separadores.setDescricao("Separadores " + u);
        Grupo conferentes = new Grupo();
        conferentes.setDescricao("Conferentes " + u);
        save(separadores, conferentes);
        WmsStatusPedido separando = status("Separando " + u, (short) 1, separadores);
        WmsStatusPedido aguardando = status("Aguardando " + u, (short) 1, separadores);
        // ativo 0 makes this status inactive; it shares the group only so the query has a row it
        // must leave out.
        status("Antigo " + u, (short) 0, separadores);
        status("Conferindo " + u, (short) 1, conferentes);

        List<Long> ids = service.getWmsSituacoesByGrupo(separadores).stream().map(DTOEntidadeRes::getIdentificador).collect(Collectors.toList());
        // The expected order is alphabetical: "Aguardando …" comes before "Separando …" although
        // it was saved second, so this checks sorting, not insertion order, and the absence of the
        // inactive "Antigo …".
        assertEquals(List.of(aguardando.getIdentificador(), separando.getIdentificador()), ids);
        // conferentes has only its own active status, so none of the separadores statuses may
        // appear in its list.
        assertEquals(1, service.getWmsSituacoesByGrupo(conferentes).size());
    }
}
