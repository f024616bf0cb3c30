package com.fenrevio.touchvomodel.vo.itemparamcreditoloja.web;


public class DTOItemParamCreditoLoja {
}
