package com.fenrevio.basementorvalidator.dto.impl.calctabelaprecos;

import com.fenrevio.touchvomodel.vo.pedido.web.DTOPedido;
import com.fenrevio.touchvomodel.web.WebDTOMessage;

import java.util.LinkedList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Result of a price query made as an order item: the item with its computed prices, the company,
 * a status and the messages (parameters used, errors) gathered on the way.
 */
@Getter
@Setter
public class DTOCalcValoresTabelaPrecosPedido {

    private List<WebDTOMessage> observacoes = new LinkedList<>();
    private DTOPedido.DTOItemPedido dados;
    private String empresa;
    private Long empresaIdentificador;
    private Short status;

    public DTOCalcValoresTabelaPrecosPedido() {
    }
}
