package com.fenrevio.touchvomodel.vo.planocontagerencial;


public class DTOPlanoContaGerencialRes {
}
