package com.fenrevio.touchvomodel.vo.itemreinf2010.web;


public class DTOItemReinf2010 {
}
