package com.fenrevio.touchvomodel.vo.fornecedor.web;


public class DTOFornecedor {

    public static class DTOUnidadeFatFornecedor {
    }
}
