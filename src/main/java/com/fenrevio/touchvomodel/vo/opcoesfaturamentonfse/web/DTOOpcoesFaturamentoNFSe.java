package com.fenrevio.touchvomodel.vo.opcoesfaturamentonfse.web;


public class DTOOpcoesFaturamentoNFSe {
}
