package com.fenrevio.touchvomodel.vo.webreceitaagronomica;

import com.fenrevio.touchvomodel.vo.produto.web.DTOProduto;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * A product of the agronomic-prescription catalogue with the local products linked to it.
 */
@Getter
@Setter
public class DTOIntegRepoProdutoWeb {

    private List<DTOProduto> produtos = new ArrayList<>();
    private DTORecAgroProduto recAgroProduto;

    /**
     * The catalogue's product: its id there, name, MAPA registration and whether it is active.
     */
    @Getter
    @Setter
    public static class DTORecAgroProduto {

        private Long idProduto;
        private String produto;
        private String registroMapa;
        private Boolean ativo;
    }
}
