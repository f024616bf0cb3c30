package com.fenrevio.touchvomodel.vo.itemparametrizacaoeventosadmissao.web;


public class DTOItemParametrizacaoEventosAdmissao {
}
