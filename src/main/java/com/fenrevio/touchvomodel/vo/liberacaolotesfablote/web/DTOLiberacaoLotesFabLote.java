package com.fenrevio.touchvomodel.vo.liberacaolotesfablote.web;


public class DTOLiberacaoLotesFabLote {
}
