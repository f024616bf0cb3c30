/*
 * Presents one item of a third-party note as a source of fiscal book values through the
 * LivroFiscalSource interface. Most amounts and rates come from the item's ItemNotaLivroFiscal;
 * incidences, account, product and fiscal model come from the item; and header data such as date,
 * state, city and cancellation come from the parent NotaFiscalTerceiros. Where the header lacks a
 * value, the getters fall back: the date to the current time, state and city to the supplier's
 * address, and flags to NAO. getMapParamsAjuste bundles the item and its related objects for
 * adjustment code.
 */
package com.fenrevio.basementorservice.service.impl.livrofiscal.adapters;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.impl.livrofiscal.LivroFiscalSource;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LivroFiscalSourceNFTerceiros implements LivroFiscalSource {

    /**
     * The wrapped item is stored without a null check and read on every call; nearly every getter
     * needs its ItemNotaLivroFiscal to be set.
     */
    private final ItemNotaTerceiros item;

    public LivroFiscalSourceNFTerceiros(ItemNotaTerceiros item) {
        this.item = item;
    }

    @Override
    public Cfop getCfop() {
        // Reads the CFOP from the item's book data, not from the item itself, so that object must
        // be non-null.
        return item.getItemNotaLivroFiscal().getCfop();
    }

    @Override
    public PlanoConta getPlanoConta() {
        // The book account is the item's debit account.
        return item.getPlanoContaDeb();
    }

    @Override
    public IncidenciaIcms getIncidenciaIcms() {
        return item.getIncidenciaIcms();
    }

    @Override
    public IncidenciaIpi getIncidenciaIpi() {
        return item.getIncidenciaIpi();
    }

    @Override
    public Double getAliquotaIcms() {
        // The rate recorded in the item's book data; getAliquotaIcmsProduto gives the rate
        // registered on the product, and the two may differ.
        return item.getItemNotaLivroFiscal().getAliquotaIcms();
    }

    @Override
    public Double getAliquotaIcmsProduto() {
        // Needs the item to have a product, as there is no null check here.
        return item.getProduto().getAliquotaIcms();
    }

    @Override
    public Date getDataLivro() {
        // Without a parent note the date falls back to new Date(), so each call returns the
        // current instant and two calls can differ.
        return ToolMethods.isNotNull(item.getNotaFiscalTerceiros()) ? item.getNotaFiscalTerceiros().getDataEntrada() : new Date();
    }

    @Override
    public IncidenciaPisCofins getIncidenciaPis() {
        // PIS and COFINS share one incidence on the item, so getIncidenciaPis and
        // getIncidenciaCofins always return the same object.
        return item.getIncidenciaPisCofins();
    }

    @Override
    public IncidenciaPisCofins getIncidenciaCofins() {
        return item.getIncidenciaPisCofins();
    }

    @Override
    public Double getAliquotaPis() {
        return item.getItemNotaLivroFiscal().getAliquotaPis();
    }

    @Override
    public Double getAliquotaCofins() {
        return item.getItemNotaLivroFiscal().getAliquotaCofins();
    }

    @Override
    public Double getAliquotaPisQtde() {
        return item.getItemNotaLivroFiscal().getAliquotaPisQtde();
    }

    @Override
    public Double getAliquotaCofinsQtde() {
        return item.getItemNotaLivroFiscal().getAliquotaCofinsQtde();
    }

    @Override
    public Double getValorFreteIcmsST() {
        // From here on, the amount getters pass the book data's values through unchanged; a null
        // there is returned as null, not as zero.
        return item.getItemNotaLivroFiscal().getFreteIcmsST();
    }

    @Override
    public Double getValorBCIcmsSt() {
        return item.getItemNotaLivroFiscal().getVrBcCalculoIcmsSt();
    }

    @Override
    public Double getValorIcms() {
        return item.getItemNotaLivroFiscal().getVrIcms();
    }

    @Override
    public Double getValorIcmsIsento() {
        return item.getItemNotaLivroFiscal().getVrIcmsIsento();
    }

    @Override
    public Double getValorIcmsOutros() {
        return item.getItemNotaLivroFiscal().getVrIcmsOutros();
    }

    @Override
    public Double getValorIcmsSt() {
        return item.getItemNotaLivroFiscal().getVrIcmsSt();
    }

    @Override
    public Double getValorIcmsTributado() {
        return item.getItemNotaLivroFiscal().getVrIcmsTributado();
    }

    @Override
    public Double getValorIcmsSemAprov() {
        return item.getItemNotaLivroFiscal().getVrIcmsSemAprov();
    }

    @Override
    public Double getValorInss() {
        return item.getItemNotaLivroFiscal().getVrInss();
    }

    @Override
    public Double getValorIpiIndustria() {
        return item.getItemNotaLivroFiscal().getVrIpiIndustria();
    }

    @Override
    public Double getValorIpiIsento() {
        return item.getItemNotaLivroFiscal().getVrIpiIsento();
    }

    @Override
    public Double getValorIpiOutros() {
        return item.getItemNotaLivroFiscal().getVrIpiOutros();
    }

    @Override
    public Double getValorIpiTributado() {
        return item.getItemNotaLivroFiscal().getVrIpiTributado();
    }

    @Override
    public Double getValorIpiObservacao() {
        return item.getItemNotaLivroFiscal().getVrIpiObservacao();
    }

    @Override
    public Double getValorIpiComercio() {
        return item.getItemNotaLivroFiscal().getVrIpiComercio();
    }

    @Override
    public Double getValorIrrf() {
        return item.getItemNotaLivroFiscal().getVrIrrf();
    }

    @Override
    public Double getValorIss() {
        return item.getItemNotaLivroFiscal().getVrIss();
    }

    @Override
    public Double getValorLei10833() {
        return item.getItemNotaLivroFiscal().getVrLei10833();
    }

    @Override
    public Double getValorFunrural() {
        return item.getItemNotaLivroFiscal().getVrFunrural();
    }

    @Override
    public Double getValorOutros() {
        return item.getItemNotaLivroFiscal().getVrOutros();
    }

    @Override
    public Double getValorTotal() {
        // The book total is the book data's own total, not recomputed here from the parts.
        return item.getItemNotaLivroFiscal().getValorTotal();
    }

    @Override
    public Double getVrBCCofins() {
        return item.getItemNotaLivroFiscal().getVrBCCofins();
    }

    @Override
    public Double getVrBCPis() {
        return item.getItemNotaLivroFiscal().getVrBCPis();
    }

    @Override
    public Double getValorDifAliquota() {
        return item.getItemNotaLivroFiscal().getVrDifAliquota();
    }

    @Override
    public UnidadeFederativa getUfIcmsSt() {
        // The ICMS-ST state comes from the book data, independent of the state chosen by getUf.
        return item.getItemNotaLivroFiscal().getUfIcmsSt();
    }

    @Override
    public Double getValorContSocial() {
        return item.getItemNotaLivroFiscal().getVrContSoc();
    }

    @Override
    public Double getValorCofins() {
        return item.getItemNotaLivroFiscal().getVrCofins();
    }

    @Override
    public Double getValorPis() {
        return item.getItemNotaLivroFiscal().getVrPis();
    }

    @Override
    public Double getValorSestSenat() {
        return item.getItemNotaLivroFiscal().getValorSestSenat();
    }

    @Override
    public Double getVrNaoTribIcms() {
        return item.getItemNotaLivroFiscal().getVrNaoTribICMS();
    }

    @Override
    public Double getValorIcmsDesonerado() {
        return item.getItemNotaLivroFiscal().getVrIcmsDesonerado();
    }

    @Override
    public Double getValorFCP() {
        return item.getItemNotaLivroFiscal().getValorFCP();
    }

    @Override
    public Double getAliquotaFCP() {
        return item.getItemNotaLivroFiscal().getAliquotaFCP();
    }

    @Override
    public Double getValorFCPSt() {
        return item.getItemNotaLivroFiscal().getValorFCPSt();
    }

    @Override
    public Double getAliquotaFCPSt() {
        return item.getItemNotaLivroFiscal().getAliquotaFCPSt();
    }

    @Override
    public Double getValorFCPStRetido() {
        return item.getItemNotaLivroFiscal().getValorFCPStRetido();
    }

    @Override
    public Double getAliquotaFCPStRetido() {
        return item.getItemNotaLivroFiscal().getAliquotaFCPStRetido();
    }

    @Override
    public Double getValorIpiDevolucao() {
        return item.getItemNotaLivroFiscal().getValorIpiDevolucao();
    }

    @Override
    public Empresa getEmpresa() {
        // The company is reached by going from the book data back to its item and then to its
        // note, so that back-reference chain must be set; item.getNotaFiscalTerceiros() is not
        // used here.
        return item.getItemNotaLivroFiscal().getItemNotaTerceiros().getNotaFiscalTerceiros().getEmpresa();
    }

    @Override
    public UnidadeFederativa getUf() {
        // Prefers the note's service state; when that is null, takes the state of the city in the
        // supplier unit's person address. Example: a note with no getUfPrestacao() and a supplier
        // in a city of state X gives X. The note, and in the fallback every link of that chain,
        // must be non-null.
        return ToolMethods.isNotNull(item.getNotaFiscalTerceiros().getUfPrestacao()) ? item.getNotaFiscalTerceiros().getUfPrestacao() : item.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade().getUf();
    }

    @Override
    public Cidade getCidade() {
        // Uses the same fallback as getUf.
        return ToolMethods.isNotNull(item.getNotaFiscalTerceiros().getCidadePrestacao()) ? item.getNotaFiscalTerceiros().getCidadePrestacao() : item.getNotaFiscalTerceiros().getUnidadeFatFornecedor().getPessoa().getEndereco().getCidade();
    }

    @Override
    public Short getEntradaSaidaNaturezaOp() {
        // Without a NaturezaOperacao on the item, NAO is returned instead of its entry/exit value.
        return ToolMethods.isNotNull(item.getNaturezaOperacao()) ? item.getNaturezaOperacao().getEntradaSaida() : EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Override
    public Short getDescartarDapi() {
        // The DAPI discard flag follows the item's fiscal model and defaults to NAO when there is
        // none.
        return ToolMethods.isNotNull(item.getModeloFiscal()) ? item.getModeloFiscal().getDescartarDapi() : EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Override
    public Short getCancelado() {
        // Cancellation is decided by the parent note: SIM only when its situation is set and its
        // code equals CANCELADO, otherwise NAO.
        if (ToolMethods.isNotNull(item.getNotaFiscalTerceiros().getSituacaoDocumento()) && ToolMethods.isEquals(item.getNotaFiscalTerceiros().getSituacaoDocumento().getCodigo(), EnumConstSituacaoDocumento.CANCELADO.getValue())) {
            return EnumConstantsMentorSimNao.SIM.getValue();
        }
        return EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Override
    public Double getVrBCCustoICMSST() {
        return item.getItemNotaLivroFiscal().getVrBCCustoICMSST();
    }

    @Override
    public Double getVrCustoICMSST() {
        return item.getItemNotaLivroFiscal().getVrCustoICMSST();
    }

    @Override
    public ModeloFiscal getModeloFiscal() {
        return item.getModeloFiscal();
    }

    @Override
    public Produto getProduto() {
        return item.getProduto();
    }

    @Override
    public Map<String, Object> getMapParamsAjuste() {
        // A fresh raw map is built on each call, keyed by canonical class name with one entry per
        // type; for example, the ItemNotaTerceiros key maps to this item.
        Map values = new HashMap();
        values.put(ItemNotaTerceiros.class.getCanonicalName(), item);
        // Entries may hold null, such as a missing parent note or product; HashMap stores them
        // under their key.
        values.put(NotaFiscalTerceiros.class.getCanonicalName(), item.getNotaFiscalTerceiros());
        values.put(ItemNotaLivroFiscal.class.getCanonicalName(), item.getItemNotaLivroFiscal());
        values.put(Produto.class.getCanonicalName(), item.getProduto());
        return values;
    }


    @Override
    public Double getValorIcmsPartilhaRem() {
        // The ICMS sharing, poverty-fund and deferral values are read from the book data, like the
        // other amounts.
        return item.getItemNotaLivroFiscal().getValorIcmsPartilhaRem();
    }

    @Override
    public Double getValorIcmsPartilhaDest() {
        return item.getItemNotaLivroFiscal().getValorIcmsPartilhaDest();
    }

    @Override
    public Double getValorFundoPobreza() {
        return item.getItemNotaLivroFiscal().getValorFundoPobreza();
    }

    @Override
    public Double getValorIcmsDiferimento() {
        return item.getItemNotaLivroFiscal().getValorIcmsDiferimento();
    }
}
