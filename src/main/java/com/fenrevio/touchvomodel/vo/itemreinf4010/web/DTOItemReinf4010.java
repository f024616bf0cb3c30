package com.fenrevio.touchvomodel.vo.itemreinf4010.web;


public class DTOItemReinf4010 {
}
