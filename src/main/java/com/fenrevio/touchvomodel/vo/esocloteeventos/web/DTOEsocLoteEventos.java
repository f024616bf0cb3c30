package com.fenrevio.touchvomodel.vo.esocloteeventos.web;


public class DTOEsocLoteEventos {
}
