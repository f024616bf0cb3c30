/*
 * Builds the list of NF-e volumes for an expedition from the billing options. getVolumes runs
 * three steps in a fixed order, and each step works on the same volume list. The first step
 * creates the volumes: none, a single volume in the configured package, or one volume per distinct
 * package. The second sets or replaces each volume's quantity. The third may replace the weights
 * with order-based weights spread across the volumes. Item weights and per-product volume counts
 * come from listItens, which is passed in at construction.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.pedido;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoPesoNFe;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoQtdVolNFe;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoVolNFe;
import com.fenrevio.basementor.model.vo.EmbalagemExpedicao;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaVolumeInterface;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public class PedidoVolumeDefaultImpl implements NotaPropriaVolumeInterface {

    private final OpcoesFaturamento opcoesFaturamento;
    private final Expedicao expedicao;
    /**
     * Order items used for the weight sums and for the per-product volume counts; the expedition's
     * own order items are read separately by criarQtdConfPedido.
     */
    private final List<PedidoItemImpl> listItens;

    public PedidoVolumeDefaultImpl(OpcoesFaturamento opcoesFaturamento, Expedicao expedicao, List<PedidoItemImpl> listItens) {
        this.opcoesFaturamento = opcoesFaturamento;
        this.expedicao = expedicao;
        this.listItens = listItens;
    }

    @Override
    public List<VolumeNFe> getVolumes() throws ExceptionBase {
        // A missing expedition gives null, not an empty list, so callers must check for null.
        if (expedicao == null) {
            return null;
        }
        if (TMethods.isNull(opcoesFaturamento.getTipoEmbalagemVolNFe())) {
            throw new ExceptionInvalidData("E.ERP.0228.005", new Object[]{opcoesFaturamento});
        }
        // The order matters: quantities must be final before definirPesoVolume, because it
        // multiplies package weight by quantity.
        List<VolumeNFe> vols = definirEmbalagens(expedicao, opcoesFaturamento);
        definirQtdVolumes(vols, expedicao, opcoesFaturamento);
        definirPesoVolume(vols, opcoesFaturamento);
        return vols;
    }

    private List<VolumeNFe> definirEmbalagens(Expedicao expedicao, OpcoesFaturamento opcoesFat) throws ExceptionInvalidData {
        // The weight type is required even when the packaging option creates no volumes.
        if (TMethods.isNull(opcoesFat.getTipoPesoExpedicaoVolNFe())) {
            throw new ExceptionInvalidData("E.ERP.0228.001", new Object[]{expedicao, opcoesFat});
        }
        if (TMethods.isEquals(opcoesFat.getTipoEmbalagemVolNFe(), EnumConstOpFatTipoVolNFe.TIPO_VOL_NFE_EMB_NAO_CRIAR.getValue())) {
            return new LinkedList<>();
        }
        if (TMethods.isEquals(opcoesFat.getTipoEmbalagemVolNFe(), EnumConstOpFatTipoVolNFe.TIPO_VOL_NFE_EMB_UNICA.getValue())) {
            return criarVolumeUnico(expedicao, opcoesFat);
        }
        if (TMethods.isEquals(opcoesFat.getTipoEmbalagemVolNFe(), EnumConstOpFatTipoVolNFe.TIPO_VOL_NFE_EMB_EXPEDICAO.getValue())) {
            return criarVariosVolumesWms(expedicao);
        }
        // An unrecognised packaging type yields an empty list, which makes the later quantity and
        // weight steps return early.
        return new LinkedList<>();
    }

    /**
     * Sums the total quantities of the expedition's order items and splits that sum evenly over
     * the volumes, replacing their current quantities; for example, 10 units over 3 volumes gives
     * 3, 3 and 4.
     */
    private void criarQtdConfPedido(List<VolumeNFe> volumes, Expedicao expedicao) {
        int nrVolumesTotal = 0;
        for (ItemPedido itemPedido : expedicao.getPedido().getItemPedido()) {
            nrVolumesTotal += itemPedido.getQuantidadeTotal();
        }
        // Integer division; the caller returns early on an empty list, so the divisor is never
        // zero here.
        int nrVolumesAux = (nrVolumesTotal / volumes.size());
        int total = 0;
        VolumeNFe last = null;
        for (VolumeNFe volume : volumes) {
            volume.setQuantidade(nrVolumesAux);
            total += nrVolumesAux;
            last = volume;
        }
        // o resto da divisão fica no último volume
        if (last != null) {
            last.setQuantidade(last.getQuantidade() + (nrVolumesTotal - total));
        }
    }

    /**
     * Counts the volumes each item needs as its quantity divided by the product's units per
     * volume, rounded up (7 units at 3 per volume gives 3), then splits the total like
     * criarQtdConfPedido.
     */
    private void criarQtdConfPedidoVsVolume(List<VolumeNFe> volumes, Expedicao expedicao) throws ExceptionInvalidData {
        int nrVolumesTotal = 0;
        for (NotaPropriaItemInterface item : listItens) {
            // A zero or negative units-per-volume value would break the division, so it raises
            // E.ERP.0228.004 instead.
            if (item.getProduto().getQtdVolume() <= 0.0) {
                throw new ExceptionInvalidData("E.ERP.0228.004", new Object[]{item.getProduto()});
            }
            nrVolumesTotal += Math.ceil(item.getQuantidadeTotal() / item.getProduto().getQtdVolume());
        }
        int nrVolumesAux = (nrVolumesTotal / volumes.size());
        int total = 0;
        VolumeNFe last = null;
        for (VolumeNFe volume : volumes) {
            volume.setQuantidade(nrVolumesAux);
            total += nrVolumesAux;
            last = volume;
        }
        // o resto da divisão fica no último volume
        if (last != null) {
            last.setQuantidade(last.getQuantidade() + (nrVolumesTotal - total));
        }


    }

    /**
     * Builds one volume, numbered 1, using the package from the billing options; without that
     * package it throws E.ERP.0228.002.
     */
    private List criarVolumeUnico(Expedicao expedicao, OpcoesFaturamento opFat) throws ExceptionInvalidData {
        if (opFat.getEmbalagem() == null) {
            throw new ExceptionInvalidData("E.ERP.0228.002", new Object[]{expedicao, opFat});
        }
        VolumeNFe v = new VolumeNFe();
        v.setEmbalagem(opFat.getEmbalagem());
        v.setNumeroVolume(1L);

        double pesoBrutoTotal = 0.0;
        double pesoLiquidoTotal = 0.0;

        for (NotaPropriaItemInterface item : listItens) {
            // Net weight is quantity times unit weight; gross adds the product's packing weight
            // times quantity.
            double pesoLiquido = item.getQuantidadeTotal() * item.getProduto().getPesoUnitario();
            double pesoBruto = pesoLiquido + (item.getProduto().getPesoEmbalagem() * item.getQuantidadeTotal());
            pesoLiquidoTotal += pesoLiquido;
            pesoBrutoTotal += pesoBruto;
        }
        v.setPesoBruto(pesoBrutoTotal);
        v.setPesoLiquido(pesoLiquidoTotal);


        // The quantity is the number of WMS separation packages when a separation exists,
        // otherwise the number of expedition packages.
        if ((expedicao.getWmsPedido() != null) && (expedicao.getWmsPedido().getWmsSeparacaoPedido() != null)) {
            v.setQuantidade(expedicao.getWmsPedido().getWmsSeparacaoPedido().getEmbalagens().size());
        } else {
            v.setQuantidade(expedicao.getEmbalagemExpedicao().size());
        }
        // In expedition-weight mode, gross comes from the expedition packages plus the order
        // weight; otherwise it is the summed net weight plus one package weight.
        if (TMethods.isEquals(opFat.getTipoPesoExpedicaoVolNFe(), EnumConstOpFatTipoPesoNFe.TIPO_VOL_NFE_PESO_EXPEDICAO.getValue())) {
            v.setPesoBruto(getPesoBrutoExpedicaoPedido(expedicao, v));
        } else {
            v.setPesoBruto(v.getPesoLiquido() + v.getEmbalagem().getPeso());
        }

        return ToolMethods.toList(v);
    }

    /**
     * Adds up the tare (gross minus net) of each expedition package and adds the order's total
     * weight; for example, packages of 12/10 and 5/4 with an order weight of 50 give 3 + 50 = 53.
     */
    private Double getPesoBrutoExpedicaoPedido(Expedicao expedicao, VolumeNFe v) {
        Double pesoBruto = 0.0;
        for(EmbalagemExpedicao em: expedicao.getEmbalagemExpedicao()){
            pesoBruto += (em.getPesoBruto() - em.getPesoLiquido());
        }

        return pesoBruto + expedicao.getPedido().getPesoTotal();
    }

    /**
     * Makes one volume per distinct package, compared with TMethods.isEquals, numbered from 1 in
     * the order each package first appears; every further occurrence adds 1 to that volume's
     * quantity, so packages A, B, A give volume 1 (A, quantity 2) and volume 2 (B, quantity 1).
     */
    private List<VolumeNFe> criarVariosVolumesWms(Expedicao expedicao) throws ExceptionInvalidData {
        List<VolumeNFe> vols = new LinkedList<>();
        long nrEm = 1;
        // Expedition packages take priority; WMS separation packages are read only when the
        // expedition has none.
        if (expedicao.getEmbalagemExpedicao().isEmpty()) {
            if (expedicao.getWmsPedido() != null) {
                if (TMethods.isNull(expedicao.getWmsPedido().getWmsSeparacaoPedido())) {
                    throw new ExceptionInvalidData("E.ERP.0228.006", new Object[]{expedicao});
                }
                // Both the separation and its stock exit must exist, or E.ERP.0228.006 is thrown.
                if (TMethods.isNull(expedicao.getWmsPedido().getWmsSeparacaoPedido().getWmsSaidaEstoque())) {
                    throw new ExceptionInvalidData("E.ERP.0228.006", new Object[]{expedicao});
                }
                for (WmsSeparacaoPedidoEmb em : expedicao.getWmsPedido().getWmsSeparacaoPedido().getEmbalagens()) {
                    Optional<VolumeNFe> found = vols.stream().filter(i -> TMethods.isEquals(i.getEmbalagem(), em.getEmbalagem())).findFirst();
                    VolumeNFe vol;
                    if (found.isPresent()) {
                        vol = found.get();
                    } else {
                        vol = new VolumeNFe();
                        vol.setEmbalagem(em.getEmbalagem());
                        vol.setNumeroVolume(nrEm);
                        vols.add(vol);
                        nrEm++;
                    }
                    vol.setPesoLiquido(vol.getPesoLiquido() + em.getPesoUtilizado());
                    // For WMS packages, gross weight is the weight used plus the empty package's
                    // own weight.
                    vol.setPesoBruto(vol.getPesoBruto() + em.getPesoUtilizado() + em.getEmbalagem().getPeso());
                    vol.setQuantidade(vol.getQuantidade() + 1);
                }
            }
        } else {
            for (EmbalagemExpedicao em : expedicao.getEmbalagemExpedicao()) {
                Optional<VolumeNFe> found = vols.stream().filter(i -> TMethods.isEquals(i.getEmbalagem(), em.getEmbalagem())).findFirst();
                VolumeNFe vol;
                if (found.isPresent()) {
                    vol = found.get();
                } else {
                    vol = new VolumeNFe();
                    vol.setEmbalagem(em.getEmbalagem());
                    vol.setNumeroVolume(nrEm);
                    vols.add(vol);
                    nrEm++;
                }
                vol.setPesoBruto(vol.getPesoBruto() + em.getPesoBruto());
                vol.setPesoLiquido(vol.getPesoLiquido() + em.getPesoLiquido());
                vol.setQuantidade(vol.getQuantidade() + 1);
            }
        }
        // This also covers the case where the expedition has no packages and no WMS order.
        if (vols.isEmpty()) {
            throw new ExceptionInvalidData("E.ERP.0228.003", new Object[]{expedicao});
        }
        return vols;
    }

    /**
     * Sets each volume's quantity according to the billing option; the expedition option and any
     * unknown value keep the counts made during volume creation.
     */
    private void definirQtdVolumes(List<VolumeNFe> volumes, Expedicao expedicao, OpcoesFaturamento opcoesFat) throws ExceptionInvalidData {
        if (volumes.isEmpty()) {
            return;
        }
        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_UNICO.getValue())) {
            // The unique option forces every volume to quantity 1, whatever was counted before.
            volumes.forEach(i -> i.setQuantidade(1));
            return;
        }
        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_EXPEDICAO.getValue())) {
            return;
        }
        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO.getValue())) {
            criarQtdConfPedido(volumes, expedicao);
            return;
        }
        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO_VS_QTD_VOL_PROD.getValue())) {
            criarQtdConfPedidoVsVolume(volumes, expedicao);
            return;
        }

    }

    /**
     * Weight mode: expedition mode keeps the weights already set, order mode recalculates them
     * from the items, and any other value leaves them unchanged.
     */
    private void definirPesoVolume(List<VolumeNFe> volumes, OpcoesFaturamento opcoesFat) {
        if (volumes.isEmpty()) {
            return;
        }
        if (TMethods.isEquals(opcoesFat.getTipoPesoExpedicaoVolNFe(), EnumConstOpFatTipoPesoNFe.TIPO_VOL_NFE_PESO_EXPEDICAO.getValue())) {
            return;
        }
        if (TMethods.isEquals(opcoesFat.getTipoPesoExpedicaoVolNFe(), EnumConstOpFatTipoPesoNFe.TIPO_VOL_NFE_PESO_PEDIDO.getValue())) {
            double pesoBrutoTotal = 0.0;
            double pesoLiquidoTotal = 0.0;

            double pesoBrutoTotalDist = 0.0;
            double pesoLiquidoTotalDist = 0.0;

            for (NotaPropriaItemInterface item : listItens) {
                double pesoLiquido = item.getQuantidadeTotal() * item.getProduto().getPesoUnitario();
                double pesoBruto = pesoLiquido + (item.getProduto().getPesoEmbalagem() * item.getQuantidadeTotal());
                pesoLiquidoTotal += pesoLiquido;
                pesoBrutoTotal += pesoBruto;
            }

            // Each volume gets the total divided by the number of volumes, rounded to 2 decimals;
            // net 10 over 3 volumes gives 3.33 each.
            int nrVolumes = volumes.size();
            VolumeNFe last = null;
            for (VolumeNFe volume : volumes) {
                volume.setPesoLiquido(ToolFormatter.arrredondarNumero((pesoLiquidoTotal / nrVolumes), 2));
                volume.setPesoBruto(ToolFormatter.arrredondarNumero((pesoBrutoTotal / nrVolumes), 2));
                pesoBrutoTotalDist += volume.getPesoBruto();
                pesoLiquidoTotalDist += volume.getPesoLiquido();
                last = volume;
            }
            // The last volume takes the rounding remainder so the totals still match, for example
            // 3.33 + 0.01 = 3.34.
            if (last != null) {
                last.setPesoBruto(last.getPesoBruto() + (pesoBrutoTotal - pesoBrutoTotalDist));
                last.setPesoLiquido(last.getPesoLiquido() + (pesoLiquidoTotal - pesoLiquidoTotalDist));
            }

            // Packaging weight is added to gross only after the split, scaled by each volume's
            // final quantity.
            for (VolumeNFe volume : volumes) {
                volume.setPesoBruto(volume.getPesoBruto() + (volume.getEmbalagem().getPeso() * volume.getQuantidade()));
            }


        }
    }

}
