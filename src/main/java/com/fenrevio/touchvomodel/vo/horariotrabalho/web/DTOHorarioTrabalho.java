package com.fenrevio.touchvomodel.vo.horariotrabalho.web;


public class DTOHorarioTrabalho {
}
