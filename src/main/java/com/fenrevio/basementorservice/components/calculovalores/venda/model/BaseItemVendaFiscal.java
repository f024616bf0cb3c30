/*
 * Declares the tax values of one sale item, which BaseItemVenda.itemVendaFiscal() returns. Getters
 * return boxed Double amounts and five incidencia and modalidade objects, each object with a
 * setter. Far more is writable than readable: most rates, bases and splits are set here without a
 * getter, so code holding only this interface records them but cannot read them back.
 */
package com.fenrevio.basementorservice.components.calculovalores.venda.model;

import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ModalidadeIcms;
import com.fenrevio.basementor.model.vo.ModalidadeIcmsSt;

public interface BaseItemVendaFiscal {

    /**
     * All these amounts have setters below except vrInssNaoRetido and vrDevICMSST, which are
     * read-only here.
     */
    Double valorCIDE();

    Double vrInss();

    Double vrInssNaoRetido();

    Double vrIrrf();

    Double vrFunrural();

    Double vrContSoc();

    Double vrIss();

    Double vrLei10833();

    Double vrOutros();

    Double valorSestSenat();

    Double vrIcms();

    Double vrICMSDispensado();

    Double vrIcmsSemAprov();

    Double vrIpiObservacao();

    /**
     * aliquotaIcms is the only rate with a getter on this interface.
     */
    Double aliquotaIcms();

    Double vrIpiIndustria();

    Double vrIcmsSt();

    Double vrDevICMSST();

    Double valorFCPSt();

    IncidenciaIcms incidenciaIcms();

    IncidenciaIpi incidenciaIpi();

    IncidenciaPisCofins incidenciaPisCofins();

    ModalidadeIcms modalidadeIcms();

    ModalidadeIcmsSt modalidadeIcmsSt();

    void setIncidenciaIcms(IncidenciaIcms incidenciaIcms);

    void setIncidenciaIpi(IncidenciaIpi incidenciaIpi);

    void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins);

    void setModalidadeIcms(ModalidadeIcms modalidadeIcms);

    void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt);

    /**
     * Setters pair a value with a rate for Inss, ContSoc, Funrural, CIDE (plus quantidadeBCCIDE),
     * Irrf, Iss, Lei10833, Outros and SestSenat.
     */
    void setVrInss(Double vrInss);

    void setAliquotaInss(Double aliquotaInss);

    void setVrContSoc(Double vrContSoc);

    void setAliquotaContSoc(Double aliquotaContSoc);

    void setVrFunrural(Double vrFunrural);

    void setAliquotaFunrural(Double aliquotaFunrural);

    void setValorCIDE(Double valorCIDE);

    void setAliquotaCIDE(Double aliquotaCIDE);

    void setQuantidadeBCCIDE(Double quantidadeBCCIDE);

    void setVrIrrf(Double vrIrrf);

    void setAliquotaIrrf(Double aliquotaIrrf);

    void setVrIss(Double vrIss);

    void setAliquotaIss(Double aliquotaIss);

    void setVrLei10833(Double vrLei10833);

    void setAliquotaLei10833(Double aliquotaLei10833);

    void setVrOutros(Double vrOutros);

    void setAliquotaOutros(Double aliquotaOutros);

    void setValorSestSenat(Double valorSestSenat);

    void setAliquotaSestSenat(Double aliquotaSestSenat);

    /**
     * Ipi takes one rate plus Comercio, Industria, Isento, Observacao, Outros and Tributado
     * amounts; only Industria and Observacao are readable.
     */
    void setAliquotaIpi(Double aliquotaIpi);

    void setVrIpiComercio(Double vrIpiComercio);

    void setVrIpiIndustria(Double vrIpiIndustria);

    void setVrIpiIsento(Double vrIpiIsento);

    void setVrIpiObservacao(Double vrIpiObservacao);

    void setVrIpiOutros(Double vrIpiOutros);

    void setVrIpiTributado(Double vrIpiTributado);

    /**
     * Pis and Cofins each take a rate, a base, an amount and an St amount, none of them readable
     * here.
     */
    void setAliquotaPis(Double aliquotaPis);

    void setVrBCPis(Double vrBCPis);

    void setVrPis(Double vrPis);

    void setVrPisSt(Double vrPisSt);

    void setAliquotaCofins(Double aliquotaCofins);

    void setVrBCCofins(Double vrBCCofins);

    void setVrCofins(Double vrCofins);

    void setVrCofinsSt(Double vrCofinsSt);

    /**
     * Of the Icms setters, only aliquotaIcms, vrIcmsSt, vrIcms, vrIcmsSemAprov and
     * vrICMSDispensado have getters; bases, the Simples values and the Isento, Outros and
     * Tributado splits are write-only.
     */
    void setAliquotaIcms(Double aliquotaIcms);

    void setVrBcCalculoIcmsSt(Double vrBcCalculoIcmsSt);

    void setVrBcCalculoIcms(Double vrBcCalculoIcms);

    void setVrIcmsSt(Double vrIcmsSt);

    void setVrIcms(Double vrIcms);

    void setAliquotaICMSSimples(Double aliquotaICMSSimples);

    void setValorICMSSimples(Double valorICMSSimples);

    void setVrIcmsIsento(Double vrIcmsIsento);

    void setVrIcmsOutros(Double vrIcmsOutros);

    void setVrIcmsTributado(Double vrIcmsTributado);

    void setVrIcmsSemAprov(Double vrIcmsSemAprov);

    void setVrICMSDispensado(Double vrICMSDispensado);

    /**
     * These three IcmsST settings are write-only.
     */
    void setDescontoPadraoIcmsST(Double descontoPadraoIcmsST);

    void setIndiceAlteracaoIcmsST(Double indiceAlteracaoIcmsST);

    void setAliquotaIcmsST(Double aliquotaIcmsST);

    /**
     * FCP comes in plain, St and StRetido groups, each with amount, base and rate setters; only
     * valorFCPSt has a getter.
     */
    void setValorFCP(Double valorFCP);

    void setValorFCPSt(Double valorFCPSt);

    void setValorFCPStRetido(Double valorFCPStRetido);

    void setValorBCFCP(Double valorBCFCP);

    void setValorBCFCPSt(Double valorBCFCPSt);

    void setValorBCFCPStRetido(Double valorBCFCPStRetido);

    void setAliquotaFCP(Double aliquotaFCP);

    void setAliquotaFCPSt(Double aliquotaFCPSt);

    void setAliquotaFCPStRetido(Double aliquotaFCPStRetido);
}
