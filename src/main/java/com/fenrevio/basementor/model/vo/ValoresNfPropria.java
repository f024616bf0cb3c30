/*
 * JPA entity that holds the amount and tax totals of a NotaFiscalPropria, one Double column per
 * figure, and points back to its note through ID_NOTA_FISCAL_PROPRIA. No method here computes or
 * checks any figure. Lombok's accessors just store what callers set, and the totals can disagree
 * with the parts they come from unless the caller keeps them in step.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ValoresNfPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * All fields are boxed Double or Short, so a new instance reads null rather than 0. Summing
     * them with auto-unboxing, for example valorFrete + valorSeguro while either is still null,
     * throws NullPointerException.
     */
    private Double percDescInf;
    private Double percDespAcessInf;
    private Double percFreteInf;
    private Double percSeguroInf;
    /**
     * Each Short tipo*Inf field sits beside a perc*Inf and a valor*Inf field with the same suffix.
     * Nothing in this class ties the three together, so setting one leaves the others unchanged.
     */
    private Short tipoDescInf;
    private Short tipoDespAcessInf;
    private Short tipoFreteInf;
    private Short tipoSeguroInf;
    /**
     * Values are binary doubles and are never rounded here. For example, 0.1 + 0.2 stored here
     * reads back as 0.30000000000000004.
     */
    private Double valorDescInf;
    private Double valorDespAcessInf;
    private Double valorFreteCTe;
    private Double valorFreteInf;
    private Double valorIcmsSt;
    private Double valorSeguroInf;
    private Double valorTotal;
    private Double aliquotaEstImpostos;
    private Double bcIcmsSt;
    /**
     * There is no cascade, so the NotaFiscalPropria must already be managed or persisted when this
     * row is flushed. A transient note makes the flush fail.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;
    private Double valorCofins;
    private Double valorCofinsSt;
    private Double valorContSoc;
    private Double valorDesconto;
    private Double valorDespAcess;
    private Double valorDifAliquota;
    private Double valorEstImpostos;
    private Double valorFCP;
    private Double valorFCPSt;
    private Double valorFCPStRetido;
    private Double valorFrete;
    private Double valorFunrural;
    private Double valorIcms;
    private Double valorIcmsDesonerado;
    private Double valorIcmsDiferimento;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsSa;
    private Double valorIcmsTributado;
    private Double valorImpImportacao;
    private Double valorInss;
    private Double valorInssNaoRetido;
    private Double valorIpiComercio;
    private Double valorIpiDevolucao;
    private Double valorIpiIndustria;
    private Double valorIpiIsento;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double valorIrrf;
    private Double valorIss;
    private Double valorLei10833;
    private Double valorOutros;
    private Double valorPis;
    private Double valorPisSt;
    private Double valorProduto;
    private Double valorRAT;
    private Double valorSeguro;
    private Double valorSenar;
    private Double valorServico;
    private Double valorSestSenat;
    private Double valorTaxaSanidadeAnimal;
    private Double valorTotalCbs;
    private Double valorTotalDoc;
    private Double valorTotalIbs;
    private Double valorTotalIs;
    private Double vrBcCofins;
    private Double vrBcPis;

    public ValoresNfPropria() {
    }
}
