/*
 * Holds one LiberacaoPedido between build and get, and decides whether a user may release a
 * blocked order item. isLiberarItem does not read the held object. It finds the user's company
 * link for the logged-in company, then checks whether the item's blocking rule lists that link's
 * user group.
 */
package com.fenrevio.basementorservice.helpers.impl.liberacaopedidos;

import com.fenrevio.basementor.model.vo.ConfigValPedidosItGrupo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LiberacaoPedido;
import com.fenrevio.basementor.model.vo.LiberacaoPedidoPedItem;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class HelperLiberacaoPedidos implements AbstractHelper<LiberacaoPedido> {

    /**
     * Set by build and read by get. Spring's default singleton scope gives every caller of this
     * bean the same field.
     */
    private LiberacaoPedido grupoNecCompra;

    @Override
    public LiberacaoPedido get() {
        return grupoNecCompra;
    }

    @Override
    public HelperLiberacaoPedidos build(LiberacaoPedido grupoNecCompra) {
        this.grupoNecCompra = grupoNecCompra;
        return this;
    }

    /**
     * Checks run in this order: no blocking rule gives true; no logged company gives false; a null
     * user or basic user gives false. Otherwise the result is true only if the group on the
     * matching company link appears in the rule's group list.
     */
    public boolean isLiberarItem(LiberacaoPedidoPedItem vo, Empresa empresaLogada, Usuario usuario) {
        if (vo.getItemValBloqueio() == null) {
            return true;
        }
        if (empresaLogada == null) {
            return false;
        }
        if (usuario != null && usuario.getUsuarioBasico() != null) {
            // Takes the first company link whose company matches empresaLogada under
            // TMethods.isEquals. With no match, the user has no group in this company.
            Optional<UsuarioEmpresa> found = usuario.getUsuarioBasico().getEmpresas().stream().filter(i -> TMethods.isEquals(i.getEmpresa(), empresaLogada)).findFirst();
            if (!found.isPresent()) {
                return false;
            }
            // Group lists are compared with equals, so two group objects match only if their
            // equals says so.
            Optional<ConfigValPedidosItGrupo> op = vo.getItemValBloqueio().getGrupoUsuarios().stream().filter(gr -> gr.getGrupoUsuarios().equals(found.get().getGrupo())).findFirst();
            return op.isPresent();
        }
        return false;
    }
}
