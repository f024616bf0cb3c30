package com.fenrevio.touchvomodel.vo.esoctreinamentocolaborador.web;


public class DTOEsocTreinamentoColaborador {
}
