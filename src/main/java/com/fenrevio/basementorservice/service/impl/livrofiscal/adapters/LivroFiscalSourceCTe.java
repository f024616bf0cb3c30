/*
 * Presents one CTe as a source of fiscal book values, so book-building code can read it through
 * the same LivroFiscalSource interface used for other documents. Tax figures come from the CTe's
 * tax-values object, and header data such as company, date, state and account come from the CTe
 * itself. The city comes from a Spring-managed helper. Values the adapter does not take from the
 * CTe are fixed at zero or null, and the adjustment-parameter map is empty.
 */
package com.fenrevio.basementorservice.service.impl.livrofiscal.adapters;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.situacaodocumento.EnumConstSituacaoDocumento;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.helpers.impl.cte.HelperCte;
import com.fenrevio.basementorservice.service.impl.livrofiscal.LivroFiscalSource;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LivroFiscalSourceCTe implements LivroFiscalSource {

    /**
     * The wrapped CTe; every getter reads it at call time, so later changes to the CTe show up in
     * the values returned.
     */
    private final Cte cte;

    /**
     * The argument is stored without a null check; a null CTe fails only when a getter that reads
     * it is called.
     */
    public LivroFiscalSourceCTe(Cte item) {
        this.cte = item;
    }

    @Override
    public Cfop getCfop() {
        return cte.getCfop();
    }

    @Override
    public PlanoConta getPlanoConta() {
        return cte.getPlanoContaDevedor();
    }

    @Override
    public IncidenciaIcms getIncidenciaIcms() {
        // Like the other tax getters, this reads getCteVlrImpostos() without a null check, so the
        // CTe must have its tax-values object set.
        return cte.getCteVlrImpostos().getIncidenciaIcms();
    }

    @Override
    public IncidenciaIpi getIncidenciaIpi() {
        // No IPI incidence is given, so callers must accept null here.
        return null;
    }

    @Override
    public Double getAliquotaIcms() {
        return cte.getCteVlrImpostos().getAliqIcms();
    }

    @Override
    public Double getAliquotaIcmsProduto() {
        // Fixed at zero; getProduto also returns null, so this source offers no product rate.
        return 0.0;
    }

    @Override
    public Date getDataLivro() {
        // The book date is the CTe's emission date.
        return cte.getDataEmissao();
    }

    @Override
    public IncidenciaPisCofins getIncidenciaPis() {
        return cte.getCteVlrImpostos().getIncidenciaPis();
    }

    @Override
    public IncidenciaPisCofins getIncidenciaCofins() {
        return cte.getCteVlrImpostos().getIncidenciaCofins();
    }

    @Override
    public Double getAliquotaPis() {
        return cte.getCteVlrImpostos().getAliqPis();
    }

    @Override
    public Double getAliquotaCofins() {
        return cte.getCteVlrImpostos().getAliqCofins();
    }

    /**
     * This getter, like the others returning a literal 0.0, gives a constant zero rather than
     * reading the CTe, so totals built from these values gain nothing from this source.
     */
    @Override
    public Double getAliquotaPisQtde() {
        return 0.0;
    }

    @Override
    public Double getAliquotaCofinsQtde() {
        return 0.0;
    }

    @Override
    public Double getValorFreteIcmsST() {
        return 0.0;
    }

    @Override
    public Double getValorBCIcmsSt() {
        return 0.0;
    }

    @Override
    public Double getValorIcms() {
        return cte.getCteVlrImpostos().getVrIcms();
    }

    @Override
    public Double getValorIcmsIsento() {
        return cte.getCteVlrImpostos().getVrIcmsIsento();
    }

    @Override
    public Double getValorIcmsOutros() {
        return cte.getCteVlrImpostos().getVrIcmsOutros();
    }

    @Override
    public Double getValorIcmsSt() {
        return 0.0;
    }

    @Override
    public Double getValorIcmsTributado() {
        return cte.getCteVlrImpostos().getVrIcmsTributado();
    }

    @Override
    public Double getValorIcmsSemAprov() {
        return 0.0;
    }

    @Override
    public Double getValorInss() {
        return 0.0;
    }

    @Override
    public Double getValorIpiIndustria() {
        return 0.0;
    }

    @Override
    public Double getValorIpiIsento() {
        return 0.0;
    }

    @Override
    public Double getValorIpiOutros() {
        return 0.0;
    }

    @Override
    public Double getValorIpiTributado() {
        return 0.0;
    }

    @Override
    public Double getValorIpiObservacao() {
        return 0.0;
    }

    @Override
    public Double getValorIpiComercio() {
        return 0.0;
    }

    @Override
    public Double getValorIrrf() {
        return 0.0;
    }

    @Override
    public Double getValorIss() {
        return 0.0;
    }

    @Override
    public Double getValorLei10833() {
        return 0.0;
    }

    @Override
    public Double getValorFunrural() {
        return 0.0;
    }

    @Override
    public Double getValorOutros() {
        return 0.0;
    }

    @Override
    public Double getValorTotal() {
        // The book total is the service value, vrPrestacao, from the tax-values object.
        return cte.getCteVlrImpostos().getVrPrestacao();
    }

    @Override
    public Double getVrBCCofins() {
        return cte.getCteVlrImpostos().getBaseCalcCofins();
    }

    @Override
    public Double getVrBCPis() {
        return cte.getCteVlrImpostos().getBaseCalcPis();
    }

    @Override
    public Double getValorDifAliquota() {
        return 0.0;
    }

    @Override
    public UnidadeFederativa getUfIcmsSt() {
        // Both this getter and getUf return the CTe's fiscal state, so the two always agree.
        return cte.getUnidadeFedFiscal();
    }

    @Override
    public Double getValorContSocial() {
        return 0.0;
    }

    @Override
    public Double getValorCofins() {
        return cte.getCteVlrImpostos().getVrCofins();
    }

    @Override
    public Double getValorPis() {
        return cte.getCteVlrImpostos().getVrPis();
    }

    @Override
    public Double getValorSestSenat() {
        return 0.0;
    }

    @Override
    public Double getVrNaoTribIcms() {
        return cte.getCteVlrImpostos().getVrNaoTribIcms();
    }

    @Override
    public Double getValorIcmsDesonerado() {
        return cte.getCteVlrImpostos().getVrIcmsDesonerado();
    }

    @Override
    public Double getValorFCP() {
        return cte.getCteVlrImpostos().getVrFcp();
    }

    @Override
    public Double getAliquotaFCP() {
        return cte.getCteVlrImpostos().getAliqFcp();
    }

    @Override
    public Double getValorFCPSt() {
        return 0.0;
    }

    @Override
    public Double getAliquotaFCPSt() {
        return 0.0;
    }

    @Override
    public Double getValorFCPStRetido() {
        return 0.0;
    }

    @Override
    public Double getAliquotaFCPStRetido() {
        return 0.0;
    }

    @Override
    public Double getValorIpiDevolucao() {
        return 0.0;
    }

    @Override
    public Empresa getEmpresa() {
        return cte.getEmpresa();
    }

    @Override
    public UnidadeFederativa getUf() {
        return cte.getUnidadeFedFiscal();
    }

    @Override
    public Cidade getCidade() {
        // The helper is fetched from the Spring context on each call, so this getter works only
        // where that context is running. The city is derived from getRemetenteDestinatario()
        // together with the company.
        return Context.get(HelperCte.class).getCidadeCTe(cte.getRemetenteDestinatario(), cte.getEmpresa());
    }

    @Override
    public Short getEntradaSaidaNaturezaOp() {
        // Without a NaturezaOperacao, NAO is returned instead of reading its entry/exit value.
        return ToolMethods.isNotNull(cte.getNaturezaOperacao()) ? cte.getNaturezaOperacao().getEntradaSaida() : EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Override
    public Short getDescartarDapi() {
        return EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Override
    public Short getCancelado() {
        // Cancelled only when a situation is set and its code equals CANCELADO; a missing
        // situation counts as not cancelled.
        if (ToolMethods.isNotNull(cte.getSituacaoDocumento()) && ToolMethods.isEquals(cte.getSituacaoDocumento().getCodigo(), EnumConstSituacaoDocumento.CANCELADO.getValue())) {
            return EnumConstantsMentorSimNao.SIM.getValue();
        }
        return EnumConstantsMentorSimNao.NAO.getValue();
    }

    @Override
    public Double getVrBCCustoICMSST() {
        return 0.0;
    }

    @Override
    public Double getVrCustoICMSST() {
        return 0.0;
    }

    @Override
    public ModeloFiscal getModeloFiscal() {
        // No fiscal model is given; callers must accept null.
        return null;
    }

    @Override
    public Produto getProduto() {
        return null;
    }

    @Override
    public Map<String, Object> getMapParamsAjuste() {
        // A new, empty raw map is built on each call, so callers may add to it without affecting
        // later calls.
        return new HashMap();
    }

    @Override
    public Double getValorIcmsPartilhaRem() {
        // The ICMS sharing, poverty-fund and deferral values are fixed at zero as well.
        return 0.00;
    }

    @Override
    public Double getValorIcmsPartilhaDest() {
        return 0.00;
    }

    @Override
    public Double getValorFundoPobreza() {
        return 0.00;
    }

    @Override
    public Double getValorIcmsDiferimento() {
        return 0.00;
    }
}
