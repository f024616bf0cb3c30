package com.fenrevio.touchvomodel.vo.opcoesmobile.web;


public class DTOOpcoesMobile {
}
