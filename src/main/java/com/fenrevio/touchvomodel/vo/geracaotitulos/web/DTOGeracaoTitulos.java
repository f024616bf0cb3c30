/*
 * Holds thirty-eight scalar fields and two lists in a mutable Lombok bean. The lists start as
 * empty ArrayLists: titulos holds DTOTitulo entries, and lancamentosEventos holds the nested
 * DTOLancamentoEventoCooperado. The nested DTOTituloGeracaoTitulos wraps one DTOTitulo with a
 * Double selecionado and a Short tituloBaixado. The fields only carry values, and nothing here
 * generates titles.
 */
package com.fenrevio.touchvomodel.vo.geracaotitulos.web;

import com.fenrevio.touchvomodel.vo.titulo.web.DTOTitulo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOGeracaoTitulos {

    private Long identificador;
    private Short antecipado;
    private Long centroCustoIdentificador;
    private Long classificacaoPessoaIdentificador;
    private Date dataCadastro;
    private Date dataCompetencia;
    private Date dataEmissao;
    private Date dataEntrada;
    private Date dataLimiteDesconto;
    private Date dataVencimentoInicial;
    private Double desconto;
    /**
     * An Integer with no range check, so zero or negative values pass through unchanged.
     */
    private Integer diasEntreParcelas;
    private Long empresaIdentificador;
    private Long eventoCooperadoIdentificador;
    private Short gerarDatasFixas;
    private Short gerarEvtCooperado;
    private Short gerarLancCooperado;
    private Long grupoPessoasIdentificador;
    private String historicoSugerido;
    private Double jurosEmbutidos;
    private Long lancContAdicDocFinancIdentificador;
    private Long meioPagamentoIdentificador;
    private String nrDocOrigem;
    /**
     * Nothing here ties nrParcelas to titulos.size(); both are set independently.
     */
    private Integer nrParcelas;
    private String observacao;
    private Short pagRec;
    private Double percentualJuros;
    private Double percentualMulta;
    private Long pessoaIdentificador;
    private Long planoContaIdentificador;
    private Long planoContaGerencialIdentificador;
    private Long tipoDocIdentificador;
    private Short tipoPesquisa;
    private Short tipoTitulo;
    private Double valorTitulo;
    /**
     * variarDataCompetencia, variarDataEmissao and variarDataEntSai are Strings, while
     * gerarDatasFixas and the other gerar fields are Short.
     */
    private String variarDataCompetencia;
    private String variarDataEmissao;
    private String variarDataEntSai;
    private List<DTOTitulo> titulos = new ArrayList<>();
    private List<DTOGeracaoTitulos.DTOLancamentoEventoCooperado> lancamentosEventos = new ArrayList<>();

    @Getter
    @Setter
    public static class DTOTituloGeracaoTitulos {

        /**
         * selecionado is a Double and tituloBaixado a Short; neither is checked or derived here.
         */
        private Double selecionado;
        /**
         * Holds the reference passed to the setter; the wrapper does not copy the DTOTitulo.
         */
        private DTOTitulo titulo;
        private Short tituloBaixado;

        public DTOTituloGeracaoTitulos() {
        }
    }

    @Getter
    @Setter
    public static class DTOLancamentoEventoCooperado {

        private Long identificador;
        private Long clienteIdentificador;
        private Long cooperadoIdentificador;
        private Date dataMovimento;
        private Long empresaIdentificador;
        private Long eventoCooperadoIdentificador;
        private String historico;
        private Long loteContabilIdentificador;
        private Double valorOperacao;
        private Date dataCadastro;
        /**
         * A plain Long that nothing here fills from the outer class's identificador.
         */
        private Long geracaoTituloIdentificador;
        private Long historicoPadraoIdentificador;
        private String observacao;
        private Long planoContaContabilCreditoIdentificador;
        private Long planoContaContabilDebitoIdentificador;
    }
}
