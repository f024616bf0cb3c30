package com.fenrevio.touchvomodel.vo.abertenccentroatendimento;


public class DTOAbertEncCentroAtendContAcesso {
}
