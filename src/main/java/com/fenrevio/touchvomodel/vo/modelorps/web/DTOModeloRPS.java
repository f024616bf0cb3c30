package com.fenrevio.touchvomodel.vo.modelorps.web;


public class DTOModeloRPS {
}
