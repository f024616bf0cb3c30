/*
 * The outer class has no members besides two nested classes: an item row with product, unit and
 * address, and its grade rows with company, grade, lot and address, each as text plus identifier.
 * Lombok generates the accessors; grades is null until set.
 */
package com.fenrevio.touchvomodel.vo.wmssaidaestoque.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsSaidaEstoque {

    @Getter
    @Setter
    public static class DTOWmsSaidaEstoqueGrade {

        /**
         * Dates here are Long values, including the lot's two dates.
         */
        private Long dataSaida;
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

        public DTOWmsSaidaEstoqueGrade() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsSaidaEstoqueItem {

        private List<DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueGrade> grades;
        @DTOToString
        private String produto;
        private Long produtoIdentificador;
        @DTOToString
        private String produtoUnidadeMedida;
        /**
         * The item carries its own address; nothing here keeps it equal to the addresses of its
         * grade rows.
         */
        @DTOToString
        private String wmsEndereco;
        private Long wmsEnderecoIdentificador;

        public DTOWmsSaidaEstoqueItem() {
        }
    }
}
