package com.fenrevio.touchvomodel.vo.propcomercialpessoa.web;


public class DTOPropComercialPessoa {
}
