package com.fenrevio.basementorclientwebservices.webreceita.model;

import com.fenrevio.basementor.model.vo.Produto;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RecAgroProdutoRes {

    private Short ativo;
    private Boolean idProduto;
    private Produto produto;
    private String registroMapa;
}
