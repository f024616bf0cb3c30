/*
 * Flat Lombok holder for one boleto: Short flags, Double percentages and amounts, dates, text
 * lines and Long identifiers, with no logic. Every amount, including valorTotal, is stored as
 * given; none is computed here from valorBase, percJuros, percMulta or the discount fields.
 */
package com.fenrevio.touchvomodel.vo.boletotitulo.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBoletoTitulo {

    private Double percJuros;
    private Double percMulta;
    private Long identificador;
    /**
     * ativo, emitido and the calcular* fields are Short rather than boolean; the codes for true
     * and false are not set in this class.
     */
    private Short ativo;
    private Short calcularDespBanc;
    private Short calcularJuros;
    private Short calcularMulta;
    private Long carteiraCobrancaIdentificador;
    private String chaveBancaria;
    private String codigoBarras;
    private Date dataCadastro;
    private Date dataLimiteDesconto;
    private Date dataNsu;
    private Date dataVencimento;
    private Short emitido;
    private Long empresaIdentificador;
    private Long enderecoCobrancaIdentificador;
    private String idTransacao;
    private Short informarValorManual;
    private Long instituicaoValoresIdentificador;
    /**
     * Four fixed instruction fields rather than a list, so a fifth line would need a new field.
     */
    private String instrucaoBoleto1;
    private String instrucaoBoleto2;
    private String instrucaoBoleto3;
    private String instrucaoBoleto4;
    private String linhaDigitavel;
    private String nomeSacado;
    private String nrTitulo;
    private String nsu;
    private String numeroConvenio;
    private String numeroTituloInst;
    private Double percDesconto;
    private Long pessoaIdentificador;
    private Short tipoChaveBancaria;
    private Long tituloIdentificador;
    private Double valorAbatimento;
    private Double valorBase;
    private Double valorBoleto;
    private Double valorDesconto;
    private Double valorDespBanc;
    private Double valorJuros;
    private Double valorMulta;
    private Double valorTotal;
    private Long workspaceBancoIdentificador;
    private String identificacaoTransacao;
    private String qrCodePix;
    private String qrCodeUrl;
}
