package com.fenrevio.touchvomodel.vo.identificacaotrabalhador.web;


public class DTOIdentificacaoTrabalhador {
}
