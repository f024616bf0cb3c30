/*
 * One receivable with its settlements: amount, balance and due date, descriptive strings, two
 * lists of settlement rows, and one total per settlement component. The totalVr fields mirror the
 * vr fields of DTORecebimentoBaixa, but nothing here sums the lists into them.
 */
package com.fenrevio.touchvomodel.vo.centralrecebimento;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTORecebimento {

    /**
     * Both lists start empty and are independent, so the same settlement object may be placed in
     * both.
     */
    private List<DTORecebimentoBaixa> baixas = new ArrayList<>();
    private List<DTORecebimentoBaixa> baixasAtraso = new ArrayList<>();
    private Date dataVencimento;
    /**
     * A Double rather than an integer count, so fractional day differences such as 2.5 can be
     * held.
     */
    private Double difDiasBaixa;
    private Long identificador;
    private Long pessoaIdentificador;
    /**
     * Each total is stored as given; no getter here adds up the matching values from baixas.
     */
    private Double totalVrAbatimentoBaixa;
    private Double totalVrAtualizacaoMonetariaPagaBaixa;
    private Double totalVrAtualizacaoMonetariaRecebidaBaixa;
    private Double totalVrConfinsBaixa;
    private Double totalVrContribSocialBaixa;
    private Double totalVrDescontoBaixa;
    private Double totalVrDespBancariaPagaBaixa;
    private Double totalVrDespBancariaRecebidaBaixa;
    private Double totalVrDespesaCartorioPagaBaixa;
    private Double totalVrDespesaCartorioRecebidaBaixa;
    private Double totalVrIRBaixa;
    private Double totalVrIofPagoBaixa;
    private Double totalVrIofRecebidoBaixa;
    private Double totalVrJurosBaixa;
    private Double totalVrMultaBaixa;
    private Double totalVrPisBaixa;
    private Double totalVrTaxaCartaoBaixa;
    /**
     * valor, valorBaixa, valorRecAtrasado and valorSaldo are independent fields; valorSaldo is not
     * computed as valor minus valorBaixa here.
     */
    private Double valor;
    private Double valorBaixa;
    private Double valorRecAtrasado;
    private Double valorSaldo;
    private String carteiraCobranca;
    private String meioPagamento;
    private Long meioPagamentoIdentificador;
    private String pessoa;
    private String workspaceBanco;

    public DTORecebimento() {
    }
}
