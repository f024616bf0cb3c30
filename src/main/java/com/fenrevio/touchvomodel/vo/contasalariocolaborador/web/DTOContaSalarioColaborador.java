package com.fenrevio.touchvomodel.vo.contasalariocolaborador.web;


public class DTOContaSalarioColaborador {
}
