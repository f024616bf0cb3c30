package com.fenrevio.touchvomodel.vo.itemgrupofuncoesprodutivas.web;


public class DTOItemGrupoFuncoesProdutivas {
}
