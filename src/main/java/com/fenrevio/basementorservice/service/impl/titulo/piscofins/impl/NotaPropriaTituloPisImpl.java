/*
 * Adapts an ItemNotaFiscalPropria to the source view the builder reads. Most amounts and the CFOP
 * come from the item's ItemNotaLivroFiscal, while incidencia, NCM and the CSLL and Lei10833 bases
 * come from the item itself. The modelo is supplied by the caller, and some amounts are derived by
 * adding or subtracting several livro fields.
 */
package com.fenrevio.basementorservice.service.impl.titulo.piscofins.impl;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementorservice.service.impl.titulo.piscofins.TituloPisCofinsInterface;

public class NotaPropriaTituloPisImpl implements TituloPisCofinsInterface {

    final ItemNotaFiscalPropria item;
    final ItemNotaLivroFiscal lv;
    final ModeloDocFiscal modeloDocFiscal;

    /**
     * The livro record is read from the item once, here, so every getter reads the
     * ItemNotaLivroFiscal the item held at construction.
     */
    public NotaPropriaTituloPisImpl(ItemNotaFiscalPropria item, ModeloDocFiscal modeloDocFiscal) {
        this.item = item;
        this.lv = item.getItemNotaLivroFiscal();
        this.modeloDocFiscal = modeloDocFiscal;
    }

    @Override
    public IncidenciaPisCofins getIncidenciaPisCofins() {
        return item.getIncidenciaPisCofins();
    }

    @Override
    public Double getValorBCPis() {
        return lv.getVrBCPis();
    }

    @Override
    public Double getValorPis() {
        return lv.getVrPis();
    }

    @Override
    public Double getAliquotaPis() {
        return lv.getAliquotaPis();
    }

    @Override
    public Double getValorBCCofins() {
        return lv.getVrBCCofins();
    }

    @Override
    public Double getValorCofins() {
        return lv.getVrCofins();
    }

    @Override
    public Double getAliquotaCofins() {
        return lv.getAliquotaCofins();
    }

    @Override
    public Cfop getCfop() {
        return lv.getCfop();
    }

    @Override
    public Ncm getNcm() {
        return item.getNcm();
    }

    @Override
    public ModeloDocFiscal getModeloDocFiscal() {
        return modeloDocFiscal;
    }

    @Override
    public Double getValorProduto() {
        // Product value is the livro total minus both IPI parts and ICMS ST. For example, total
        // 1150, IPI comercio 0, IPI industria 100 and ICMS ST 50 give 1000.
        return lv.getValorTotal() - (lv.getVrIpiComercio() + lv.getVrIpiIndustria() + lv.getVrIcmsSt());
    }

    @Override
    public Double getValorIpi() {
        // Reports IPI as one amount by adding the comercio and industria parts.
        return lv.getVrIpiComercio() + lv.getVrIpiIndustria();
    }

    @Override
    public Double getValorIcmsST() {
        return lv.getVrIcmsSt();
    }

    @Override
    public Double getValorIcms() {
        return lv.getVrIcms();
    }

    @Override
    public Double getValorBCCsll() {
        // The CSLL base is product plus service value of the item, the same sum that
        // getValorBCLei10833 returns.
        return item.getVrProduto() + item.getVrServico();
    }

    @Override
    public Double getValorLei10833() {
        return lv.getVrLei10833();
    }

    @Override
    public Double getValorBCLei10833() {
        return item.getVrProduto() + item.getVrServico();
    }

    @Override
    public Double getValorCsll() {
        // CSLL is taken from the livro's contribuição social field.
        return lv.getVrContSoc();
    }
}
