package com.fenrevio.touchvomodel.vo.modelorpscidade.web;


public class DTOModeloRpsCidade {
}
