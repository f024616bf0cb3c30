package com.fenrevio.touchvomodel.vo.infadicionalproduto.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfAdicionalProduto {

    private Long identificador;
    private Long produtoIdentificador;
    private DTOInfAdicionalProduto.DTOImagemPrincipalProduto imagemPrincipal;
    private List<DTOInfAdicionalProduto.DTOImagemProduto> imagensProduto;

    @Getter
    @Setter
    public static class DTOImagemPrincipalProduto {

        private String hexFotoProduto;

        public DTOImagemPrincipalProduto() {
        }
    }

    @Getter
    @Setter
    public static class DTOImagemProduto {

        private String descricao;
        private String hexFotoProduto;
        private Long identificador;

        public DTOImagemProduto() {
        }
    }

    @Getter
    @Setter
    public static class DTOInfAdicionalProdInf {

        private Long identificador;
        private Long infAdicionalProdutoIdentificador;
        private Long modeloFichaIdentificador;
    }
}
