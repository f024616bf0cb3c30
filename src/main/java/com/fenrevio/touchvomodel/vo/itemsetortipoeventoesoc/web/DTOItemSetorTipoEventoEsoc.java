package com.fenrevio.touchvomodel.vo.itemsetortipoeventoesoc.web;


public class DTOItemSetorTipoEventoEsoc {
}
