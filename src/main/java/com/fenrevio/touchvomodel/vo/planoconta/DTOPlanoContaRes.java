package com.fenrevio.touchvomodel.vo.planoconta;


public class DTOPlanoContaRes {
}
