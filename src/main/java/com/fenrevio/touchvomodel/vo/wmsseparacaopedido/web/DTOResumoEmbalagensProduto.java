/*
 * Summarizes a separation. The package list reuses DTOWmsSeparacaoPedido's package rows, and each
 * product row lists conference entries that pair a conferred grade row with a box number and a
 * package name. Lombok generates the accessors; embalagens and produtos are null until set.
 */
package com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOResumoEmbalagensProduto {

    private List<DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosEmb> embalagens;
    private List<DTOResumoEmbalagensProduto.DTOProduto> produtos;

    public DTOResumoEmbalagensProduto() {
    }

    @Getter
    @Setter
    public static class DTOProduto {

        private Long gradeCorIdentificador;
        /**
         * Starts empty, unlike the two outer lists.
         */
        private List<DTOProdutoGradeConf> itensConf = new ArrayList<>();
        private String loteFabricacao;
        private Long loteFabricacaoIdentificador;
        private Double quantidadeTotal;
        private String wmsEndereco;
        private String wmsEnderecoCodigo;
        private Long wmsEnderecoIdentificador;

        public DTOProduto() {
        }
    }

    @Getter
    @Setter
    public static class DTOProdutoGradeConf {

        private DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosGrConf gradeConf;
        private Long numeroCaixa;
        private String embalagem;

        public DTOProdutoGradeConf() {
        }
    }
}
