package com.fenrevio.touchvomodel.vo.grupodebaixasformas.web;


public class DTOGrupoDeBaixaFormasRes {
}
