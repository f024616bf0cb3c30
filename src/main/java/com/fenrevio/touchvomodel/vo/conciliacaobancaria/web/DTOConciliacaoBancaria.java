/*
 * Models a bank reconciliation as a tree. The header holds the account, the date range and the
 * status. Each DTOConciliacaoBancariaDia holds that day's statement lines
 * (DTOItemConciliacaoExtrato) and movements (DTOItemConciliacaoMovimento), plus totals for each
 * side. A movement wraps a full DTOMovimentoBancario instead of an identifier. The class does no
 * matching and no totalling; every value is set by the caller.
 */
package com.fenrevio.touchvomodel.vo.conciliacaobancaria.web;

import com.fenrevio.touchvomodel.vo.movimentobancario.web.DTOMovimentoBancario;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConciliacaoBancaria {

    private Long identificador;
    private String caminhoArquivo;
    /**
     * Null until set; the header itself carries no totals, only the days do.
     */
    private List<DTOConciliacaoBancaria.DTOConciliacaoBancariaDia> conciliacaoBancariaDia;
    private Long contaValoresIdentificador;
    private Date dataFinal;
    private Date dataInicial;
    private Long empresaIdentificador;
    private Short gerarBloqueioMovBancario;
    private Date dataCadastro;
    /**
     * A Short code whose values are not defined in this class.
     */
    private Short statusConciliacaoBancaria;

    /** A day of the reconciliation: its statement lines, its movements and both sides' totals. */
    @Getter
    @Setter
    public static class DTOConciliacaoBancariaDia {

        /**
         * contaValoresIdentificador repeats the header's account, and nothing here keeps the two
         * equal.
         */
        private Long identificador;
        private Long contaValoresIdentificador;
        private Date dataMovimento;
        private List<DTOConciliacaoBancaria.DTOItemConciliacaoExtrato> itemConciliacaoExtrato;
        private List<DTOConciliacaoBancaria.DTOItemConciliacaoMovimento> itemConciliacaoMovimento;
        /**
         * Each total exists once for the Extrato side and once for the Mov side; for example,
         * valorSaldoAtualExtrato and valorSaldoAtualMov are compared by callers, not by this
         * class.
         */
        private Double valorSaldoAnteriorExtrato;
        private Double valorSaldoAtualExtrato;
        private Double valorSaldoAtualMov;
        private Double valorCreditosExtrato;
        private Double valorCreditosMov;
        private Double valorDebitosExtrato;
        private Double valorDebitosMov;
        private Double valorSaldoAnteriorMov;
    }

    /**
     * One statement line, with its own conciliado flag and debCred code.
     */
    @Getter
    @Setter
    public static class DTOItemConciliacaoExtrato {

        private Long identificador;
        private Short conciliado;
        private Date dataMovimento;
        private Short debCred;
        private String descricao;
        /**
         * Holds the amount only; the direction comes from debCred, not from the sign.
         */
        private Double valor;
    }

    /** A movement of the day; one made from a posting model is still unsaved and travels whole. */
    @Getter
    @Setter
    public static class DTOItemConciliacaoMovimento {

        private Long identificador;
        private Short conciliado;
        /**
         * The whole movement DTO rather than an id, so an unsaved movement keeps all its data.
         */
        private DTOMovimentoBancario movimentoBancario;
        private Date dataMovimento;
    }
}
