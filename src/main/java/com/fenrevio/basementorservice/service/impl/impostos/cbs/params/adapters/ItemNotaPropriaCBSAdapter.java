/*
 * Wraps one ItemNotaFiscalPropria as a CBSInterfaceSetParams for the CBS parameter logic. The
 * caller passes the company, issue date and document model to the constructor as header values.
 * The NCM, CFOP, tax parameter classes and fiscal model come from the item itself. The setters
 * write the selected incidence, classification and rates onto the item's CBS tax object. This
 * adapter does not create that object, so it must already exist before any setter runs.
 */
package com.fenrevio.basementorservice.service.impl.impostos.cbs.params.adapters;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.service.impl.impostos.cbs.params.CBSInterfaceSetParams;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;

import java.util.Date;

public class ItemNotaPropriaCBSAdapter implements CBSInterfaceSetParams {

    /**
     * Every result written by the setters lands on this item's CBS tax object.
     */
    final ItemNotaFiscalPropria item;
    /**
     * These header values are kept here because this adapter does not take them from the item.
     */
    final Empresa empresa;
    final Date dataEmissao;
    final ModeloDocFiscal modeloDocFiscal;

    public ItemNotaPropriaCBSAdapter(ItemNotaFiscalPropria item, Empresa empresa, Date dataEmissao, ModeloDocFiscal modeloDocFiscal) {
        this.item = item;
        this.empresa = empresa;
        this.dataEmissao = dataEmissao;
        this.modeloDocFiscal = modeloDocFiscal;
    }

    @Override
    public void setIncidenciaCBS(IncidenciaCbsIbs incidencia) {
        item.getImpostoCBS().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoCBS(ClassificacaoTributariaCbsIbs classificacao) {
        item.getImpostoCBS().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaCBS(Double aliquota) {
        item.getImpostoCBS().setAliquotaCBS(aliquota);
    }

    @Override
    public void setAliquotaPresumidaCBS(Double aliquotaPresumida) {
        item.getImpostoCBS().setAliquotaCredPresumidoCBS(aliquotaPresumida);
    }

    @Override
    public void setPercRedAliquotaCBS(Double percRedAliquotaCBS) {
        item.getImpostoCBS().setPercRedAliquotaCBS(percRedAliquotaCBS);
    }

    @Override
    public Empresa getEmpresa() {
        return empresa;
    }

    @Override
    public Date getDataEmissao() {
        // Returned as given with no fallback, so it is null when the caller passed null.
        return dataEmissao;
    }

    @Override
    public Ncm getNcm() {
        // The item's own NCM comes first. Otherwise the product's NCM is used, and the result is
        // null when both are missing.
        if (item.getNcm() != null) {
            return item.getNcm();
        }
        return item.getProduto() != null ? item.getProduto().getNcm() : null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal() {
        // Converts the stored document model to the enum by its code, so the constructor argument
        // must not be null.
        return EnumConstModDocFiscal.get(modeloDocFiscal.getCodigo());
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        item.getImpostoCBS().setPercRedBC(percRedBC);
    }

    @Override
    public Cfop getCfop() {
        // The CFOP comes from the linked ItemNotaLivroFiscal and is null when the item has no such
        // link.
        return item.getItemNotaLivroFiscal() != null ? item.getItemNotaLivroFiscal().getCfop() : null;
    }

    @Override
    public EnumConstTipoMov getTipoMov() {
        return EnumConstTipoMov.NOTA_PROPRIA;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCBSIBS() {
        return item.getParamTribCbsIbsClass();
    }

    @Override
    public void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
        // The Reg setters store a second incidence, classification and rate in separate fields of
        // the same CBS object.
        item.getImpostoCBS().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaTributariaReg) {
        item.getImpostoCBS().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaCBSReg(Double aliquota) {
        item.getImpostoCBS().setAliquotaCBSReg(aliquota);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCBSIBS() {
        // Returns null when the item has no fiscal model.
        if (item.getModeloFiscal() != null) {
            return item.getModeloFiscal().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public void setAliquotaDiferimento(Double percDiferimentoCBS) {
        item.getImpostoCBS().setAliquotaDiferimentoCBS(percDiferimentoCBS);
    }
}
