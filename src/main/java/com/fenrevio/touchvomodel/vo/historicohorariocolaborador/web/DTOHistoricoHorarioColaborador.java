package com.fenrevio.touchvomodel.vo.historicohorariocolaborador.web;


public class DTOHistoricoHorarioColaborador {
}
