/*
 * One settlement of a receivable: the title id, a Short payment form, the day difference from the
 * due date, and one nullable Double per amount component, with Lombok accessors and an explicit
 * no-argument constructor.
 */
package com.fenrevio.touchvomodel.vo.centralrecebimento;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORecebimentoBaixa {

    /**
     * Double, so a part-day difference such as 1.5 can be held; no sign or range is enforced.
     */
    private Double diferencaDiasBaixaVencimento;
    private Short formaPagamento;
    private Long tituloIdentificador;
    private Double vrAbatimento;
    private Double vrAtualizacaoMonetariaPaga;
    private Double vrAtualizacaoMonetariaRecebida;
    private Double vrConfins;
    private Double vrContribSocial;
    private Double vrDesconto;
    private Double vrDespBancariaPaga;
    private Double vrDespBancariaRecebida;
    private Double vrDespesaCartorioRecebida;
    private Double vrIR;
    private Double vrIofPago;
    private Double vrIofRecebido;
    private Double vrJuros;
    private Double vrMulta;
    private Double vrPis;
    private Double vrTaxaCartao;
    /**
     * valorBaixa is stored beside its components, not computed from them.
     */
    private Double valorBaixa;
    private Double vrDespesaCartorioPaga;

    public DTORecebimentoBaixa() {
    }
}
