/*
 * JPA entity that holds amount and tax totals as nullable Double columns, with only a
 * sequence-generated id and no association of its own. Lombok supplies the accessors, and nothing
 * in the class derives or validates any figure. Consistency between totals such as valorTotal and
 * their parts therefore rests entirely with whoever sets them.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ValoresNfTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Boxed Doubles start as null, so arithmetic on an unset field throws NullPointerException on
     * unboxing.
     */
    private Double valorCofinsST;
    private Double valorContSoc;
    private Double valorIrrf;
    private Double valorLei10833;
    private Double valorPisSt;
    private Double valorTotal;
    private Double bcIcmsSt;
    private Double valorAgregado;
    private Double valorBCCofins;
    private Double valorBCPis;
    private Double valorCofins;
    private Double valorDesconto;
    private Double valorDescontoInf;
    private Double valorDespAcess;
    private Double valorDespAcessoriaInf;
    private Double valorDifAliquota;
    private Double valorFCP;
    private Double valorFCPSt;
    private Double valorFCPStRetido;
    private Double valorFrete;
    private Double valorFreteCtrc;
    private Double valorFreteInf;
    private Double valorFunrural;
    private Double valorIPIComercio;
    private Double valorIcms;
    private Double valorIcmsDesonerado;
    /**
     * The *Inf fields sit beside same-named fields without the suffix, for example valorIcmsInf
     * and valorIcms. They are separate columns, and writing one never updates the other.
     */
    private Double valorIcmsInf;
    private Double valorIcmsIsento;
    private Double valorIcmsOutros;
    private Double valorIcmsSa;
    private Double valorIcmsSt;
    private Double valorIcmsTributado;
    private Double valorImpImportacao;
    private Double valorInss;
    private Double valorInssNaoRetido;
    private Double valorIpiIndustria;
    private Double valorIpiInf;
    private Double valorIpiIsento;
    private Double valorIpiObservacao;
    private Double valorIpiOutros;
    private Double valorIpiTributado;
    private Double valorIss;
    private Double valorOutros;
    private Double valorPis;
    private Double valorProduto;
    private Double valorRat;
    private Double valorSeguro;
    private Double valorSeguroInf;
    private Double valorSenar;
    private Double valorServico;
    private Double valorSestSenat;
    private Double valorTaxaSanidAnimal;
    private Double valorTotalInf;

    public ValoresNfTerceiros() {
    }
}
