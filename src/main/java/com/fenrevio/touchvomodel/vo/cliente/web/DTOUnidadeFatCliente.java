package com.fenrevio.touchvomodel.vo.cliente.web;


public class DTOUnidadeFatCliente {
}
