package com.fenrevio.touchvomodel.vo.iteminfadicionalitemrelpes.web;


public class DTOItemInfAdicionalItemRelPes {
}
