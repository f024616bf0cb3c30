/*
 * Describes one third-party cheque. banco, agencia and contaCorrente are Strings, with agenciaDC
 * and contaCorrenteDC kept apart, while numero is an Integer. DTONFCePagamento holds a list of
 * these.
 */
package com.fenrevio.touchvomodel.vo.nfce;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTONFCeChequeTerceiros {

    private String agencia;
    private String agenciaDC;
    private String banco;
    private String c1c2c3;
    private String cnpjTitular;
    private String codigoCMC;
    private String contaCorrente;
    private String contaCorrenteDC;
    private Date dataBomPara;
    private Date dataEntrada;
    private Date dataVencimento;
    private Integer numero;
    private String serialForSinc;
    private Short tipoCompensacao;
    private String titular;
    private Double valor;
}
