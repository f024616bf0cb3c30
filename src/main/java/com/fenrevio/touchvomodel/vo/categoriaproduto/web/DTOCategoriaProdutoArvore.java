/*
 * Node of a category tree. Each node holds its own id, code and description, its parent's id, and
 * a list of child nodes of the same type, so a whole hierarchy nests inside one root object.
 */
package com.fenrevio.touchvomodel.vo.categoriaproduto.web;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCategoriaProdutoArvore {

    private Long categoriaPaiIdentificador;
    /**
     * Starts empty rather than null, so a leaf node has an empty child list. The tree can be
     * walked recursively downward through this list, while categoriaPaiIdentificador points upward
     * by id only.
     */
    private List<DTOCategoriaProdutoArvore> categoriasFilhas = new ArrayList<>();
    private Long identificador;
    private String codigo;
    private String descricao;

    public DTOCategoriaProdutoArvore() {
    }
}
