/*
 * The outer class has no members besides two nested classes: item rows and their grade rows, each
 * with an origin and a destination address as text plus identifier. Lombok generates the
 * accessors; grades is null until set.
 */
package com.fenrevio.touchvomodel.vo.wmstransfestoque.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsTransfEstoque {

    @Getter
    @Setter
    public static class DTOWmsTransfEstoqueGrade {

        private Long dataTransferencia;
        /**
         * Only empresa carries DTOToString in this grade row, unlike the entry and exit grade
         * rows, which also mark grade, lot and address.
         */
        @DTOToString
        private String empresa;
        private Long empresaIdentificador;
        private String gradeCor;
        private Long gradeCorIdentificador;
        private String loteFabricacao;
        private Long loteFabricacaoDataFabricacao;
        private Long loteFabricacaoDataValidade;
        private Long loteFabricacaoIdentificador;
        private String wmsEnderecoOrigem;
        private Long wmsEnderecoOrigemIdentificador;
        private String wmsEnderecoDestino;
        private Long wmsEnderecoDestinoIdentificador;

        public DTOWmsTransfEstoqueGrade() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsTransfEstoqueItem {

        private List<DTOWmsTransfEstoque.DTOWmsTransfEstoqueGrade> grades;
        @DTOToString
        private String produto;
        private Long produtoIdentificador;
        @DTOToString
        private String produtoUnidadeMedida;
        private String wmsEnderecoDestino;
        private Long wmsEnderecoDestinoIdentificador;
        private String wmsEnderecoOrigem;
        private Long wmsEnderecoOrigemIdentificador;

        public DTOWmsTransfEstoqueItem() {
        }
    }
}
