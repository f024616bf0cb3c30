/*
 * Holds one payment-link record for a title: total, received, discount, tariff and fee amounts,
 * interest and fine kept both as juros/multa and as valorJuros/valorMulta, the due, payment and
 * credit dates, the link text, and Short codes for status, payment form and institution.
 */
package com.fenrevio.touchvomodel.vo.linkpagamento;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLinkPagamento {

    private Long identificador;
    private String codigoSincronizacao;
    private Date dataPagamento;
    private Double descontoAplicado;
    private Long empresaIdentificador;
    private Long grupoDeBaixaIdentificador;
    private Double juros;
    private Double multa;
    private Short status;
    private Double tarifa;
    private Long tituloIdentificador;
    private Double valorJuros;
    private Double valorMulta;
    private Double valorTotal;
    private Date dataCadastro;
    private Date dataCredito;
    private Date dataVencimento;
    private Double desconto;
    private Short formaPagamento;
    private String linkPagamento;
    private Double valorRecebido;
    private Short instituicaoLinkPagamento;
}
