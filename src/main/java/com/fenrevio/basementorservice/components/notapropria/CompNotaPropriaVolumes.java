/*
 * Builds the NF-e volume list for an own invoice from a shipment and the billing options, then
 * returns that list. The public entry point clears the invoice's volumes and runs three steps in a
 * fixed order. First the volumes are created as none, one, or one per packaging type. Next their
 * quantities are set, and last their weights, each by an option code. The volume list held by the
 * invoice is the shared state: each step reads what the one before it left there, and the last two
 * steps do nothing when it is empty.
 */
package com.fenrevio.basementorservice.components.notapropria;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoPesoNFe;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoQtdVolNFe;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoVolNFe;
import com.fenrevio.basementor.model.vo.EmbalagemExpedicao;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompNotaPropriaVolumes {

    /**
     * The packaging option is checked here and the weight option inside definirEmbalagens, so both
     * are validated before any volume is built, even when the option says to create none. The
     * quantity option is never checked; a value matching none of its codes leaves the quantities
     * as the creation step set them.
     */
    public List<VolumeNFe> criarVolumesExpedicao(
            NotaFiscalPropria nota,
            Expedicao expedicao,
            OpcoesFaturamento opcoesFat)
            throws ExceptionInvalidData {

        if (TMethods.isNull(opcoesFat.getTipoEmbalagemVolNFe())) {
            throw new ExceptionInvalidData("E.ERP.0228.005", opcoesFat);
        }

        // Clearing first means the "do not create" option, or a packaging code matching none of
        // the three, returns an empty list rather than volumes from an earlier run.
        nota.getVolumes().clear();
        definirEmbalagens(nota, expedicao, opcoesFat);
        definirQtdVolumes(nota, expedicao, opcoesFat);
        definirPesoVolume(nota, expedicao, opcoesFat);

        // The WMS path builds fresh volumes without the back-reference, so it is set here for
        // every volume whatever path created them.
        nota.getVolumes().forEach(v -> v.setNotaFiscalPropria(nota));

        return nota.getVolumes();
    }

    /**
     * Splits the summed item quantities of the order evenly over the volumes and gives the
     * remainder to the last one. For example, 10 units over 3 volumes gives 3, 3 and 4.
     */
    private void criarQtdConfPedido(NotaFiscalPropria nota, Expedicao expedicao) {

        int nrVolumesTotal = 0;
        for (ItemPedido itemPedido : expedicao.getPedido().getItemPedido()) {
            nrVolumesTotal += itemPedido.getQuantidadeTotal();
        }

        // Volumes are known to be non-empty here, because definirQtdVolumes returns early on an
        // empty list.
        int nrVolumesAux = nrVolumesTotal / nota.getVolumes().size();
        int total = 0;
        VolumeNFe last = null;
        for (VolumeNFe volume : nota.getVolumes()) {
            volume.setQuantidade(nrVolumesAux);
            total += nrVolumesAux;
            last = volume;
        }
        if (last != null) {
            last.setQuantidade(last.getQuantidade() + (nrVolumesTotal - total));
        }

    }

    /**
     * Counts boxes per invoice item as the quantity divided by the product's units per volume,
     * rounded up, then splits that count like criarQtdConfPedido. For example, 7 units at 3 per
     * volume gives ceil(2.33) = 3.
     */
    private void criarQtdConfPedidoVsVolume(NotaFiscalPropria nota, Expedicao expedicao) throws ExceptionInvalidData {

        int nrVolumesTotal = 0;
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            // A zero or negative units-per-volume would make the division meaningless, so the
            // whole run fails on the first such product.
            if (item.getProduto().getQtdVolume() <= 0.0) {
                throw new ExceptionInvalidData("E.ERP.0228.004", item.getProduto());
            }
            // The compound assignment narrows the double result of Math.ceil back to int.
            nrVolumesTotal += Math.ceil(item.getQuantidadeTotal() / item.getProduto().getQtdVolume());
        }

        int nrVolumesAux = nrVolumesTotal / nota.getVolumes().size();
        int total = 0;
        VolumeNFe last = null;
        for (VolumeNFe volume : nota.getVolumes()) {
            volume.setQuantidade(nrVolumesAux);
            total += nrVolumesAux;
            last = volume;
        }
        if (last != null) {
            last.setQuantidade(last.getQuantidade() + (nrVolumesTotal - total));
        }
    }

    /**
     * Chooses how volumes are created from the packaging option. There are three cases: none, a
     * single volume using the packaging set in the billing options, or one volume per distinct
     * packaging found in the shipment.
     */
    private void definirEmbalagens(NotaFiscalPropria nota,
            Expedicao expedicao,
            OpcoesFaturamento opcoesFat) throws ExceptionInvalidData {

        if (TMethods.isNull(opcoesFat.getTipoPesoExpedicaoVolNFe())) {
            throw new ExceptionInvalidData("E.ERP.0228.001", nota, opcoesFat);
        }

        if (TMethods.isEquals(opcoesFat.getTipoEmbalagemVolNFe(), EnumConstOpFatTipoVolNFe.TIPO_VOL_NFE_EMB_NAO_CRIAR.getValue())) {
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoEmbalagemVolNFe(), EnumConstOpFatTipoVolNFe.TIPO_VOL_NFE_EMB_UNICA.getValue())) {
            criarVolumeUnico(nota, expedicao, opcoesFat);
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoEmbalagemVolNFe(), EnumConstOpFatTipoVolNFe.TIPO_VOL_NFE_EMB_EXPEDICAO.getValue())) {
            criarVariosVolumesWms(nota, expedicao);
            return;
        }

    }

    /**
     * Builds one volume numbered 1, whose gross weight is chosen by the weight option.
     */
    private void criarVolumeUnico(NotaFiscalPropria nota,
            Expedicao expedicao,
            OpcoesFaturamento opFat) throws ExceptionInvalidData {

        if (opFat.getEmbalagem() == null) {
            throw new ExceptionInvalidData("E.ERP.0228.002", nota, opFat);
        }

        VolumeNFe v = new VolumeNFe();
        v.setEmbalagem(opFat.getEmbalagem());
        v.setNumeroVolume(1L);

        double pesoBrutoTotal = 0.0, pesoLiquidoTotal = 0.0;
        for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
            // Net weight is quantity times unit weight, and gross adds the per-unit packaging
            // weight. For example, 4 units at 2.5 with 0.5 packaging gives net 10 and gross 12.
            double pesoLiquido = item.getQuantidadeTotal() * item.getProduto().getPesoUnitario();
            double pesoBruto = pesoLiquido + (item.getProduto().getPesoEmbalagem() * item.getQuantidadeTotal());
            pesoLiquidoTotal += pesoLiquido;
            pesoBrutoTotal += pesoBruto;
        }
        v.setPesoBruto(pesoBrutoTotal);
        v.setPesoLiquido(pesoLiquidoTotal);

        if (expedicao.getWmsPedido() != null
                && expedicao.getWmsPedido().getWmsSeparacaoPedido() != null) {
            // The count comes from the WMS separation packages when present; otherwise it is the
            // number of shipment packages.
            v.setQuantidade(expedicao.getWmsPedido().getWmsSeparacaoPedido().getEmbalagens().size());
        } else {
            v.setQuantidade(expedicao.getEmbalagemExpedicao().size());
        }

        // Both branches replace the gross total just computed. With the shipment weight option it
        // becomes package tare plus order weight; otherwise it is net weight plus the weight of
        // the chosen packaging, counted once.
        if (TMethods.isEquals(opFat.getTipoPesoExpedicaoVolNFe(), EnumConstOpFatTipoPesoNFe.TIPO_VOL_NFE_PESO_EXPEDICAO.getValue())) {
            v.setPesoBruto(getPesoBrutoExpedicaoPedido(expedicao, v));
        } else {
            v.setPesoBruto(v.getPesoLiquido() + v.getEmbalagem().getPeso());
        }

        v.setNotaFiscalPropria(nota);
        nota.getVolumes().add(v);
    }

    /**
     * Tare is taken per package as gross minus net. For example, packages of 12/10 and 8/7 give a
     * tare of 3, and with an order weight of 50 the result is 53.
     */
    private Double getPesoBrutoExpedicaoPedido(
            Expedicao expedicao,
            VolumeNFe v) {
        Double pesoBruto = 0.0;
        for (EmbalagemExpedicao em : expedicao.getEmbalagemExpedicao()) {
            pesoBruto = pesoBruto + (em.getPesoBruto() - em.getPesoLiquido());
        }
        return pesoBruto + expedicao.getPedido().getPesoTotal();
    }

    /**
     * Groups packages into one volume per distinct packaging. Volumes are numbered from 1 in the
     * order each packaging first appears, so packages A, B, A give volume 1 (A, quantity 2) and
     * volume 2 (B, quantity 1).
     */
    private void criarVariosVolumesWms(NotaFiscalPropria nota, Expedicao expedicao) throws ExceptionInvalidData {
        List<VolumeNFe> vols = new LinkedList<>();

        long nrEm = 1;
        // Shipment packages take priority; the WMS separation is used only when that list is empty
        // and a WMS order exists.
        if (expedicao.getEmbalagemExpedicao().size() > 0) {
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
        } else if (expedicao.getWmsPedido() != null) {

            // Either missing link in the WMS chain aborts with the same error, before any package
            // is read.
            if (TMethods.isNull(expedicao.getWmsPedido().getWmsSeparacaoPedido())) {
                throw new ExceptionInvalidData("E.ERP.0228.006", nota);
            }

            if (TMethods.isNull(expedicao.getWmsPedido().getWmsSeparacaoPedido().getWmsSaidaEstoque())) {
                throw new ExceptionInvalidData("E.ERP.0228.006", nota);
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
                // The WMS path has no gross weight per package, so gross adds the packaging's own
                // weight to the used weight for each package.
                vol.setPesoBruto(vol.getPesoBruto() + em.getPesoUtilizado() + em.getEmbalagem().getPeso());
                vol.setQuantidade(vol.getQuantidade() + 1);
            }

        }

        // This replaces the invoice's list instead of filling it, so the earlier clear has no
        // effect on this path.
        nota.setVolumes(vols);

        // A shipment with neither packages nor a WMS order ends here with an error, since no
        // volume could be made.
        if (nota.getVolumes().size() == 0) {
            throw new ExceptionInvalidData("E.ERP.0228.003", nota);
        }
    }

    /**
     * Sets the volume quantities by option code: 1 for each volume, the counts left by creation,
     * an even split of the order quantities, or an even split of the computed box counts.
     */
    private void definirQtdVolumes(NotaFiscalPropria nota, Expedicao expedicao, OpcoesFaturamento opcoesFat) throws ExceptionInvalidData {
        if (nota.getVolumes().isEmpty()) {
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_UNICO.getValue())) {
            nota.getVolumes().forEach(i -> i.setQuantidade(1));
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_EXPEDICAO.getValue())) {
            // quantidade ja preenchida na criacao dos volumes
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO.getValue())) {
            criarQtdConfPedido(nota, expedicao);
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoQtdVolExpedicaoVolNFe(), EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_ITENS_PEDIDO_VS_QTD_VOL_PROD.getValue())) {
            criarQtdConfPedidoVsVolume(nota, expedicao);
            return;
        }

    }

    /**
     * With the shipment weight option the weights from creation stay. With the order weight option
     * they are recomputed from the invoice items. Any other code leaves them untouched.
     */
    private void definirPesoVolume(NotaFiscalPropria nota, Expedicao expedicao, OpcoesFaturamento opcoesFat) {

        if (nota.getVolumes().isEmpty()) {
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoPesoExpedicaoVolNFe(), EnumConstOpFatTipoPesoNFe.TIPO_VOL_NFE_PESO_EXPEDICAO.getValue())) {
            return;
        }

        if (TMethods.isEquals(opcoesFat.getTipoPesoExpedicaoVolNFe(), EnumConstOpFatTipoPesoNFe.TIPO_VOL_NFE_PESO_PEDIDO.getValue())) {
            double pesoBrutoTotal = 0.0, pesoLiquidoTotal = 0.0, pesoBrutoTotalDist = 0.0, pesoLiquidoTotalDist = 0.0;
            for (ItemNotaFiscalPropria item : nota.getItensNotaPropria()) {
                double pesoLiquido = item.getQuantidadeTotal() * item.getProduto().getPesoUnitario();
                double pesoBruto = pesoLiquido + (item.getProduto().getPesoEmbalagem() * item.getQuantidadeTotal());
                pesoLiquidoTotal += pesoLiquido;
                pesoBrutoTotal += pesoBruto;
            }
            int nrVolumes = nota.getVolumes().size();
            VolumeNFe last = null;
            for (VolumeNFe volume : nota.getVolumes()) {
                // Each volume gets an equal share as returned by ToolFormatter.arrredondarNumero
                // with 2. The difference between the totals and the summed shares is then added to
                // the last volume, so the volumes add up to the item totals.
                volume.setPesoLiquido(ToolFormatter.arrredondarNumero((pesoLiquidoTotal / nrVolumes), 2));
                volume.setPesoBruto(ToolFormatter.arrredondarNumero((pesoBrutoTotal / nrVolumes), 2));

                pesoBrutoTotalDist += volume.getPesoBruto();
                pesoLiquidoTotalDist += volume.getPesoLiquido();
                last = volume;
            }
            if (last != null) {
                last.setPesoBruto(last.getPesoBruto() + (pesoBrutoTotal - pesoBrutoTotalDist));
                last.setPesoLiquido(last.getPesoLiquido() + (pesoLiquidoTotal - pesoLiquidoTotalDist));
            }

            // colocar o peso real da embalagem no volume
            for (VolumeNFe volume : nota.getVolumes()) {
                // Runs after the quantities are final, so each volume's gross weight grows by its
                // packaging weight times its quantity. For example, 3 packages of 0.4 add 1.2.
                volume.setPesoBruto(volume.getPesoBruto() + (volume.getEmbalagem().getPeso() * volume.getQuantidade()));
            }
            return;
        }

    }

}
