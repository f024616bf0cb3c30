package com.fenrevio.touchvomodel.vo.opcoesvendas.web;


public class DTOOpcoesVendas {
}
