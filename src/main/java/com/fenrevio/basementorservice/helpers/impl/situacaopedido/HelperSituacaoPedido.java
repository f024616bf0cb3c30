/*
 * Decides whether an order situation is released to a user group. It scans the situation's group
 * links for one whose group ToolMethods.isEquals matches to the given group. A null situation,
 * group list or group gives false.
 */
package com.fenrevio.basementorservice.helpers.impl.situacaopedido;

import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.SituacaoPedidosGrupo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperSituacaoPedido {

    public Boolean situacaoLiberadaAoGrupo(SituacaoPedidos situacaoPedidos, Grupo grupo) {
        if (situacaoPedidos == null
                || situacaoPedidos.getGrupoUsuarios() == null
                || grupo == null) {
            return false;
        }

        // Returns on the first match, so duplicate links for the same group change nothing; an
        // empty list gives false.
        for (SituacaoPedidosGrupo sitGr : situacaoPedidos.getGrupoUsuarios()) {
            if (ToolMethods.isEquals(sitGr.getGrupo(), grupo)) {
                return true;
            }
        }
        return false;
    }

}
