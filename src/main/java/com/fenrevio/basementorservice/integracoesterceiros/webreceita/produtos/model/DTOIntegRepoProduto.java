/*
 * Holds one remote product, copied into the nested DTOProduto, together with the local products
 * whose sync code matched its id; Lombok supplies the accessors.
 */
package com.fenrevio.basementorservice.integracoesterceiros.webreceita.produtos.model;

import com.fenrevio.basementor.model.vo.Produto;

import java.util.List;

import lombok.Data;

@Data
public class DTOIntegRepoProduto {

    private DTOProduto recAgroProduto;
    private List<Produto> produtos;

    @Data
    public static class DTOProduto {

        private Long idProduto;
        private String produto;
        private String registroMapa;
        private Boolean ativo;

    }
}
