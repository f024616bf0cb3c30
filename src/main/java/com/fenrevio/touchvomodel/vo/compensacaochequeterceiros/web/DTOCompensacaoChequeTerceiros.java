package com.fenrevio.touchvomodel.vo.compensacaochequeterceiros.web;


public class DTOCompensacaoChequeTerceiros {
}
