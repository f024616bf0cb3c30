/*
 * Creates Expedicao shipping records and links them to an order (Pedido), a pre-billing note
 * (PreFaturamentoNF) or a pre-billing order (PreFaturamentoPed), and deep-copies an existing
 * record. Every getNovaExpedicao overload starts from the private factory, which sets the creation
 * date, an empty package list and the company. Each overload then wires the owner-side link as
 * well as the shipment-side one. The getExpedicaoAberta overloads reuse an existing shipment and
 * create one only when none is present.
 */
package com.fenrevio.basementorservice.components.expedicao;

import com.fenrevio.basementor.model.deprecated.PreFaturamentoPed;
import com.fenrevio.basementor.model.vo.EmbalagemExpedicao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.ItemEmbalagemExpedicao;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.PreFaturamentoNF;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompExpedicao {

    /**
     * Returns the first shipment when the order's list has data; otherwise it creates one and
     * appends it, so a second call on the same order returns that same object.
     */
    public Expedicao getExpedicaoAberta(Pedido pedido) {
        if (ToolMethods.isWithData(pedido.getExpedicao())) {
            return pedido.getExpedicao().get(0);
        } else {
            return getNovaExpedicao(pedido);
        }
    }

    /**
     * Appends to pedido.getExpedicao(), so that list must be non-null and modifiable.
     */
    public Expedicao getNovaExpedicao(Pedido pedido) {
        Expedicao exp = getNovaExpedicao(pedido.getEmpresa());
        exp.setPedido(pedido);
        pedido.getExpedicao().add(exp);
        return exp;
    }

    /**
     * The pre-billing note holds a single shipment; a null link is what triggers creation.
     */
    public Expedicao getExpedicaoAberta(PreFaturamentoNF vo) {
        if (vo.getExpedicao() != null) {
            return vo.getExpedicao();
        } else {
            return getNovaExpedicao(vo);
        }
    }

    public Expedicao getNovaExpedicao(PreFaturamentoNF pedido) {
        Expedicao exp = getNovaExpedicao(pedido.getEmpresa());
        exp.setPreFaturamentoNF(pedido);
        pedido.setExpedicao(exp);
        return exp;
    }

    /**
     * The pre-billing order gets the back-reference, but the order is only set on the shipment and
     * is not added to the order's own shipment list.
     */
    public Expedicao getNovaExpedicao(PreFaturamentoPed preFaturamentoPed, Pedido pedido) {
        Expedicao exp = getNovaExpedicao(preFaturamentoPed.getEmpresa());
        exp.setPreFaturamentoPed(preFaturamentoPed);
        preFaturamentoPed.setExpedicao(exp);
        exp.setPedido(pedido);
        return exp;
    }

    @SuppressWarnings("Duplicates")
    public Expedicao clonarExpedicao(Expedicao expOld) {
        Expedicao expNew = new Expedicao();
        expNew.setConferida(expOld.getConferida());
        expNew.setDataCadastro(expOld.getDataCadastro());
        expNew.setDataAtualizacao(expOld.getDataAtualizacao());
        expNew.setEmbalagemExpedicao(expOld.getEmbalagemExpedicao());
        expNew.setEmpresa(expOld.getEmpresa());
        expNew.setUsuario(expOld.getUsuario());

        List<EmbalagemExpedicao> embalagens = new ArrayList<>();
        for (EmbalagemExpedicao embOld : expOld.getEmbalagemExpedicao()) {
            EmbalagemExpedicao embNew = new EmbalagemExpedicao();
            embNew.setDataConferencia(embOld.getDataConferencia());
            embNew.setEmbalagem(embOld.getEmbalagem());
            embNew.setEmbalagemProdOS(embOld.getEmbalagemProdOS());
            embNew.setExpedicao(expNew);
            embNew.setLacraEmbalagem(embOld.getLacraEmbalagem());
            embNew.setNrEmbalagem(embOld.getNrEmbalagem());
            embNew.setOpcaoCaixa(embOld.getOpcaoCaixa());
            embNew.setPesoBruto(embOld.getPesoBruto());
            embNew.setPesoLiquido(embOld.getPesoLiquido());
            embNew.setUsuario(embOld.getUsuario());
            embNew.setVolume(embOld.getVolume());
            embNew.setVolumeUtilizado(embOld.getVolumeUtilizado());
            List<ItemEmbalagemExpedicao> itens = new ArrayList<>();
            for (ItemEmbalagemExpedicao itemOld : embOld.getItemEmbalagemExpedicao()) {
                ItemEmbalagemExpedicao itemNew = new ItemEmbalagemExpedicao();
                itemNew.setEmbalagemExpedicao(embNew);
                itemNew.setGradeCor(itemOld.getGradeCor());
                itemNew.setQuantidade(itemOld.getQuantidade());
                itens.add(itemNew);
            }
            embNew.setItemEmbalagemExpedicao(itens);
            embalagens.add(embNew);
        }
        expNew.setEmbalagemExpedicao(embalagens);
        return expNew;
    }

    /**
     * Common base for every new shipment: current date, company, and an empty mutable package list
     * ready for appends.
     */
    private Expedicao getNovaExpedicao(Empresa e) {
        Expedicao exp = new Expedicao();
        exp.setDataCadastro(new Date());
        exp.setEmbalagemExpedicao(new ArrayList<>());
        exp.setEmpresa(e);
        return exp;
    }
}
