package com.fenrevio.touchvomodel.vo.processotrabalhista;


public class DTOEsocProcessoTrabalhista {
}
