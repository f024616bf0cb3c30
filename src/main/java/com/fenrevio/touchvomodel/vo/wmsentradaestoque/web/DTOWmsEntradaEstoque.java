/*
 * Models a WMS stock entry on three levels: the entry holds items, and each item holds grade rows.
 * Lombok generates every accessor, and neither list is initialized, so itens and grades are null
 * until set. Nothing here sums item or grade quantities, weights or volumes into the totals, or
 * checks that a child's identifier points to its parent.
 */
package com.fenrevio.touchvomodel.vo.wmsentradaestoque.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsEntradaEstoque {

    private Long identificador;
    private Long comunicadoProducaoIdentificador;
    /**
     * Header dates are java.util.Date, while DTOWmsEntradaEstoqueGrade keeps dataEntrada and its
     * lot dates as Long, so copying between the levels needs a conversion.
     */
    private Date dataCadastro;
    private Date dataEntrada;
    private String descricao;
    /**
     * efetivarEntrada appears both here and on each grade row; nothing in this class keeps the two
     * in step.
     */
    private Short efetivarEntrada;
    private Long empresaIdentificador;
    private Long implantacaoSaldosIdentificador;
    private List<DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueItem> itens;
    private Long notaFiscalPropriaIdentificador;
    private Long notaFiscalTerceirosIdentificador;
    private String observacao;
    private Double pesoTotal;
    private Double quantidadeTotal;
    private Long transferenciaEstEntradaIdentificador;
    private Double volumeTotal;

    @Getter
    @Setter
    public static class DTOWmsEntradaEstoqueGrade {

        private Long dataEntrada;
        @DTOToString
        private String empresa;
        private Long empresaIdentificador;
        @DTOToString
        private String gradeCor;
        private Long gradeCorIdentificador;
        @DTOToString
        private String loteFabricacao;
        private Long loteFabricacaoDataFabricacao;
        private Long loteFabricacaoDataValidade;
        private Long loteFabricacaoIdentificador;
        @DTOToString
        private String wmsEndereco;
        private Long wmsEnderecoIdentificador;
        private Long identificador;
        private Double pesoTotal;
        private Double quantidade;
        private Double volumeTotal;
        private Short efetivarEntrada;
        /**
         * Holds a Long only; nothing here keeps it equal to the enclosing item's identificador.
         */
        private Long wmsEntradaEstoqueItemIdentificador;

        public DTOWmsEntradaEstoqueGrade() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsEntradaEstoqueItem {

        private List<DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueGrade> grades;
        @DTOToString
        private String produto;
        private String produtoCodigoAuxiliar;
        private Long produtoIdentificador;
        @DTOToString
        private String produtoUnidadeMedida;
        @DTOToString
        private String wmsEndereco;
        private Long wmsEnderecoIdentificador;
        private Long identificador;
        private Double quantidadeTotal;
        private Double pesoTotal;
        private Double volumeTotal;
        private Long wmsEntradaEstoqueIdentificador;

        public DTOWmsEntradaEstoqueItem() {
        }
    }
}
