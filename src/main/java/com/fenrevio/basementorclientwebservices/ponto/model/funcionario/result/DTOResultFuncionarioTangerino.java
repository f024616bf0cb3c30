package com.fenrevio.basementorclientwebservices.ponto.model.funcionario.result;


public class DTOResultFuncionarioTangerino {
}
