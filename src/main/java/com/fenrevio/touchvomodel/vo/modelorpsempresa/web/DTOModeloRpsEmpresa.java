package com.fenrevio.touchvomodel.vo.modelorpsempresa.web;


public class DTOModeloRpsEmpresa {
}
