package com.fenrevio.touchvomodel.vo.itemconflibusuocespecie.web;


public class DTOItemConfLibUsuOCEspecie {
}
