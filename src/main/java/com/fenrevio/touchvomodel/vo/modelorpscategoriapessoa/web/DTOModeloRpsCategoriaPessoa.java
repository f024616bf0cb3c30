package com.fenrevio.touchvomodel.vo.modelorpscategoriapessoa.web;


public class DTOModeloRpsCategoriaPessoa {
}
