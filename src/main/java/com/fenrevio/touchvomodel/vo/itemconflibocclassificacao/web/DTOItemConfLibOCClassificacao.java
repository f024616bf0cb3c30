package com.fenrevio.touchvomodel.vo.itemconflibocclassificacao.web;


public class DTOItemConfLibOCClassificacao {
}
