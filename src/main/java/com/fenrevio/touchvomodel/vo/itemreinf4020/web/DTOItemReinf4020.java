package com.fenrevio.touchvomodel.vo.itemreinf4020.web;


public class DTOItemReinf4020 {
}
