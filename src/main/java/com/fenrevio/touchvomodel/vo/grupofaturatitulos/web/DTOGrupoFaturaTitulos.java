/*
 * Carries a batch of invoices as a three-level graph. The outer object lists invoices, and each
 * invoice lists the note payments it draws on and the titles it produces. Each title then lists
 * its managerial entries and its representatives with commission data. Records outside the graph
 * appear only as identifiers, and no child holds a link back to its parent. None of the list
 * fields has an initializer, so every list is null until a setter fills it and must be checked
 * before iterating.
 */
package com.fenrevio.touchvomodel.vo.grupofaturatitulos.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGrupoFaturaTitulos {

    private Long identificador;
    /**
     * Null until set, unlike the lists that start empty in DTOGrupoNecessidadeCompra or
     * DTOHorarioTrabalho.
     */
    private List<DTOGrupoFaturaTitulos.DTOFaturaTitulos> faturaTitulos;

    /** One invoice of a person with the notes' payments it gathers and its titles. */
    @Getter
    @Setter
    public static class DTOFaturaTitulos {

        private Long identificador;
        private Long condicoesPagamentoIdentificador;
        private Date dataCadastro;
        private Date dataFatura;
        private Date dataFinal;
        private Date dataInicial;
        private Long empresaIdentificador;
        private List<DTOGrupoFaturaTitulos.DTOFaturaTituloNF> faturaTituloNF;
        /**
         * pagRec is a Short code held both here and on each DTOTituloFatura; nothing in this class
         * keeps the invoice value and the title values equal.
         */
        private Short pagRec;
        /**
         * parcelas is free text, while DTOTituloFatura holds numeroParcelas as a Short, and this
         * class does not keep the two in step.
         */
        private String parcelas;
        private Long pessoaIdentificador;
        private Long planoContaIdentificador;
        private List<DTOGrupoFaturaTitulos.DTOTituloFatura> titulos;
        private String observacoes;
        private Short status;
    }

    @Getter
    @Setter
    public static class DTOFaturaTituloNF {

        private Long identificador;
        /**
         * Both payment links are boxed Longs, and nothing here limits a row to one of them, so
         * either, both or neither may be set.
         */
        private Long infPagamentoNfPropriaIdentificador;
        private Long infPagamentoNfTerceirosIdentificador;
    }

    /** A title of the invoice, as the payment condition splits it, still unsaved when generated. */
    @Getter
    @Setter
    public static class DTOTituloFatura {

        private Long identificador;
        private Long carteiraCobrancaIdentificador;
        private Long cartCobrancaDestinoIdentificador;
        private Long classificacaoPessoaIdentificador;
        private Date dataCadastro;
        private Date dataCompetencia;
        private Date dataEmissao;
        private Date dataEntradaSaida;
        private Date dataVencimento;
        private Date dataVencimentoBase;
        private Double descontoFinanceiro;
        private Long empresaIdentificador;
        private List<DTOGrupoFaturaTitulos.DTOLancamentoGerencialFatura> lancCtbGerencial;
        private Long meioPagamentoIdentificador;
        private Short numParcTituloEstnota;
        private Short numeroParcelas;
        private String observacao;
        private Short pagRec;
        private Double percDescontoMes;
        private Double percJurosMes;
        private Double percMulta;
        private Long pessoaIdentificador;
        private Long planoContaIdentificador;
        private Short provisao;
        private List<DTOGrupoFaturaTitulos.DTOTituloRepresentanteFatura> representantes;
        private Long tipoDocIdentificador;
        private Short tipoPessoa;
        /**
         * valor and the embedded interest and fine amounts are separate fields, and nothing here
         * adds them up, so any total is computed outside this class.
         */
        private Double valor;
        private Double valorAdicional;
        private Double valorJurosEmbutido;
        private Double valorMultaEmbutida;
        private Double vrJurosDia;
    }

    @Getter
    @Setter
    public static class DTOLancamentoGerencialFatura {

        private Long identificador;
        private Long centroCustoIdentificador;
        private Date dataCadastro;
        private Date dataPrevista;
        private Short debCred;
        private Long empresaIdentificador;
        private Short gerado;
        private String historico;
        private Long planoContaGerencialIdentificador;
        private Short provRealizado;
        private Short tipoLancamento;
        private Double valor;
    }

    @Getter
    @Setter
    public static class DTOTituloRepresentanteFatura {

        private Long identificador;
        private Long representanteIdentificador;
        private Double vrBCComissao;
        private Double percComissao;
    }
}
