package com.fenrevio.touchvomodel.vo.tipovalorestitulostitulos.web;


public class DTOTipoValoresTitulosTitulos {
}
