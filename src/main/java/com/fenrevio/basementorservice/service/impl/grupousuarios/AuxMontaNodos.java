/*
 * Rebuilds a DTO tree from a flat list of Nodo rows whose first element is the root. A row becomes
 * a child of a DTO when its idChild equals that DTO's node identifier. Matched rows are removed
 * from the caller's list as they are placed, and the finished tree is sorted by description at
 * every level.
 */
package com.fenrevio.basementorservice.service.impl.grupousuarios;

import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AuxMontaNodos {

    public DTONodoGrupo getDTONodoGrupoPrincipal(List<Nodo> nodos) {
        Nodo principalNodo = nodos.get(0);
        DTONodoGrupo voNodo = toVONodoGrupo(principalNodo);
        montaGrupoInternal(voNodo, nodos);
        ordernar(voNodo);
        return voNodo;
    }

    private void montaGrupoInternal(DTONodoGrupo aux, List<Nodo> nodos) {
        for (int i = 0; i < nodos.size(); i++) {
            Nodo nodo = nodos.get(i);
            if ((nodo.getIdChild() != null)
                    && TMethods.isEquals(nodo.getIdChild(), aux.getNodoIdentificador())) {
                DTONodoGrupo d = toVONodoGrupo(nodo);
                aux.getNodoGrupo().add(d);
                // Removing the row keeps it from being attached twice and shrinks the list that
                // each recursion step scans.
                nodos.remove(nodo);
                montaGrupoInternal(d, nodos);
                // the list changed, scan again from the start
                i = -1;
            }
        }
    }

    private void ordernar(DTONodoGrupo df) {
        if ((df != null) && (df.getNodoGrupo() != null)) {
            Collections.sort(df.getNodoGrupo(), new Comparator<DTONodoGrupo>() {
                public int compare(DTONodoGrupo o1, DTONodoGrupo o2) {
                    // An entry with a null description compares equal to any other entry.
                    if ((o1 != null) && (o1.getNodoDescricao() != null) && (o2 != null) && (o2.getNodoDescricao() != null)) {
                        return o1.getNodoDescricao().compareTo(o2.getNodoDescricao());
                    }
                    return 0;
                }
            });
            for (DTONodoGrupo aux : df.getNodoGrupo()) {
                ordernar(aux);
            }
            return;
        }
    }

    /**
     * Only the identifier, description and web path are copied; permission fields stay unset.
     */
    private DTONodoGrupo toVONodoGrupo(Nodo n) {
        DTONodoGrupo v = new DTONodoGrupo();
        v.setNodoIdentificador(n.getIdentificador());
        v.setNodoDescricao(n.getDescricao());
        v.setNodoPathWeb(n.getPathWeb());
        return v;
    }
}
