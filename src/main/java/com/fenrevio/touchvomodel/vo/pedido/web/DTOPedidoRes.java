package com.fenrevio.touchvomodel.vo.pedido.web;


public class DTOPedidoRes {
}
