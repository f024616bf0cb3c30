/*
 * Copies an order into a new one, excluding two property paths from the deep copy, then resets
 * everything tied to the source order's lifecycle. The copy gets new issue and creation dates and
 * the thread's logged user. It loses payments, shipments, transfers, agronomic prescriptions,
 * logs, and every per-item release and production-plan entry.
 */
package com.fenrevio.basementorservice.clones.impl;

import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ItemPedidoEmbalagemProduto;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.clones.CloneEntityImpl;
import com.fenrevio.basementortools.tools.clone.ToolClone;

import java.util.Date;
import java.util.LinkedList;

import org.springframework.stereotype.Component;

@Component
public class ClonePedido extends CloneEntityImpl<Pedido> {

    /**
     * Kept per calling thread; must be set before cloning, or the copy's user is null.
     */
    private final ThreadLocal<Usuario> loggedUser = new ThreadLocal<>();

    @Override
    public Pedido cloneEntity(Pedido toClone) throws ExceptionReflection {
        Pedido vo = toClone;
        // The copy starts without the payment entries; the order passed in keeps its own.
        vo = ToolClone.cloneEntity(vo, new String[]{"itemPedido.verbaVendaRepItem.itemPedido", "infPagamentoPedido"});
        vo.setInfPagamentoPedido(new LinkedList<>());
        vo.setDataEmissao(new Date());
        vo.setDataCadastro(new Date());
        // Emptied in place, unlike the neighbouring lists, which are replaced by new LinkedLists.
        vo.getExpedicao().clear();
        vo.setTransferencias(new LinkedList<>());
        vo.setReceitasAgronomicas(new LinkedList<>());
        vo.setCotacaoVendas(null);
        vo.setLiberacaoPedidoPed(null);
        // Code, release, unification, sync serial, cash-control, mobile id and title-generation
        // links are nulled, so the copy carries none of the source order's identifiers.
        vo.setCodigoPedido(null);
        vo.setLiberacaoMTC(null);
        vo.setLogsPedido(new LinkedList<>());
        vo.setUnificacaoPedido(null);
        vo.setSerialForSync(null);
        vo.setNfceControleCaixa(null);
        vo.setIdPedidoMobile(null);
        vo.setGeracaoTituloPedido(null);
        // The source order's user is replaced by whoever is set for the calling thread.
        vo.setUsuario(getLoggedUser());
        // For each item, release entries and each grid row's two production-plan lists are
        // emptied. The fiscal record and every packaging entry are re-pointed at the copied item.
        for (ItemPedido itemPedido : vo.getItemPedido()) {
            itemPedido.setLiberacaoPedPedItem(new LinkedList<>());
            for (GradeItemPedido gradeItemPedido : itemPedido.getGradeItemPedido()) {
                gradeItemPedido.setItensPlanProdEncProd(new LinkedList<>());
                gradeItemPedido.setItensPlanProdLinProd(new LinkedList<>());
            }
            if (itemPedido.getItemPedidoFiscal() != null) {
                itemPedido.getItemPedidoFiscal().setItemPedido(itemPedido);
            }
            for (ItemPedidoEmbalagemProduto emb : itemPedido.getItemPedidoEmbalagemProduto()) {
                emb.setItemPedido(itemPedido);
            }
        }

        return vo;
    }

    public Usuario getLoggedUser() {
        return loggedUser.get();
    }

    public void setLoggedUser(Usuario loggedUser) {
        this.loggedUser.set(loggedUser);
    }

}
