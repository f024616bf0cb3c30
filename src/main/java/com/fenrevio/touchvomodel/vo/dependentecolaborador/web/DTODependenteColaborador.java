package com.fenrevio.touchvomodel.vo.dependentecolaborador.web;


public class DTODependenteColaborador {
}
