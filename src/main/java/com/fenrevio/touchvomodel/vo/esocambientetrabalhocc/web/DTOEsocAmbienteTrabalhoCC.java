package com.fenrevio.touchvomodel.vo.esocambientetrabalhocc.web;


public class DTOEsocAmbienteTrabalhoCC {
}
