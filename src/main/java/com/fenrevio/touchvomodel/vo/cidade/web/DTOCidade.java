package com.fenrevio.touchvomodel.vo.cidade.web;


public class DTOCidade {
}
