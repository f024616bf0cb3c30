package com.fenrevio.touchvomodel.vo.edicaopesquisa;


public class DTOEdicaoPesquisaRes {
}
