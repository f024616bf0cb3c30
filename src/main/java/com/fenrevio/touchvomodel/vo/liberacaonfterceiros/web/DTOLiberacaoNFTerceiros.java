package com.fenrevio.touchvomodel.vo.liberacaonfterceiros.web;


public class DTOLiberacaoNFTerceiros {
}
