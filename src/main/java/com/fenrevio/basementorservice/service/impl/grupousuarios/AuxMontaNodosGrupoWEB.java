/*
 * Builds a DTO menu tree from a flat NodoGrupo list and keeps only the branches that lead to nodes
 * usable in the requested system type, then sorts by description. Tree building follows the parent
 * links as in AuxMontaNodosGrupo and removes placed rows from the caller's list. The filter then
 * prunes the tree, and sorting runs only on what survives.
 */
package com.fenrevio.basementorservice.service.impl.grupousuarios;

import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemaWEB;
import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class AuxMontaNodosGrupoWEB {

    public DTONodoGrupo getDTONodoGrupoPrincipal(List<NodoGrupo> nodos, EnumConstTipoSistemaWEB tipo) {
        NodoGrupo principalNodo = nodos.get(0);
        DTONodoGrupo voNodo = toVONodoGrupo(principalNodo);
        montaGrupoInternal(voNodo, nodos);
        // The filter returns null when no node in the tree is valid, and that null is what the
        // caller receives; ordernar accepts null.
        voNodo = filtrarWeb(voNodo, tipo);
        ordernar(voNodo);
        return voNodo;
    }

    private DTONodoGrupo filtrarWeb(DTONodoGrupo aux, EnumConstTipoSistemaWEB tipo) {
        List<DTONodoGrupo> ret = new LinkedList<>();
        // A valid node is returned with its whole subtree untouched, and its children are not
        // filtered.
        if (isValidNodo(aux, tipo)) {
            return aux;
        }
        for (DTONodoGrupo dTONodoGrupo : aux.getNodoGrupo()) {
            DTONodoGrupo temp = filtrarWeb(dTONodoGrupo, tipo);
            if (temp != null) {
                ret.add(temp);
            }
        }
        // An invalid node keeps only the children that survived. Example for WEB: a root without a
        // path, child X with a path and no type, and child Y with no path or children. X is kept
        // whole, Y becomes null, so the root keeps [X].
        aux.setNodoGrupo(ret);
        if (aux.getNodoGrupo().isEmpty()) {
            return null;
        }
        return aux;
    }

    private void montaGrupoInternal(DTONodoGrupo aux, List<NodoGrupo> nodos) {
        for (int i = 0; i < nodos.size(); i++) {
            NodoGrupo nodo = nodos.get(i);
            if ((nodo.getNodoGrupoPai() != null)) {
                // Matches on the NodoGrupo identifier, not the node identifier.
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

    private void ordernar(DTONodoGrupo df) {
        if ((df != null) && (df.getNodoGrupo() != null)) {
            Collections.sort(df.getNodoGrupo(), (DTONodoGrupo o1, DTONodoGrupo o2) -> {
                if ((o1 != null) && (o1.getNodoDescricao() != null) && (o2 != null) && (o2.getNodoDescricao() != null)) {
                    return o1.getNodoDescricao().compareTo(o2.getNodoDescricao());
                }
                return 0;
            });
            for (DTONodoGrupo aux : df.getNodoGrupo()) {
                ordernar(aux);
            }
            return;
        }
    }

    private DTONodoGrupo toVONodoGrupo(NodoGrupo n) {
        DTONodoGrupo v = new DTONodoGrupo();
        v.setAcessar(n.getAcessar());
        v.setClonar(n.getClonar());
        v.setEditar(n.getEditar());
        v.setExcluir(n.getExcluir());
        v.setExcluirMultiplos(n.getExcluirMultiplos());
        v.setNodoVoClasses(n.getNodo().getVoClasses());
        v.setIdentificador(n.getIdentificador());
        // The node's access type becomes the enum value that isValidNodo compares against.
        v.setTipoSistema(EnumConstTipoSistemaWEB.get(n.getNodo().getTipoAcessoSistema()));
        v.setInserir(n.getInserir());
        v.setNodoIdentificador(n.getNodo().getIdentificador());
        v.setPesquisar(n.getPesquisar());
        v.setNodoDescricao(n.getNodo().getDescricao());
        v.setNodoPathWeb(n.getNodo().getPathWeb());
        return v;
    }

    private boolean isValidNodo(DTONodoGrupo aux, EnumConstTipoSistemaWEB tipo) {
        if (!ToolMethods.isStrWithData(aux.getNodoPathWeb())) {
            return false;
        }
        // The literal text null, in any letter case, counts as no path.
        if (aux.getNodoPathWeb().equalsIgnoreCase("null")) {
            return false;
        }
        EnumConstTipoSistemaWEB tipoNodo = aux.getTipoSistema();
        if (tipoNodo == null) {
            // A node with no system type counts as WEB.
            tipoNodo = EnumConstTipoSistemaWEB.WEB;
        }
        return ToolMethods.isEquals(tipo, tipoNodo);
    }
}
