package com.fenrevio.touchvomodel.vo.feriascolaborador.web;


public class DTOFeriasColaborador {
}
