/*
 * Wraps an ItemNotaFiscalPropria as a VODocumentoItem. Product and base values are read from the
 * item, while ICMS ST, ICMS ST cost, IPI and FCP ST come from the item's getItemNotaLivroFiscal()
 * record. The parent document is set only through build, which also replaces the item from the
 * constructor. ModeloFiscal and RelacionamentoPessoa live on the wrapper, while the
 * ParamTribCbsIbsClass value is read from and written to the wrapped item.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nfp;

import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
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

public class VONFPropriaItem implements VODocumentoItem<ItemNotaFiscalPropria, VODocumento> {

    private ItemNotaFiscalPropria vo;
    private List<VODocumentoItemGrade> grades;
    private VODocumento parent;
    private ModeloFiscal modeloFiscal;
    private RelacionamentoPessoa relacionamentoPessoa;

    public VONFPropriaItem(ItemNotaFiscalPropria itemNota) {
        // Starts empty; callers add grade wrappers through getGrades.
        this.grades = new LinkedList<>();
        this.vo = itemNota;
    }

    @Override
    public Produto getProduto() {
        return vo.getProduto();
    }

    @Override
    public Double getValorUnitario() {
        return vo.getValorUnitario();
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
        // Insurance is read from getVrSeguro, and freight and expenses from their own item
        // getters.
        return vo.getVrSeguro();
    }

    @Override
    public Double getValorIcmsST() {
        // This and the following tax getters read the getItemNotaLivroFiscal() record, not the
        // item itself.
        return vo.getItemNotaLivroFiscal().getVrIcmsSt();
    }

    @Override
    public Double getValorIcmsSTCusto() {
        // The stored ICMS ST cost counts only when getValorStCustoCompTotNota() equals the Short
        // 1. For example, a flag of 1 with a cost of 4.20 returns 4.20, while a flag of 0 returns
        // 0.0.
        if (ToolMethods.isEquals(vo.getItemNotaLivroFiscal().getValorStCustoCompTotNota(), Short.valueOf((short) 1))) {
            return vo.getItemNotaLivroFiscal().getVrCustoICMSST();
        }
        return 0.0;
    }

    @Override
    public Double getValorIPI() {
        // IPI is the sum of getVrIpiIndustria, getVrIpiComercio and getVrIpiObservacao, e.g. 10.00
        // + 2.50 + 0.00 = 12.50; the Double values are unboxed for the addition.
        return vo.getItemNotaLivroFiscal().getVrIpiIndustria()
                + vo.getItemNotaLivroFiscal().getVrIpiComercio()
                + vo.getItemNotaLivroFiscal().getVrIpiObservacao();
    }

    @Override
    public List<VODocumentoItemGrade> getGrades() {
        return grades;
    }

    @Override
    public ItemNotaFiscalPropria getSource() {
        return vo;
    }

    @Override
    public void build(ItemNotaFiscalPropria vo, VODocumento parent) {
        // Overwrites the item passed to the constructor; getParent returns null until this runs.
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
        // Kept on the wrapper only; the wrapped item is not changed.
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
    public ParamTribCbsIbsClass getParamTribCbsIbsClass() {
        return vo.getParamTribCbsIbsClass();
    }

    @Override
    public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTrib) {
        // Writes into the wrapped item, so the value is visible through getSource as well.
        this.vo.setParamTribCbsIbsClass(paramTrib);
    }

}
