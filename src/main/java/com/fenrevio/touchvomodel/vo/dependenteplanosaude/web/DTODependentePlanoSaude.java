package com.fenrevio.touchvomodel.vo.dependenteplanosaude.web;


public class DTODependentePlanoSaude {
}
