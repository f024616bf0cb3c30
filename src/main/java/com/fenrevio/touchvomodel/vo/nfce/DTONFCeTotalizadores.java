/*
 * Holds the NFC-e totals as nullable Doubles: ICMS bases, per-tax totals, and for discount,
 * accessory expenses, freight and insurance an Inf value plus Inf, Total and Valor percentages.
 * Every total is stored as given; no code here sums items or taxes into valorTotalNFe.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeTotalizadores {

    private Double baseCalculoICMS;
    private Double baseCalculoICMSST;
    private Double percDescontoInf;
    private Double percDescontoTotal;
    private Double percDespAcessInf;
    private Double percDespAcessTotal;
    private Double percFreteInf;
    private Double percFreteTotal;
    private Double percSeguroInf;
    private Double percSeguroTotal;
    /**
     * These percValor fields sit beside the Inf and Total percentages for the same four charges.
     * They are distinct values, and none is derived from the others here.
     */
    private Double percValorDesconto;
    private Double percValorDespAcess;
    private Double percValorFrete;
    private Double percValorSeguro;
    private Double valorDescontoInf;
    private Double valorDespAcessoriasInf;
    private Double valorFreteInf;
    private Double valorICMSDesonerado;
    private Double valorICMSFundoCombatePobreza;
    private Double valorSeguroInf;
    private Double valorTotalBruto;
    private Double valorTotalCOFINS;
    private Double valorTotalDesconto;
    private Double valorTotalDespAcessorias;
    private Double valorTotalDosProdutosServicos;
    private Double valorTotalFrete;
    private Double valorTotalFundoCombatePobreza;
    private Double valorTotalFundoCombatePobrezaST;
    private Double valorTotalFundoCombatePobrezaSTRetido;
    private Double valorTotalICMS;
    private Double valorTotalICMSST;
    private Double valorTotalII;
    private Double valorTotalIPI;
    private Double valorTotalIPIDevolvido;
    private Double valorTotalNFe;
    private Double valorTotalPIS;
    private Double valorTotalSeguro;
    private Double valorTotalTributos;
}
