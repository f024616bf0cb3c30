package com.fenrevio.touchvomodel.vo.itemreinf2020.web;


public class DTOItemReinf2020 {
}
