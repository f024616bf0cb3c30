package com.fenrevio.touchvomodel.vo.liberacaoneccompraitem.web;


public class DTOLiberacaoNecCompraItem {
}
