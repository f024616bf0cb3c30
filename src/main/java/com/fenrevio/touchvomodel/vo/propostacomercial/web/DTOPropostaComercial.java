package com.fenrevio.touchvomodel.vo.propostacomercial.web;


public class DTOPropostaComercial {
}
