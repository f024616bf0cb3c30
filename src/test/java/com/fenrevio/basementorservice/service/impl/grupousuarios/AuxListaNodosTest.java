/*
 * Builds a small DTO menu tree in memory and checks how AuxListaNodos flattens it into NodoGrupo
 * entities that keep their parent links. No Spring context or database is involved.
 */
package com.fenrevio.basementorservice.service.impl.grupousuarios;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;

import java.util.List;

import org.junit.jupiter.api.Test;

class AuxListaNodosTest {

    /**
     * Builds one DTO node with the given id and access value and attaches the given children. It
     * relies on getNodoGrupo returning a mutable list.
     */
    private DTONodoGrupo nodo(long id, double acessar, DTONodoGrupo... filhos) {
        DTONodoGrupo d = new DTONodoGrupo();
        d.setIdentificador(id);
        d.setAcessar(acessar);
        d.getNodoGrupo().addAll(List.of(filhos));
        return d;
    }

    @Test
    void grantedChildrenOfAGrantedNodeAreKept() throws Exception {
        // Root 1 has access 0, while child 2 and grandchild 3 have access 1.
        DTONodoGrupo menu = nodo(1, 0, nodo(2, 1, nodo(3, 1)));
        List<NodoGrupo> nodos = new AuxListaNodos().getNodos(menu);
        // The expected order puts the root first and the grandchild before its own parent, and
        // node 3 keeps node 2 as its parent.
        assertEquals(List.of(1L, 3L, 2L), nodos.stream().map(NodoGrupo::getIdentificador).toList());
        assertEquals(2L, nodos.get(1).getNodoGrupoPai().getIdentificador());
    }
}
