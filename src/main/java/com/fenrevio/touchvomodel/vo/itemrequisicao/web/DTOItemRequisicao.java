package com.fenrevio.touchvomodel.vo.itemrequisicao.web;


public class DTOItemRequisicao {
}
