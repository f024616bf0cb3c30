package com.fenrevio.basementorclientwebservices.ponto.model.departamento.result.tangerino;


public class DTOResultDepartamentoTangerino {
}
