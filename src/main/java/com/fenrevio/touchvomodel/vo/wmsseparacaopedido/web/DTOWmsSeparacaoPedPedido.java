package com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOWmsSeparacaoPedPedido {

    private String itens;
}
