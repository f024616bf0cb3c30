package com.fenrevio.touchvomodel.vo.conciliacaobancaria.web;


public class DTOConciliacaoBancaria {
}
