package com.fenrevio.touchvomodel.vo.notafiscalpropria.web;


public class DTONotaFiscalPropriaRes {
}
