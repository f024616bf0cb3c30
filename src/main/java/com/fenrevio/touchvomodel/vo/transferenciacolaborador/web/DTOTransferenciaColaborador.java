package com.fenrevio.touchvomodel.vo.transferenciacolaborador.web;


public class DTOTransferenciaColaborador {
}
