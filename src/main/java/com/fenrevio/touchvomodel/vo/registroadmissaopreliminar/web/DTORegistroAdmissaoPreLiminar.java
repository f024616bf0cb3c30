package com.fenrevio.touchvomodel.vo.registroadmissaopreliminar.web;


public class DTORegistroAdmissaoPreLiminar {
}
