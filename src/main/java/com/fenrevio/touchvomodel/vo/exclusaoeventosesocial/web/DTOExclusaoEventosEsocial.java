package com.fenrevio.touchvomodel.vo.exclusaoeventosesocial.web;


public class DTOExclusaoEventosEsocial {
}
