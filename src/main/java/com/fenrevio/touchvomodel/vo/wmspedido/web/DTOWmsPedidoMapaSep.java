package com.fenrevio.touchvomodel.vo.wmspedido.web;


public class DTOWmsPedidoMapaSep {
}
