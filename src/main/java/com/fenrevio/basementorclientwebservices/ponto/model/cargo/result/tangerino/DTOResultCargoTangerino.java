package com.fenrevio.basementorclientwebservices.ponto.model.cargo.result.tangerino;


public class DTOResultCargoTangerino {
}
