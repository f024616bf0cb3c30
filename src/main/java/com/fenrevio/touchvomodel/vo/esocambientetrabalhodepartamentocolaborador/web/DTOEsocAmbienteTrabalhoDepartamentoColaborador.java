package com.fenrevio.touchvomodel.vo.esocambientetrabalhodepartamentocolaborador.web;


public class DTOEsocAmbienteTrabalhoDepartamentoColaborador {
}
