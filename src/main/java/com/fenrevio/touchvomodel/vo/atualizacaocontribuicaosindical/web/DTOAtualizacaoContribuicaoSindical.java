package com.fenrevio.touchvomodel.vo.atualizacaocontribuicaosindical.web;


public class DTOAtualizacaoContribuicaoSindical {
}
