package com.fenrevio.touchvomodel.vo.webreceitaagronomica;

import com.fenrevio.touchvomodel.vo.produto.web.DTOProduto;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOIntegRepoProdutoWeb {

    private List<DTOProduto> produtos;
    private String recAgroProduto;
}
