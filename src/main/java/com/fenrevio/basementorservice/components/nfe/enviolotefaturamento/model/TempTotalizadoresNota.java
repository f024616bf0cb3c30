/*
 * Holds a set of running money and base totals for one invoice as boxed Double fields, all
 * starting at zero. Lombok generates a getter, a setter, toString, equals and hashCode for every
 * field, so callers accumulate by reading a total, adding to it and writing it back.
 */
package com.fenrevio.basementorservice.components.nfe.enviolotefaturamento.model;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The generated equals and hashCode compare every field by value, so a hash changes after any
 * setter call and an instance should not be mutated while it sits in a hash-based set or map.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class TempTotalizadoresNota {

    /**
     * Fields are boxed, so a setter can store null, and adding to a null total later fails with a
     * NullPointerException when it is unboxed.
     */
    private Double valorProduto;
    private Double valorServico;
    private Double valorTotalServico;
    private Double valorFrete;
    private Double valorSeguro;
    private Double valorDesconto;
    private Double valorDespAcessoria;
    private Double bcICMS;
    private Double valorIss;
    private Double valorIcms;
    private Double valorIcmsST;
    private Double valorIcmsDesonerado;
    private Double bcICMST;
    private Double valorIPI;
    private Double valorTotal;
    private Double valorPis;
    private Double valorCofins;
    private Double valorPisST;
    private Double valorCofinsST;
    private Double valorContSocial;
    private Double valorIRRF;
    private Double valorInss;
    private Double bcInss;
    private Double bcIrrf;
    private Double valorPisServ;
    private Double valorCofinsServ;
    private Double valorImpostoImportacao;
    /**
     * The initializer runs before the constructor body, which assigns 0.0 again, so the value is
     * 0.0 either way.
     */
    private Double valorImpEst = 0.0;
    private Double valorIcmsFundoPobreza;
    private Double valorIcmsUFRem;
    private Double valorIcmsUFDest;
    private Double valorFCP;
    private Double valorFCPSt;
    private Double valorFCPStRetido;
    private Double valorIpiDevolucao;
    private Double valorTotalProdutosServicos;
    private Double valorTotalNFe;

    /**
     * Zeroes all 37 fields so accumulation needs no null check; for example,
     * setValorFrete(getValorFrete() + 12.5) on a new instance yields 12.5.
     */
    public TempTotalizadoresNota() {
        this.valorProduto = 0.0;
        this.valorTotalProdutosServicos = 0.0;
        this.valorTotalNFe = 0.0;
        this.valorServico = 0.0;
        this.valorTotalServico = 0.0;
        this.valorFrete = 0.0;
        this.valorSeguro = 0.0;
        this.valorDesconto = 0.0;
        this.valorDespAcessoria = 0.0;
        this.bcICMS = 0.0;
        this.valorIss = 0.0;
        this.valorIcms = 0.0;
        this.valorIcmsST = 0.0;
        this.valorIcmsDesonerado = 0.0;
        this.bcICMST = 0.0;
        this.valorIPI = 0.0;
        this.valorTotal = 0.0;
        this.valorPis = 0.0;
        this.valorCofins = 0.0;
        this.valorPisST = 0.0;
        this.valorCofinsST = 0.0;
        this.valorContSocial = 0.0;
        this.valorIRRF = 0.0;
        this.valorInss = 0.0;
        this.bcInss = 0.0;
        this.bcIrrf = 0.0;
        this.valorPisServ = 0.0;
        this.valorCofinsServ = 0.0;
        this.valorImpostoImportacao = 0.0;
        this.valorImpEst = 0.0;
        this.valorIcmsFundoPobreza = 0.0;
        this.valorIcmsUFRem = 0.0;
        this.valorIcmsUFDest = 0.0;
        this.valorFCP = 0.0;
        this.valorFCPSt = 0.0;
        this.valorFCPStRetido = 0.0;
        this.valorIpiDevolucao = 0.0;
    }
}
