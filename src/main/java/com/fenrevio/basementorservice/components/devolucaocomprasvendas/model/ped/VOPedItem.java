/*
 * Adapts one ItemPedido line to VODocumentoItem, passing product, unit value, discount, accessory
 * expenses, freight and insurance directly from the order line. ICMS ST, ST cost, IPI and FCP ST
 * are fixed at 0.0. The person relationship is always null because its setter discards the value.
 * The fiscal model lives only in this wrapper, while the CBS/IBS parameter is read from and
 * written to the source line.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.ped;

import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;

import java.util.LinkedList;
import java.util.List;

public class VOPedItem implements VODocumentoItem<ItemPedido, VODocumento> {

    private ItemPedido vo;
    private List<VODocumentoItemGrade> grades = new LinkedList<>();
    private VODocumento parent;

    private ModeloFiscal modeloFiscal;

    public VOPedItem(ItemPedido itemNota) {
        this.vo = itemNota;
    }

    @Override
    public Produto getProduto() {
        return vo.getProduto();
    }

    @Override
    public Double getValorUnitario() {
        // Returned unscaled, matching VOPedItemGrade, which also returns its quantity unscaled;
        // VONFTerceirosItem divides by a conversion factor instead.
        return vo.getValorUnitario();
    }

    @Override
    public Double getValorDesconto() {
        return vo.getValorDesconto();
    }

    @Override
    public Double getValorDespAcessorias() {
        return vo.getValorDespesaAcessoria();
    }

    @Override
    public Double getValorFrete() {
        return vo.getValorFrete();
    }

    @Override
    public Double getValorSeguro() {
        return vo.getValorSeguro();
    }

    @Override
    public Double getValorIcmsST() {
        return 0.0;
    }

    @Override
    public Double getValorIcmsSTCusto() {
        return 0.0;
    }

    @Override
    public Double getValorIPI() {
        return 0.0;
    }

    @Override
    public List<VODocumentoItemGrade> getGrades() {
        return grades;
    }

    @Override
    public ItemPedido getSource() {
        return vo;
    }

    @Override
    public void build(ItemPedido vo, VODocumento parent) {
        this.vo = vo;
        this.parent = parent;
    }

    @Override
    public VODocumento getParent() {
        return parent;
    }

    @Override
    public ModeloFiscal getModeloFiscal() {
        return modeloFiscal;
    }

    @Override
    public void setModeloFiscal(ModeloFiscal modeloFiscal) {
        this.modeloFiscal = modeloFiscal;
    }

    @Override
    public Double getValorFCPSt() {
        return 0.0;
    }

    @Override
    public RelacionamentoPessoa getRelacionamentoPessoa() {
        return null;
    }

    @Override
    public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbsClass(){
        return vo.getParamTribCbsIbsClass();
    }

    @Override
    public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTrib){
        // Writes through to the ItemPedido, so the value is kept on the source object rather than
        // in the wrapper.
        vo.setParamTribCbsIbsClass(paramTrib);
    }
}
