/*
 * Wraps an NFCeItem as a VODocumentoItem. Product, unit price, discount, accessory expenses,
 * freight and insurance come from the item itself, while ICMS ST, ICMS ST cost, IPI and FCP ST are
 * reported as fixed zeros. The parent document is set only through build, which also replaces the
 * item given to the constructor. ModeloFiscal and RelacionamentoPessoa are held on the wrapper,
 * but the ParamTribCbsIbsClass value is read from and written to the wrapped item.
 */
package com.fenrevio.basementorservice.components.devolucaocomprasvendas.model.nfce;

import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumento;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItem;
import com.fenrevio.basementorservice.components.devolucaocomprasvendas.interfaces.VODocumentoItemGrade;

import java.util.LinkedList;
import java.util.List;

public class VONFCeItem implements VODocumentoItem<NFCeItem, VODocumento> {

    private NFCeItem vo;
    private List<VODocumentoItemGrade> grades;
    private VODocumento parent;
    private ModeloFiscal modeloFiscal;
    private RelacionamentoPessoa relacionamentoPessoa;

    public VONFCeItem(NFCeItem itemNota) {
        // Starts empty; callers add grade wrappers through the list returned by getGrades.
        this.grades = new LinkedList<>();
        this.vo = itemNota;
    }

    @Override
    public Produto getProduto() {
        return vo.getProduto();
    }

    @Override
    public Double getValorUnitario() {
        // The unit value is the item's commercial unit value, getValorUnitarioComercial.
        return vo.getValorUnitarioComercial();
    }

    @Override
    public Double getValorDesconto() {
        return vo.getValorDesconto();
    }

    @Override
    public Double getValorDespAcessorias() {
        return vo.getValorDespesasAcessorias();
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
        // Returns 0.0 whatever the wrapped item holds, as do the ICMS ST cost, IPI and FCP ST
        // getters.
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
    public NFCeItem getSource() {
        return vo;
    }

    @Override
    public void build(NFCeItem vo, VODocumento parent) {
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
        // Stored only on this wrapper; the wrapped NFCeItem is left unchanged.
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
        return 0.0;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbsClass() {
        return vo.getParamTribCbsIbsClass();
    }

    @Override
    public void setParamTribCbsIbsClass(ParamTribCbsIbsClass paramTrib) {
        // Writes straight into the wrapped item, so the new value is also seen through the object
        // returned by getSource.
        this.vo.setParamTribCbsIbsClass(paramTrib);
    }

}
