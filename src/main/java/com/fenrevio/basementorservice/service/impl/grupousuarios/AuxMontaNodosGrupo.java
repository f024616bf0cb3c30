/*
 * Rebuilds a DTO tree from a flat NodoGrupo list whose first element is the root, such as the list
 * AuxListaNodos produces. A row becomes a child of a DTO when its parent's identifier equals that
 * DTO's identifier. Placed rows are removed from the caller's list, and the finished tree is
 * sorted by description at every level.
 */
package com.fenrevio.basementorservice.service.impl.grupousuarios;

import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;

import java.util.Collections;
import java.util.List;

public class AuxMontaNodosGrupo {

    public DTONodoGrupo getDTONodoGrupoPrincipal(List<NodoGrupo> nodos) {
        NodoGrupo principalNodo = nodos.get(0);
        DTONodoGrupo voNodo = toVONodoGrupo(principalNodo);
        montaGrupoInternal(voNodo, nodos);
        ordenar(voNodo);
        return voNodo;
    }

    private void montaGrupoInternal(DTONodoGrupo aux, List<NodoGrupo> nodos) {
        for (int i = 0; i < nodos.size(); i++) {
            NodoGrupo nodo = nodos.get(i);
            // Rows with no parent, such as a top-level root, are skipped. Example: [R id 1, A
            // parent 1, B parent 2] gives R→A once A is removed, then A→B inside the recursion,
            // leaving [R].
            if ((nodo.getNodoGrupoPai() != null)) {
                if (TMethods.isEquals(nodo.getNodoGrupoPai().getIdentificador(), aux.getIdentificador())) {
                    DTONodoGrupo d = toVONodoGrupo(nodo);
                    aux.getNodoGrupo().add(d);
                    nodos.remove(nodo);
                    montaGrupoInternal(d, nodos);
                    // the list changed, scan again from the start
                    i = -1;
                }
            }
        }
    }

    private void ordenar(DTONodoGrupo df) {
        if ((df != null) && (df.getNodoGrupo() != null)) {
            // A null description compares equal to anything, so such entries are not ordered by
            // description.
            Collections.sort(df.getNodoGrupo(), (DTONodoGrupo o1, DTONodoGrupo o2) -> {
                if ((o1 != null) && (o1.getNodoDescricao() != null) && (o2 != null) && (o2.getNodoDescricao() != null)) {
                    return o1.getNodoDescricao().compareTo(o2.getNodoDescricao());
                }
                return 0;
            });
            for (DTONodoGrupo aux : df.getNodoGrupo()) {
                ordenar(aux);
            }
            return;
        }
    }

    private DTONodoGrupo toVONodoGrupo(NodoGrupo nodoGrupo) {
        DTONodoGrupo dto = new DTONodoGrupo();
        dto.setAcessar(nodoGrupo.getAcessar());
        dto.setClonar(nodoGrupo.getClonar());
        dto.setEditar(nodoGrupo.getEditar());
        dto.setExcluir(nodoGrupo.getExcluir());
        dto.setExcluirMultiplos(nodoGrupo.getExcluirMultiplos());
        dto.setIdentificador(nodoGrupo.getIdentificador());
        dto.setInserir(nodoGrupo.getInserir());
        // The node fields are read through getNodo(), which must be non-null here.
        dto.setNodoIdentificador(nodoGrupo.getNodo().getIdentificador());
        dto.setPesquisar(nodoGrupo.getPesquisar());
        dto.setNodoDescricao(nodoGrupo.getNodo().getDescricao());
        dto.setNodoPathWeb(nodoGrupo.getNodo().getPathWeb());
        return dto;
    }
}
