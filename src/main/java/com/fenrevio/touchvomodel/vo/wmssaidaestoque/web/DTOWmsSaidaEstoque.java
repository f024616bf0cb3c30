package com.fenrevio.touchvomodel.vo.wmssaidaestoque.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class DTOWmsSaidaEstoque {

    @Getter
    @Setter
    public static class DTOWmsSaidaEstoqueGrade {

        private Long dataSaida;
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

        public DTOWmsSaidaEstoqueGrade() {
        }
    }

    @Getter
    @Setter
    public static class DTOWmsSaidaEstoqueItem {

        private List<DTOWmsSaidaEstoque.DTOWmsSaidaEstoqueGrade> grades;
        private String produto;
        private Long produtoIdentificador;
        private String produtoUnidadeMedida;
        private String wmsEndereco;
        private Long wmsEnderecoIdentificador;

        public DTOWmsSaidaEstoqueItem() {
        }
    }
}
