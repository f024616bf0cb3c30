/*
 * Describes one input row of a fiscal book: SCompLivroFiscal wraps each item of a third-party
 * note, or a whole transport document, in an implementation and reads it to build or update
 * LivroFiscal entries. The getters from getCfop to getAliquotaCofinsQtde go into the LivroFiscal
 * constructor, and the result is matched to existing entries by LivroFiscal.equals. Most other
 * numeric getters are added onto the matched entry, and the model, product and parameter map drive
 * the ICMS adjustment step.
 */
package com.fenrevio.basementorservice.service.impl.livrofiscal;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;

import java.util.Date;
import java.util.Map;

public interface LivroFiscalSource {

    Cfop getCfop();

    PlanoConta getPlanoConta();

    IncidenciaIcms getIncidenciaIcms();

    IncidenciaIpi getIncidenciaIpi();

    Double getAliquotaIcms();

    Double getAliquotaIcmsProduto();

    Date getDataLivro();

    IncidenciaPisCofins getIncidenciaPis();

    IncidenciaPisCofins getIncidenciaCofins();

    Double getAliquotaPis();

    Double getAliquotaCofins();

    Double getAliquotaPisQtde();

    Double getAliquotaCofinsQtde();

    /**
     * Each value that SCompLivroFiscal sums is unboxed by +, so returning null here or in the
     * other summed getters makes the aggregation throw NullPointerException.
     */
    Double getValorFreteIcmsST();

    Double getValorBCIcmsSt();

    Double getValorIcms();

    Double getValorIcmsIsento();

    Double getValorIcmsOutros();

    Double getValorIcmsSt();

    Double getValorIcmsTributado();

    Double getValorIcmsSemAprov();

    Double getValorInss();

    Double getValorIpiIndustria();

    Double getValorIpiIsento();

    Double getValorIpiOutros();

    Double getValorIpiTributado();

    Double getValorIpiObservacao();

    Double getValorIpiComercio();

    Double getValorIrrf();

    Double getValorIss();

    Double getValorLei10833();

    Double getValorFunrural();

    Double getValorOutros();

    Double getValorTotal();

    Double getVrBCCofins();

    Double getVrBCPis();

    Double getValorDifAliquota();

    /**
     * Copied rather than summed, so when several sources share one entry the last source's value
     * is kept; the same holds for the FCP rates, company, UF, city and the three Short flags.
     */
    UnidadeFederativa getUfIcmsSt();

    Double getValorContSocial();

    Double getValorCofins();

    Double getValorPis();

    Double getValorSestSenat();

    Double getVrNaoTribIcms();

    Double getValorIcmsDesonerado();

    Double getValorFCP();

    Double getAliquotaFCP();

    Double getValorFCPSt();

    Double getAliquotaFCPSt();

    Double getValorFCPStRetido();

    Double getAliquotaFCPStRetido();

    Double getValorIpiDevolucao();

    Empresa getEmpresa();

    UnidadeFederativa getUf();

    Cidade getCidade();

    Short getEntradaSaidaNaturezaOp();

    Short getDescartarDapi();

    Short getCancelado();

    Double getVrBCCustoICMSST();

    Double getVrCustoICMSST();

    /**
     * If either the model or the product is null, no ICMS adjustments are generated for this
     * source.
     */
    ModeloFiscal getModeloFiscal();

    Produto getProduto();

    /**
     * Passed as-is as the parameter map for every condition and value formula of the model's
     * adjustment configurations.
     */
    Map<String, Object> getMapParamsAjuste();

    Double getValorIcmsPartilhaRem();

    Double getValorIcmsPartilhaDest();

    Double getValorFundoPobreza();

    Double getValorIcmsDiferimento();
}
