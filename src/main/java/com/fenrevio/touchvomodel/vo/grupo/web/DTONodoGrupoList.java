package com.fenrevio.touchvomodel.vo.grupo.web;


public class DTONodoGrupoList {
}
