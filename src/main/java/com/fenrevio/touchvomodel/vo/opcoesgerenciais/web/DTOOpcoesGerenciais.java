package com.fenrevio.touchvomodel.vo.opcoesgerenciais.web;


public class DTOOpcoesGerenciais {
}
