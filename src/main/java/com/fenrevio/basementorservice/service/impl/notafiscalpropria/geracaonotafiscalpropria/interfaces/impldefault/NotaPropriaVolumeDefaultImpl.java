/*
 * Computes one volume record from the invoice items and the billing options. Net weight sums each
 * item's unit weight plus packaging weight, times its total quantity. Gross weight adds the
 * billing options' packaging weight on top. getVolumes always reports volume number 1 with
 * quantity 1.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.impldefault;

import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaVolumeInterface;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

public class NotaPropriaVolumeDefaultImpl implements NotaPropriaVolumeInterface {

    private final OpcoesFaturamento opcoesFaturamento;
    private final List<? extends NotaPropriaItemInterface> itensNota;

    public NotaPropriaVolumeDefaultImpl(OpcoesFaturamento opcoesFaturamento, List<? extends NotaPropriaItemInterface> itensNota) {
        this.opcoesFaturamento = opcoesFaturamento;
        this.itensNota = itensNota;
    }

    /**
     * Compound assignment of a double into the int truncates the running sum after each item.
     * Example: 10 units at 4 per volume adds 2.5, so qtd becomes 2, and a second such item gives
     * (int) 4.5, which is 4.
     */
    public Integer getQuantidadeVolumes() {
        int qtd = 0;
        for (NotaPropriaItemInterface i : itensNota) {
            double qtdPorVolume = i.getProduto().getQtdVolume();
            // A zero or negative per-volume count is treated as 1, which avoids division by zero
            // and counts each unit as one volume.
            if (qtdPorVolume <= 0) {
                qtdPorVolume = 1;
            }
            qtd += i.getQuantidadeTotal() / qtdPorVolume;
        }
        return qtd;
    }

    public Double getPesoBruto() {
        double pesoEmbalagem = 0.0;
        if (opcoesFaturamento.getEmbalagem() != null) {
            pesoEmbalagem = opcoesFaturamento.getEmbalagem().getPeso();
        }
        return getPesoLiquido() + pesoEmbalagem;
    }

    public Double getPesoLiquido() {
        double peso = 0.0;
        for (NotaPropriaItemInterface i : itensNota) {
            // Example: unit weight 0.5, packaging 0.1 and quantity 10 add 6.0.
            peso += (i.getProduto().getPesoUnitario() + i.getProduto().getPesoEmbalagem()) * i.getQuantidadeTotal();
        }
        return peso;
    }

    @Override
    public List<VolumeNFe> getVolumes() {
        VolumeNFe v = new VolumeNFe();
        v.setEmbalagem(opcoesFaturamento.getEmbalagem());
        v.setNumeroVolume(1L);
        v.setQuantidade(1);
        // getPesoBruto recomputes the net weight itself, so the items are walked again for each
        // weight.
        v.setPesoBruto(getPesoBruto());
        v.setPesoLiquido(getPesoLiquido());
        return ToolMethods.toList(v);
    }
}
