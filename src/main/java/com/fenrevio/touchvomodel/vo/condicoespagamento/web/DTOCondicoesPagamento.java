/*
 * Lombok bean for a payment condition, with parcel count, due days, entry setting, price and
 * commission adjustments and Short type codes for entrada and saída.
 */
package com.fenrevio.touchvomodel.vo.condicoespagamento.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCondicoesPagamento {

    private Long identificador;
    private Long cartCobrancaDestinoIdentificador;
    /**
     * condMutante and mutanteFixa are Short flags, and the parcel layout for a mutante condition
     * is the free-text parcelasMutante.
     */
    private Short condMutante;
    /**
     * Integer, unlike the Short flags; its meaning is not fixed here.
     */
    private Integer entrada;
    private Integer excluirDiasNaoUteis;
    private Double majoracaoPreco;
    private Long meioPagamentoIdentificador;
    private Double minoracaoComissao;
    private Short mutanteFixa;
    private String nome;
    private Integer nrMaximoDiasMedios;
    private Integer numeroDiasVencimento;
    private Integer numeroParcelas;
    private String parcelasMutante;
    private Short ativo;
    private String codigoSincronizacao;
    private Short tipoCondEntrada;
    private Short tipoCondSaida;
}
