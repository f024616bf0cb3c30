package com.fenrevio.touchvomodel.vo.categoriaproduto.web;

import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCategoriaProdutoArvore {

    private Long categoriaPaiIdentificador;
    private List<DTOCategoriaProdutoArvore> categoriasFilhas;
    private Long identificador;
    private String codigo;
    private String descricao;

    public DTOCategoriaProdutoArvore() {
    }
}
