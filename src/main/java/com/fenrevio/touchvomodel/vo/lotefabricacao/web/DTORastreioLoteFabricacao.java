package com.fenrevio.touchvomodel.vo.lotefabricacao.web;


public class DTORastreioLoteFabricacao {
}
