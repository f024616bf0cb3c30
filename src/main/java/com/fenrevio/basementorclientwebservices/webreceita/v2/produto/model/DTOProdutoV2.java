package com.fenrevio.basementorclientwebservices.webreceita.v2.produto.model;


public class DTOProdutoV2 {
}
