package com.fenrevio.touchvomodel.vo.itemconflibordemcomprausuario.web;


public class DTOItemConfLibOrdemCompraUsuario {
}
