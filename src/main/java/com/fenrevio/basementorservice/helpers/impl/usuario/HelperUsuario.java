/*
 * Answers group-membership questions for a user within an Empresa by scanning the user's
 * UsuarioEmpresa links, where each link pairs one Empresa with one Grupo. getGrupo returns the
 * group of the first link for an empresa, and existeGrupo tests one group–empresa pair. Both
 * existeAoMenosUmGrupo overloads loop over a list of groups, or of SituacaoPedidosGrupo that wrap
 * them, and call existeGrupo until one matches. The class keeps no state.
 */
package com.fenrevio.basementorservice.helpers.impl.usuario;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Grupo;
import com.fenrevio.basementor.model.vo.SituacaoPedidosGrupo;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;

import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperUsuario {

    public Grupo getGrupo(UsuarioBasico user, Empresa emp) {
        if (user == null) {
            return null;
        }
        if (emp == null) {
            return null;
        }
        // Matching uses Empresa.equals, so if several links name the same empresa the first in
        // list order wins. When no link matches, null is returned, just as for null arguments.
        Optional<UsuarioEmpresa> found = user.getEmpresas().stream().filter(i -> i.getEmpresa().equals(emp)).findFirst();
        return found.isPresent() ? found.get().getGrupo() : null;
    }

    public boolean existeGrupo(UsuarioBasico user, Grupo grupo, Empresa empresa) {
        if (user == null) {
            return false;
        }
        if (grupo == null) {
            return false;
        }
        // A null empresa is not rejected here; it reaches equals(empresa) and, under the equals
        // contract, matches no link.
        Optional<UsuarioEmpresa> found = user.getEmpresas().stream().filter(i -> i.getGrupo().equals(grupo) && i.getEmpresa().equals(empresa)).findFirst();
        return found.isPresent();
    }

    public boolean existeAoMenosUmGrupo(UsuarioBasico user, List<Grupo> grupo, Empresa empresa) {
        if (user == null) {
            return false;
        }
        if (grupo == null) {
            return false;
        }
        // An empty list returns false. A null entry makes existeGrupo return false for that entry,
        // and the scan continues.
        for (Grupo gr : grupo) {
            if (existeGrupo(user, gr, empresa)) {
                return true;
            }
        }
        return false;
    }

    public boolean existeAoMenosUmGrupo(UsuarioBasico user, Empresa empresa, List<SituacaoPedidosGrupo> grupo) {
        if (user == null) {
            return false;
        }
        if (grupo == null) {
            return false;
        }
        for (SituacaoPedidosGrupo gr : grupo) {
            // Each SituacaoPedidosGrupo is unwrapped to its Grupo, and a null Grupo counts as no
            // match. A null element in the list throws NullPointerException.
            if (existeGrupo(user, gr.getGrupo(), empresa)) {
                return true;
            }
        }
        return false;
    }
}
