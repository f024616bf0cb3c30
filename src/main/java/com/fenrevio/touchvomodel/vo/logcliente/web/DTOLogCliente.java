package com.fenrevio.touchvomodel.vo.logcliente.web;


public class DTOLogCliente {
}
