package com.fenrevio.touchvomodel.vo.calculoinssempresa.web;


public class DTOCalculoInssEmpresa {
}
