package com.fenrevio.touchvomodel.vo.necessidadecompra.web;


public class DTONecessidadeCompra {
}
