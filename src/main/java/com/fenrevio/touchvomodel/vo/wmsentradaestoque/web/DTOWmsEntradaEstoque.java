package com.fenrevio.touchvomodel.vo.wmsentradaestoque.web;

import com.fenrevio.basementortools.tools.dtotransfer.annotations.DTOToString;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsEntradaEstoque {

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

        public DTOWmsEntradaEstoqueItem() {
        }
    }
}
