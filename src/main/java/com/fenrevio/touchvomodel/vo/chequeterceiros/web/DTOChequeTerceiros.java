/*
 * A third-party cheque record: bank, branch and account strings with their check digits, holder
 * name and CNPJ, several dates, two Double amounts, and many Long ids linking it to other records.
 * All fields are nullable and use Lombok accessors.
 */
package com.fenrevio.touchvomodel.vo.chequeterceiros.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOChequeTerceiros {

    private String codigoCMC;
    private Long identificador;
    /**
     * Bank, branch and account codes are Strings, so leading zeros, as in agencia "0012", are
     * kept.
     */
    private String agencia;
    private String banco;
    private Long classificacaoPessoaIdentificador;
    private String cnpjTitular;
    private String contaCorrente;
    private Date dataVencimento;
    private Long grupoDeBaixaFormasPagIdentificador;
    private Long grupoDeBaixaFormasRecIdentificador;
    /**
     * An Integer, so cheque numbers above 2,147,483,647 cannot be held.
     */
    private Integer numero;
    private String observacao;
    private Long pessoaIdentificador;
    private Long representanteIdentificador;
    /**
     * valor and valorSaldo are stored independently; the balance is not derived from the face
     * value here.
     */
    private Double valor;
    private String agenciaDC;
    private String c1c2c3;
    private Long carteiraCobrancaIdentificador;
    private String contaCorrenteDC;
    /**
     * dataVencimento, dataBomPara, dataCadastro and dataEntrada are unrelated fields; no ordering
     * among them is enforced.
     */
    private Date dataBomPara;
    private Date dataCadastro;
    private Date dataEntrada;
    private Long empresaIdentificador;
    private String serialForSinc;
    private String titular;
    private Double valorSaldo;
    private Long compensacaoChequeIdentificador;
    private String conta;
}
