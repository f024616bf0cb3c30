/*
 * Agronomic prescription that holds its items as a nested list and links by identifier to a farm
 * plot, technicians, a customer billing unit, an invoice and an order. Unlike most lists in these
 * classes, itemReceitaAgronomica has no initialiser, so it is null until set. DTOTalhaoPropriedade
 * is a separate nested shape describing a farm plot on its own.
 */
package com.fenrevio.touchvomodel.vo.receitaagronomica.web;

import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgronomica {

    private Long identificador;
    private String codSincronizacao;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Date dataEmissao;
    private List<DTOReceitaAgronomica.DTOItemReceitaAgronomica> itemReceitaAgronomica;
    private Long notaPropriaIdentificador;
    private Long nrReceita;
    /**
     * status is a Short on the prescription but a Double on each item, so comparisons must use the
     * matching type.
     */
    private Short status;
    private Long talhaoPropriedadeIdentificador;
    private Long tecnicoAgricARTIdentificador;
    private Long tecnicoAgricCREAIdentificador;
    private Long tecnicoAgricolaIdentificador;
    private Long unidadeFatClienteIdentificador;
    private String motivoCancelamento;
    private String nrARTVinculada;
    private Long pedidoIdentificador;

    @Getter
    @Setter
    public static class DTOItemReceitaAgronomica {

        private Long identificador;
        private String areaAplicacao;
        private String codigoSincronizacao;
        private Long culturaIdentificador;
        private String descEquipamentoAplicacao;
        private String descModoAplicacao;
        private String descRecomendacoes;
        /**
         * dose, areaAplicacao and nrAplicacoes are free Strings, so nothing here validates or sums
         * them.
         */
        private String dose;
        private Long idRelacao;
        private Long localAplicacaoRecAgroIdentificador;
        private String nrAplicacoes;
        private String observacao;
        private Long pragaAlvoIdentificador;
        private Long produtoIdentificador;
        private Double quantidadeVendida;
        private String recomendacoesAdicionais;
        private Double status;
        private Double volumeCalda;
        /**
         * An item can hold an invoice-item id, an order-item id, or both; nothing in this class
         * enforces which.
         */
        private Long itemNotaFiscalPropriaIdentificador;
        private Long itemPedidoIdentificador;
        private Long receitaAgronomicaIdentificador;
    }

    @Getter
    @Setter
    public static class DTOTalhaoPropriedade {

        private Long identificador;
        private String area;
        /**
         * ativo is a Double here, not a Short or boolean.
         */
        private Double ativo;
        private String codigoSincronizacao;
        private Date dataAtualizacao;
        private Date dataAtualizacaoSevTerc;
        private String descricao;
        private Long unidadeFatClienteIdentificador;
    }
}
