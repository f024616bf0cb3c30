package com.fenrevio.touchvomodel.res;


public class DTOUnidadeFatFornecedorRes {
}
