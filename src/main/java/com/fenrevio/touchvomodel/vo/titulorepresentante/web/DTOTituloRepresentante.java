package com.fenrevio.touchvomodel.vo.titulorepresentante.web;


public class DTOTituloRepresentante {
}
