package com.fenrevio.touchvomodel.vo.tipovalorestituloseventocooperado.web;


public class DTOTipoValoresTitulosEventoCooperado {
}
