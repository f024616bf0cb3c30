package com.fenrevio.touchvomodel.vo.opcoesestoque.web;


public class DTOOpcoesEstoque {
}
