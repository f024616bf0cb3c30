package com.fenrevio.touchvomodel.vo.lotefabricacao.web;


public class DTOLoteFabricacaoRes {
}
