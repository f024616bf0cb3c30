/*
 * Adapts one ItemNotaTerceiros line to VODocumentoItem. It scales the unit value and reads tax
 * values from the line's getItemNotaLivroFiscal record. The constructor sets the source line;
 * build may replace it and links the parent document, so getParent is null until build runs.
 * Fiscal model and person relationship are held only in this wrapper, while the CBS/IBS parameter
 * passes straight through to the source line. The grade list starts empty and is returned by
 * reference for callers to fill.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nft;

import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

public class VONFTerceirosItem implements VODocumentoItem<ItemNotaTerceiros, VODocumento> {

    private ItemNotaTerceiros vo;
    private List<VODocumentoItemGrade> grades = new LinkedList<>();
    private VODocumento parent;

    private ModeloFiscal modeloFiscal;
    private RelacionamentoPessoa relacionamentoPessoa;

    public VONFTerceirosItem(ItemNotaTerceiros itemNota) {
        this.vo = itemNota;
    }

    @Override
    public Produto getProduto() {
        return vo.getProduto();
    }

    @Override
    public Double getValorUnitario() {
        // Divides by getFatorConversao, while VONFTerceirosItemGrade multiplies its quantity by
        // its own factor. When both factors match, value times quantity keeps its scale: a unit
        // value of 120 with factor 12 gives 10, and 2 units times 12 give 24, so 10 × 24 = 240 =
        // 120 × 2.
        return vo.getValorUnitario() / vo.getFatorConversao();
    }

    @Override
    public Double getValorDesconto() {
        return vo.getValorDesconto();
    }

    @Override
    public Double getValorDespAcessorias() {
        return vo.getValorDespAcessoria();
    }

    @Override
    public Double getValorFrete() {
        return vo.getValorFrete();
    }

    @Override
    public Double getValorSeguro() {
        return vo.getVrSeguro();
    }

    @Override
    public Double getValorIcmsST() {
        return vo.getItemNotaLivroFiscal().getVrIcmsSt();
    }

    @Override
    public Double getValorIcmsSTCusto() {
        // The ST cost value is reported only when getValorStCustoCompTotNota equals short 1 under
        // ToolMethods.isEquals; any other flag value gives 0.0.
        if (ToolMethods.isEquals(vo.getItemNotaLivroFiscal().getValorStCustoCompTotNota(), Short.valueOf((short) 1))) {
            return vo.getItemNotaLivroFiscal().getVrCustoICMSST();
        }
        return 0.0;
    }

    @Override
    public Double getValorIPI() {
        // Total IPI is the sum of the three IPI fields on the fiscal record: getVrIpiIndustria,
        // getVrIpiComercio and getVrIpiObservacao.
        return vo.getItemNotaLivroFiscal().getVrIpiIndustria() + vo.getItemNotaLivroFiscal().getVrIpiComercio() + vo.getItemNotaLivroFiscal().getVrIpiObservacao();
    }

    @Override
    public List<VODocumentoItemGrade> getGrades() {
        return grades;
    }

    @Override
    public ItemNotaTerceiros getSource() {
        return vo;
    }

    @Override
    public void build(ItemNotaTerceiros vo, VODocumento parent) {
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
    public RelacionamentoPessoa getRelacionamentoPessoa() {
        return relacionamentoPessoa;
    }

    @Override
    public void setRelacionamentoPessoa(RelacionamentoPessoa relacionamentoPessoa) {
        this.relacionamentoPessoa = relacionamentoPessoa;
    }

    @Override
    public Double getValorFCPSt() {
        return vo.getItemNotaLivroFiscal().getValorFCPSt();
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbsClass(){
        return vo.getParamTribCbsIbsClass();
    }

    @Override
    public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTrib){
        // Writes through to the wrapped ItemNotaTerceiros, so the change is visible to any holder
        // of the source object and not only to this wrapper.
        vo.setParamTribCbsIbsClass(paramTrib);
    }
}
