/*
 * Gathers a product's extra information: one main image and a list of further images, both as hex
 * text, information records with their items, and image rows with raw bytes. The nesting runs from
 * the product to DTOInfAdicionalProdInf to DTOItemInfAdicionalProdInf, and each level holds its
 * parent's id.
 */
package com.fenrevio.touchvomodel.vo.infadicionalproduto.web;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOInfAdicionalProduto {

    private Long identificador;
    private Long produtoIdentificador;
    /**
     * imagemPrincipal and imagensProduto have no initializer, so both are null until set, while
     * the two lists below start empty.
     */
    private DTOInfAdicionalProduto.DTOImagemPrincipalProduto imagemPrincipal;
    private List<DTOInfAdicionalProduto.DTOImagemProduto> imagensProduto;
    private Date dataUltModificacao;
    private List<DTOInfAdicionalProduto.DTOInfAdicionalProdInf> infAdicionalProdInf = new ArrayList<>();
    private List<DTOInfAdicionalProduto.DTOInfAdicionalProdImg> infAdicionalProdImg = new ArrayList<>();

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
        private List<DTOInfAdicionalProduto.DTOItemInfAdicionalProdInf> itemInfAdicionalProdInf = new ArrayList<>();
    }

    @Getter
    @Setter
    public static class DTOItemInfAdicionalProdInf {

        private Long identificador;
        /**
         * Unlike the person variant DTOItemInfAdicionalPesInf, this item has no valorObrigatorio
         * field and keeps only the key and the template item link.
         */
        private String chave;
        private Long infAdicionalProdInfIdentificador;
        private Long itensModeloFichaTecnicaIdentificador;
    }

    /**
     * An image row of the earlier format, kept on the record.
     */
    @Getter
    @Setter
    public static class DTOInfAdicionalProdImg {

        private Long identificador;
        private Long infAdicionalProdutoIdentificador;
        /**
         * The getter exposes the array itself, so changing its bytes changes the image held by
         * this object.
         */
        private byte[] imagem;
    }
}
