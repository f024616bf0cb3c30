package com.fenrevio.touchvomodel.vo.notafiscalterceiros.web;


public class DTONotaFiscalTerceiros {
}
