/*
 * Presents one own-issued invoice item (ItemNotaFiscalPropria) through IBSInterfaceSetParams so
 * that IBS logic can read its inputs and store results on it. The item supplies its NCM, CFOP, tax
 * parameters, fiscal model and IBS record. Company, emission date, document model and client city
 * come from the enclosing document and are passed to the constructor. Every setter writes to
 * item.getImpostoIBS(), which this class never creates, so that record must already exist on the
 * item before any setter runs.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.params.adapters;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.IBSInterfaceSetParams;

import java.util.Date;

public class ItemNotaPropriaIBSAdapter implements IBSInterfaceSetParams {

    /**
     * The item whose IBS record receives every setter's value; the other four fields are read-only
     * context supplied by the caller.
     */
    final ItemNotaFiscalPropria item;
    final Empresa empresa;
    final Date dataEmissao;
    final Cidade cidade;
    final ModeloDocFiscal modeloDocFiscal;

    /**
     * Stores the values exactly as given, without null checks; modeloDocFiscal must be non-null
     * for getModeloDocFiscal to work.
     */
    public ItemNotaPropriaIBSAdapter(ItemNotaFiscalPropria item, Empresa empresa, Date dataEmissao, ModeloDocFiscal modeloDocFiscal, Cidade cidade) {
        this.item = item;
        this.empresa = empresa;
        this.dataEmissao = dataEmissao;
        this.modeloDocFiscal = modeloDocFiscal;
        this.cidade = cidade;
    }

    @Override
    public void setIncidenciaIBS(IncidenciaCbsIbs incidencia) {
        item.getImpostoIBS().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoIBS(ClassificacaoTributariaCbsIbs classificacao) {
        item.getImpostoIBS().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaIBSUF(Double aliquota) {
        item.getImpostoIBS().setAliquotaIBSUF(aliquota);
    }

    @Override
    public void setAliquotaIBSMun(Double aliquota) {
        item.getImpostoIBS().setAliquotaIBSMun(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSUF(Double aliquota) {
        item.getImpostoIBS().setPercRedAliquotaIBSUF(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSMun(Double aliquota) {
        item.getImpostoIBS().setPercRedAliquotaIBSMun(aliquota);
    }

    @Override
    public Empresa getEmpresa() {
        return empresa;
    }

    @Override
    public Date getDataEmissao() {
        // Returned as supplied, so it is null if the caller passed null.
        return dataEmissao;
    }

    @Override
    public Ncm getNcm() {
        // An NCM set on the item wins over the product's. For example, an item without an NCM but
        // with a product yields the product's NCM, and an item with neither yields null.
        if (item.getNcm() != null) {
            return item.getNcm();
        }
        return item.getProduto() != null ? item.getProduto().getNcm() : null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal() {
        // Translates the stored model's code into the enum through EnumConstModDocFiscal.get.
        return EnumConstModDocFiscal.get(modeloDocFiscal.getCodigo());
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        item.getImpostoIBS().setPercRedBC(percRedBC);
    }

    @Override
    public Cidade getCidadeCliente() {
        return cidade;
    }

    @Override
    public Cfop getCfop() {
        // The CFOP lives on the linked fiscal-book item (getItemNotaLivroFiscal); without that
        // link, null is returned.
        return item.getItemNotaLivroFiscal() != null ? item.getItemNotaLivroFiscal().getCfop() : null;
    }

    @Override
    public EnumConstTipoMov getTipoMov() {
        // Tells callers that the data comes from an own-issued invoice item.
        return EnumConstTipoMov.NOTA_PROPRIA;
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return item.getParamTribCbsIbsClass();
    }

    @Override
    public void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
        item.getImpostoIBS().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaTributariaReg) {
        item.getImpostoIBS().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaIbsMunReg(Double aliquota) {
        item.getImpostoIBS().setAliquotaIBSMunReg(aliquota);
    }

    @Override
    public void setAliquotaIbsUFReg(Double aliquota) {
        item.getImpostoIBS().setAliquotaIBSUFReg(aliquota);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCBSIBS() {
        // Returns null instead of failing when the item has no fiscal model.
        if (item.getModeloFiscal() != null) {
            return item.getModeloFiscal().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public void setAliquotaDiferimentoIBSUF(Double percDiferimentoIBSUF) {
        item.getImpostoIBS().setAliquotaDiferimentoIBSUF(percDiferimentoIBSUF);
    }

    @Override
    public void setAliquotaDiferimentoIBSMun(Double percDiferimentoIBSMun) {
        // Like every setter here, this relies on the item already holding an IBS record.
        item.getImpostoIBS().setAliquotaDiferimentoIBSMun(percDiferimentoIBSMun);
    }

}
