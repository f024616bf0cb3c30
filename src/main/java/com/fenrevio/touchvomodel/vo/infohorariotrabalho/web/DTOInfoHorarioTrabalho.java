package com.fenrevio.touchvomodel.vo.infohorariotrabalho.web;


public class DTOInfoHorarioTrabalho {
}
