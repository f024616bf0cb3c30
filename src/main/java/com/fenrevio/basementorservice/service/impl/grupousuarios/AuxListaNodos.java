/*
 * Flattens a DTO tree of group nodes into NodoGrupo entities, keeping a node when its acessar is
 * affirmative or when one of its descendants is kept. Each child is converted, linked to its
 * converted parent and appended after its kept descendants; the root goes first, but only if
 * something below it was kept.
 */
package com.fenrevio.basementorservice.service.impl.grupousuarios;

import com.fenrevio.basementor.model.vo.NodoGrupo;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.touchvomodel.vo.grupo.web.DTONodoGrupo;

import java.util.LinkedList;
import java.util.List;

public class AuxListaNodos {

    List<NodoGrupo> getNodos(DTONodoGrupo nodoGrupo) throws ExceptionReflection {
        ToolDTOBuilder<NodoGrupo, DTONodoGrupo> tool = new ToolDTOBuilder<>(NodoGrupo.class, DTONodoGrupo.class);
        List<NodoGrupo> nodos = new LinkedList<>();
        NodoGrupo root = toNodoGrupo(nodoGrupo, tool);
        if (getNodos(root, nodos, nodoGrupo.getNodoGrupo(), tool)) {
            // Example: root R, child A affirmative, grandchild B not; B is dropped, A is kept, and
            // the result is [R, A]. When nothing is kept, the list stays empty.
            nodos.add(0, root);
        }
        return nodos;
    }

    private boolean getNodos(NodoGrupo princ, List<NodoGrupo> nodos, List<DTONodoGrupo> nodosDTO, ToolDTOBuilder<NodoGrupo, DTONodoGrupo> tool) throws ExceptionReflection {
        boolean acessar = false;
        for (DTONodoGrupo tempN : nodosDTO) {
            NodoGrupo aux = toNodoGrupo(tempN, tool);
            aux.setNodoGrupoPai(princ);
            // The subtree is always visited first, so kept descendants are added whether or not
            // this node's acessar is affirmative.
            if (getNodos(aux, nodos, tempN.getNodoGrupo(), tool)
                    || TMethods.isAffirmative(tempN.getAcessar())) {
                acessar = true;
                nodos.add(aux);
            }
        }
        return acessar;
    }

    private NodoGrupo toNodoGrupo(DTONodoGrupo nodoGrupo, ToolDTOBuilder<NodoGrupo, DTONodoGrupo> tool) throws ExceptionReflection {
        // Field copying is done by the ToolDTOBuilder built for this NodoGrupo and DTONodoGrupo
        // pair.
        return tool.toEntity(nodoGrupo);
    }
}
