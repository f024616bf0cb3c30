package com.fenrevio.touchvomodel.vo.saneamentodadoscolaborador.web;


public class DTOSaneamentoDadosColaborador {
}
