package com.fenrevio.touchvomodel.vo.wmsentradaestoque.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsEntradaEstoque {

    @Getter
    @Setter
    public static class DTOWmsEntradaEstoqueGrade {

        private Long dataEntrada;
        private String empresa;
        private Long empresaIdentificador;
        private String gradeCor;
        private Long gradeCorIdentificador;
        private String loteFabricacao;
        private Long loteFabricacaoDataFabricacao;
        private Long loteFabricacaoDataValidade;
        private Long loteFabricacaoIdentificador;
        private String wmsEndereco;
        private Long wmsEnderecoIdentificador;

        public DTOWmsEntradaEstoqueGrade() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsEntradaEstoqueItem {

        private List<DTOWmsEntradaEstoque.DTOWmsEntradaEstoqueGrade> grades;
        private String produto;
        private String produtoCodigoAuxiliar;
        private Long produtoIdentificador;
        private String produtoUnidadeMedida;
        private String wmsEndereco;
        private Long wmsEnderecoIdentificador;

        public DTOWmsEntradaEstoqueItem() {
        }
    }
}
