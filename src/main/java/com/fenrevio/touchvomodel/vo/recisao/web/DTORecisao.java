package com.fenrevio.touchvomodel.vo.recisao.web;


public class DTORecisao {
}
