package com.fenrevio.touchvomodel.vo.movimentobancario.web;


public class DTOMovimentoBancario {
}
